/*
 * Adapts every Retrofit call to a BasicTsCall bound to the given context, without the URL-based
 * cache choice; responseType is reported to Retrofit as given.
 */
package app.net;

import android.content.Context;

import com.ts.coresdk.TSCall;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;

public final class TsCallAdapter
implements CallAdapter {
    private final Context context;
    /**
     * TsCallAdapterFactory passes String.class here.
     */
    private final Type responseType;

    public TsCallAdapter(Context context, Type responseType) {
        this.context = context;
        this.responseType = responseType;
    }

    public TSCall createTsCall(Call call) {
        return new BasicTsCall(this.context, call);
    }

    @Override
    public Object adapt(Call call) {
        return this.createTsCall(call);
    }

    @Override
    public Type responseType() {
        return this.responseType;
    }
}
