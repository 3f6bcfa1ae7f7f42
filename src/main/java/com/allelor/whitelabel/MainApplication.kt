/*
 * Application entry point that builds the React Native host and starts the SDKs before any
 * activity runs. onCreate fixes an order: JourneyState initialises before super.onCreate, then
 * overall startup measurement begins, Marketing Cloud starts, SoLoader loads native libraries, and
 * MobileCore registers its extensions and, once registration finishes, is configured and given an
 * unknown privacy status. The React host is built from the autolinked package list plus
 * JourneyClient. Activities add and remove their classes through trackActivity and
 * untrackActivity, and isActivityTracked answers whether a class is currently listed.
 */
package com.allelor.whitelabel

import app.launcher.JourneyClient
import journey.JourneyState
import android.app.Application
import com.adobe.marketing.mobile.T_2
import com.adobe.marketing.mobile.Y
import com.adobe.marketing.mobile.LoggingMode
import com.adobe.marketing.mobile.MobileCore
import com.adobe.marketing.mobile.MobilePrivacyStatus
import com.adobe.marketing.mobile.n0
import com.adobe.marketing.mobile.optimize.Optimize
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultReactHost
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.react.PackageList
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.soloader.SoLoader
import com.tsidentityorchestration.TsIdentityOrchestrationModule

class MainApplication : Application(), ReactApplication {
    // Activities currently tracked by the app
    private val trackedActivities: ArrayList<Class<*>> = ArrayList()

    /**
     * Old architecture, no developer support, Hermes on, and the JavaScript bundle entry named
     * index.
     */
    override val reactNativeHost: ReactNativeHost = object : DefaultReactNativeHost(this) {
        override fun getPackages(): List<ReactPackage> =

            PackageList(this).packages.toMutableList().apply {
                // JourneyClient is appended after every autolinked package.
                add(JourneyClient())
            }

        override val isNewArchEnabled: Boolean = false
        override fun getJSMainModuleName(): String = "index"
        override fun getUseDeveloperSupport(): Boolean = false
        override val isHermesEnabled: Boolean = true
    }

    /**
     * Evaluated again on every read: each access calls DefaultReactHost.getDefaultReactHost.
     */
    override val reactHost: ReactHost
        get() = DefaultReactHost.getDefaultReactHost(applicationContext, reactNativeHost)

    // Methods to manage tracked activities
    fun trackActivity(activityClass: Class<*>) {
        // The contains check keeps each class at most once, so two live instances of one activity
        // class share one entry and the first untrack removes it.
        if (!trackedActivities.contains(activityClass)) {
            trackedActivities.add(activityClass)
        }
    }

    // Public access to manage tracked activities
    fun isActivityTracked(activityClass: Class<*>): Boolean = trackedActivities.contains(activityClass)

    fun untrackActivity(activityClass: Class<*>) {
        // Removing a class that isn't listed does nothing, so an untrack without a matching track
        // is harmless.
        if (trackedActivities.contains(activityClass)) {
            trackedActivities.remove(activityClass)
        }
    }


    override fun onCreate() {
        // Initialised before everything else
        JourneyState.initialize(this)

        // The base onCreate runs only after JourneyState is initialised.
        super.onCreate()
        
        // Start Overall measurement
        AppInitMeasurementModule.enterOverallAction()

        // Initiate MC
        SalesForceInAppMessagingModule.initSdk(applicationContext);
        
        // Loads native libraries using the merged shared-object mapping that React Native's
        // open-source build uses.
        SoLoader.init(this, OpenSourceMergedSoMapping)
        TsIdentityOrchestrationModule.a(this)

        // Start ADOBE
        MobileCore.setApplication(this);
        // Only error-level MobileCore logging is emitted.
        MobileCore.setLogLevel(LoggingMode.ERROR)

        // All eight extensions are registered together in one call.
        val extensions = listOf(
            Optimize.EXTENSION,
            com.adobe.marketing.mobile.edge.identity.Identity.EXTENSION,
            T_2.EXTENSION,
            Y.EXTENSION,
            n0.EXTENSION,
            com.adobe.marketing.mobile.d_2.EXTENSION,
            com.adobe.marketing.mobile.h_2.EXTENSION,
            com.adobe.marketing.mobile.edge.bridge.EdgeBridge.EXTENSION
        )

        MobileCore.registerExtensions(extensions) {
            // Configuration and the privacy status run inside the completion callback, so they
            // happen only after extension registration has finished.
            MobileCore.configureWithAppID("ADOBE_LAUNCH_APP_ID")

            // Privacy starts as UNKNOWN rather than opted in or out.
            MobileCore.setPrivacyStatus(MobilePrivacyStatus.UNKNOWN)
        }
    }
}
