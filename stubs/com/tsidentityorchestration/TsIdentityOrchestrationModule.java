// Stand-in for the identity orchestration React Native library's start-up call (under its
// obfuscated name a): it keeps the application it was set up with.
package com.tsidentityorchestration;

import android.app.Application;

public final class TsIdentityOrchestrationModule {
  private static Application application;

  public static void a(Application app) {
    application = app;
  }

  public static Application getApplication() {
    return application;
  }
}
