/*
 * Instruction types keyed by their server string. fromType throws IllegalArgumentException for any
 * string other than the listed id.
 */
package com.obridex.idosdk

import androidx.annotation.Keep

@Keep
enum class TSIdoInstructionType(val type: String) {
    PinCodeRegistrationCommit("mobile_pin_commit_key_creation");

    companion object {
        fun fromType(type: String): TSIdoInstructionType =
            TSIdoInstructionType.values().find { it.type == type } ?: throw IllegalArgumentException("Unknown type: $type")
    }
}
