/*
 * Bridges Retrofit's asynchronous callback to a TSCallback, so each outcome reaches the caller as
 * a TSNetworkResponse. Responses are converted through the owning TsCallImpl, which also supplies
 * the context used for logging.
 */
package app.net;

import com.ts.coresdk.TSCallback;
import com.ts.coresdk.TSLog;
import com.ts.coresdk.TSNetworkResponse;

import java.io.IOException;

import logging.LogConstants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ResponseCallback
implements Callback {
    final TSCallback callback;
    final TsCallImpl tsCall;

    ResponseCallback(TSCallback callback, TsCallImpl tsCall) {
        this.callback = callback;
        this.tsCall = tsCall;
    }

    @Override
    public void onFailure(Call call, Throwable error) {
        if (error instanceof IOException) {
            this.callback.error(new TSNetworkResponse.TSNetworkError((IOException) error));
            return;
        }
        this.callback.error(new TSNetworkResponse.UnknownError(null, error, 1, null));
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            this.callback.success(TsCallImpl.toNetworkResponse(this.tsCall, response));
        }
        catch (Throwable ex) {
            TSLog.e(TsCallImpl.getContext(this.tsCall), LogConstants.TAG, "Failed to process response", ex);
            this.callback.error(new TSNetworkResponse.UnknownError(null, ex, 1, null));
        }
    }
}
