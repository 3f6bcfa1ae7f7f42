/*
 * Reports whether the device has a usable network and passes each change to the client. Creating
 * the listener registers it for the connectivity-change broadcast. Each matching broadcast blocks
 * on isOnline and hands the boolean to client.onConnectivityChanged. isOnline reads the active
 * network's capabilities up to twice, 500 ms apart. It counts the internet capability, or a Wi-Fi,
 * cellular, VPN or Ethernet transport, as online.
 */
package com.elrifen.impl.connection

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.elrifen.impl.ElriFenClientImpl
import com.elrifen.impl.configuration.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * This class will receive broadcasts when network connectivity changes
 */
class ConnectivityListener(context: Context, elriFenClient: ElriFenClientImpl) : BroadcastReceiver() {
    /**
     * Receives every connectivity result from onReceive.
     */
    private val client: ElriFenClientImpl
    private val receiverLogger: Logger
    private val connectivityAction: String

    companion object {
        private val logger: Logger = Logger.getInstance("BC_CONNECTIVITYLISTENER")

        /**
         * If internet connection is available or not
         * @param context Context
         * @return boolean
         */
        suspend fun isOnline(context: Context?): Boolean {
            if (context == null) return false
            // Two attempts in all: attempt 0 fails, the counter becomes 1, it waits 500 ms,
            // attempt 1 fails, the counter becomes 2 and false is returned.
            val maxRetries = 2
            var attempt = 0

            while (attempt < maxRetries) {
                try {
                    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val network = manager.activeNetwork
                    val capabilities = manager.getNetworkCapabilities(network)
                    // Null capabilities, as with no active network, fall through to the retry like
                    // a failed check.
                    if (capabilities != null) {
                        if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                            return true
                        }
                        // Any one of these transports counts as online on its own, even when the
                        // internet capability is absent.
                        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            return true
                        }
                        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                            return true
                        }
                        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                            return true
                        }
                        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                            return true
                        }
                    }
                } catch (e: Exception) {
                    // Any exception, including a failed system-service lookup, is logged and
                    // spends one attempt instead of propagating.
                    logger.error("Error checking network connectivity", e)
                }

                attempt++
                if (attempt < maxRetries) {
                    logger.info("Network connectivity not available, retrying...")
                    // The wait suspends rather than sleeps, but under onReceive's runBlocking the
                    // broadcast thread stays blocked for it.
                    withContext(Dispatchers.IO) {
                        delay(500L)
                    }
                }
            }

            return false
        }
    }

    init {
        this.connectivityAction = ConnectivityManager.CONNECTIVITY_ACTION
        this.client = elriFenClient
        this.receiverLogger = Logger.getInstance("BC_CONNECTIVITYLISTENER")
        // Registration happens in the constructor, so building the object starts delivery; nothing
        // here unregisters it.
        context.registerReceiver(this, IntentFilter(this.connectivityAction))
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Broadcasts with any other action are ignored.
        if (this.connectivityAction == intent.action) {
            // onReceive cannot suspend, so runBlocking bridges to isOnline and may hold this
            // thread for about 500 ms plus the checks.
            val connected = runBlocking {
                isOnline(context)
            }
            receiverLogger.info("Connectivity: $connected")
            client.onConnectivityChanged(connected)
        }
    }
}
