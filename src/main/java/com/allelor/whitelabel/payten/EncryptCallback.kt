/*
 * Adapts a j_2 callback to a React Native promise: a resolves it with the string, and b rejects it
 * with the k_2 exception.
 */
package com.allelor.whitelabel.payten

import Bj.j_2
import Bj.k_2

import com.facebook.react.bridge.Promise

class EncryptCallback(private val promise: Promise): j_2 {
    override fun a(result: String) {
        promise.resolve(result)
    }

    override fun b(encryptException: k_2) {
        promise.reject(encryptException)
    }
}
