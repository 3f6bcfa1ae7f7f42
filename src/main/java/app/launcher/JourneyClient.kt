/*
 * Hands React Native the app's native modules and its one view manager. React Native calls
 * createNativeModules and createViewManagers with the ReactApplicationContext when it builds its
 * registry, and each module keeps that context for its own calls. JavaScript then reaches a module
 * by the string its getName returns, not by its class name.
 */
package app.launcher

import com.allelor.whitelabel.AlphaBankModule
import com.allelor.whitelabel.AppCheckModule
import com.allelor.whitelabel.AppInitMeasurementModule
import com.allelor.whitelabel.CiscoModule
import com.allelor.whitelabel.CommunicationThroughNativeCodeModule
import com.allelor.whitelabel.FacebookModule
import com.allelor.whitelabel.FirebaseInAppMessagingModule
import com.allelor.whitelabel.GooglePayModule
import com.allelor.whitelabel.InBoxModule
import com.allelor.whitelabel.LockListenerModule
import com.allelor.whitelabel.SalesForceInAppMessagingModule
import com.allelor.whitelabel.oldsecurestorage.OldSecureStorage
import com.allelor.whitelabel.payten.Payten
import com.allelor.whitelabel.payten.PaytenViewManager
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/**
 * The app's own React package: every native module of the app and its view manager.
 */
class JourneyClient : ReactPackage {
  /**
   * A new instance of every module is made on each call, so a rebuilt React context gets modules
   * bound to itself. Each getName must be distinct, since JavaScript looks modules up by that
   * name.
   */
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
    listOf(
      AlphaBankModule(reactContext),
      AppCheckModule(reactContext),
      AppInitMeasurementModule(reactContext),
      CiscoModule(reactContext),
      CommunicationThroughNativeCodeModule(reactContext),
      FacebookModule(reactContext),
      FirebaseInAppMessagingModule(reactContext),
      GooglePayModule(reactContext),
      InBoxModule(reactContext),
      LockListenerModule(reactContext),
      OldSecureStorage(reactContext),
      Payten(reactContext),
      SalesForceInAppMessagingModule(reactContext),
    )

  /**
   * PaytenViewManager takes no context here, and it is the only native view JavaScript can render
   * from this package.
   */
  override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*>> =
    listOf(PaytenViewManager())
}
