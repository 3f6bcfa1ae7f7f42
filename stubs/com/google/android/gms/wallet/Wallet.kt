// Stand-in for Google Pay's Wallet: makes the PaymentsClient for an environment.
package com.google.android.gms.wallet

import android.content.Context

object Wallet {
  class WalletOptions private constructor(val environment: Int) {
    class Builder {
      private var environment = 3

      /** setEnvironment: 1 production, 3 test. */
      fun b(environment: Int) = apply { this.environment = environment }

      fun build() = WalletOptions(environment)
    }
  }

  @JvmStatic
  fun getPaymentsClient(context: Context, options: WalletOptions) = PaymentsClient(options.environment)
}
