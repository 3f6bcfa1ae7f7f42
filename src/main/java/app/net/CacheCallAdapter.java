/*
 * Turns a Retrofit call into a TSCall, choosing the kind by the request URL. Requests matching a
 * non-empty configured entry get a CachedTsCall, and all others get a TsCallImpl timed from its
 * creation. The response type passed in is reported to Retrofit unchanged.
 */
package app.net;

import Lm.p_2;

import android.content.Context;

import com.ts.coresdk.TSCall;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;
import retrofit2.CallAdapter;

public final class CacheCallAdapter
implements CallAdapter {
    /**
     * May be null, in which case no request is treated as cached.
     */
    private final List cacheUrls;
    private final Context context;
    private final Type responseType;

    public CacheCallAdapter(Context context, Type responseType, List cacheUrls) {
        this.context = context;
        this.responseType = responseType;
        this.cacheUrls = cacheUrls;
    }

    public TSCall createCall(Call call) {
        String string = call.request().l().toString();
        List list = this.cacheUrls;
        if (list != null) {
            // Requests whose URL contains a non-empty entry of the list get the cached call
            for (String it : (List<String>) list) {
                if (!(it.length() > 0) || !p_2.Q(string, it, false, 2, null)) continue;
                return new CachedTsCall(this.context, call);
            }
        }
        // The start time recorded here is what TsCallImpl later subtracts from the finish time to
        // report the request's duration.
        return new TsCallImpl(this.context, call, System.currentTimeMillis());
    }

    @Override
    public Object adapt(Call call) {
        return this.createCall(call);
    }

    @Override
    public Type responseType() {
        return this.responseType;
    }
}
