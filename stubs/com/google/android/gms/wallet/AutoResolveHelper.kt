// Stand-in for Google Pay's AutoResolveHelper: shows the payment sheet for a task and delivers its
// outcome, later on the main thread, to the activity's onActivityResult with the request code:
// RESULT_OK with the PaymentData, RESULT_CANCELED, or RESULT_ERROR with the Status.
package com.google.android.gms.wallet

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task

object AutoResolveHelper {
  const val RESULT_ERROR = 1
  private const val EXTRA_STATUS_CODE = "com.google.android.gms.common.api.StatusCode"
  private const val EXTRA_STATUS_MESSAGE = "com.google.android.gms.common.api.StatusMessage"

  @JvmStatic
  fun resolveTask(task: Task<PaymentData>, activity: Activity, requestCode: Int) {
    val error = task.getException() as? ApiException
    val result = task.getResult()
    val data = Intent()
    val resultCode = when {
      error != null -> RESULT_ERROR.also {
        data.putExtra(EXTRA_STATUS_CODE, error.status.statusCode).putExtra(EXTRA_STATUS_MESSAGE, error.status.statusMessage)
      }
      result != null -> Activity.RESULT_OK.also { data.putExtra(PaymentData.EXTRA, result.toJson()) }
      else -> Activity.RESULT_CANCELED
    }
    val onActivityResult = Activity::class.java
      .getDeclaredMethod("onActivityResult", Int::class.java, Int::class.java, Intent::class.java)
      .apply { isAccessible = true }
    Handler(Looper.getMainLooper()).post { onActivityResult.invoke(activity, requestCode, resultCode, data) }
  }

  @JvmStatic
  fun getStatusFromIntent(intent: Intent?): Status? =
    intent?.takeIf { it.hasExtra(EXTRA_STATUS_CODE) }
      ?.let { Status(it.getIntExtra(EXTRA_STATUS_CODE, 0), it.getStringExtra(EXTRA_STATUS_MESSAGE)) }
}
