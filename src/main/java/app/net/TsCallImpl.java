/*
 * Wraps a Retrofit call as a TSCall and turns every result or thrown error into a
 * TSNetworkResponse instead of letting exceptions escape execute or enqueue. Synchronous execution
 * builds the response directly. Asynchronous execution goes through ResponseCallback, which
 * reaches back into this class through the static accessors. Durations are measured from the
 * startTime given at construction.
 */
package app.net;

import android.content.Context;

import com.ts.coresdk.TSCall;
import com.ts.coresdk.TSCallback;
import com.ts.coresdk.TSLog;
import com.ts.coresdk.TSNetworkResponse;

import java.io.IOException;

import jn.C_2;
import jn.F_2;

import logging.LogConstants;

import retrofit2.Call;
import retrofit2.Response;

public final class TsCallImpl
implements TSCall {
    private final Context context;
    private final Call call;
    /**
     * Wall-clock milliseconds at creation; a successful response reports currentTimeMillis minus
     * this, so a start of 1000 and a finish of 1250 give a duration of 250.
     */
    private final long startTime;

    public TsCallImpl(Context context, Call call, long startTime) {
        this.context = context;
        this.call = call;
        this.startTime = startTime;
    }

    /**
     * These static accessors let ResponseCallback use the private context and buildResponse.
     */
    public static final Context getContext(TsCallImpl tsCall) {
        return tsCall.context;
    }

    public static final TSNetworkResponse toNetworkResponse(TsCallImpl tsCall, Response response) {
        return tsCall.buildResponse(response);
    }

    private final TSNetworkResponse buildError(Throwable ex) {
        TSLog.d(this.context, LogConstants.TAG, String.valueOf(ex.getMessage()));
        if (ex instanceof IOException) return new TSNetworkResponse.TSNetworkError((IOException) ex);
        return new TSNetworkResponse.UnknownError(null, ex);
    }

    private final TSNetworkResponse buildResponse(Response response) {
        long duration = System.currentTimeMillis() - this.startTime;
        Object body = response.body();
        int code = response.code();
        F_2 errorBody = response.errorBody();
        // Cases are checked in order: success, then an error body (ApiError), then an UnknownError
        // with only the status code. A failure while building any of these yields an UnknownError
        // carrying both the code and the throwable.
        try {
            if (response.isSuccessful()) return new TSNetworkResponse.Success(body, response.headers().D(), duration);
            if (errorBody != null) return new TSNetworkResponse.ApiError(errorBody, code);
            return new TSNetworkResponse.UnknownError(code, null);
        }
        catch (Throwable throwable) {
            return new TSNetworkResponse.UnknownError(code, throwable);
        }
    }

    @Override
    public void cancel() {
        this.call.cancel();
    }

    @Override
    public TSCall clone() {
        // A clone gets a fresh start time, so its duration does not include time elapsed since the
        // original was created.
        return new TsCallImpl(this.context, this.call.clone(), System.currentTimeMillis());
    }

    @Override
    public void enqueue(TSCallback callback) {
        try {
            this.call.enqueue(new ResponseCallback(callback, this));
        }
        catch (Throwable ex) {
            // Failures that occur while enqueueing are delivered to the callback as an error
            // rather than thrown.
            TSLog.e(this.context, LogConstants.TAG, "Caught an error in enqueue", ex);
            callback.error(this.buildError(ex));
        }
    }

    @Override
    public TSNetworkResponse execute() {
        try {
            Response response = this.call.execute();
            return this.buildResponse(response);
        }
        catch (Throwable ex) {
            TSLog.e(this.context, LogConstants.TAG, "Caught an error in execute", ex);
            return this.buildError(ex);
        }
    }

    @Override
    public boolean isCanceled() {
        return this.call.isCanceled();
    }

    @Override
    public boolean isExecuted() {
        return this.call.isExecuted();
    }

    @Override
    public C_2 request() {
        C_2 request = this.call.request();
        return request;
    }
}
