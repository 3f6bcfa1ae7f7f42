/*
 * Supplies Retrofit with call adapters. A service method returning a parameterized TSCall gets a
 * CacheCallAdapter for its type argument, and any other return type gets a TsCallAdapter with
 * String as the response type. The context and cache URL list are handed through to the adapters.
 */
package app.net;

import android.content.Context;

import com.ts.coresdk.TSCall;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

import kotlin.jvm.internal.Intrinsics;

public final class TsCallAdapterFactory
extends CallAdapter.Factory {
    private final List cacheUrls;
    private final Context context;

    public TsCallAdapterFactory(Context context, List cacheUrls) {
        super();
        this.context = context;
        this.cacheUrls = cacheUrls;
    }

    @Override
    public CallAdapter get(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (!Intrinsics.areEqual(CallAdapter.Factory.getRawType(type), TSCall.class)) {
            return new TsCallAdapter(this.context, String.class);
        }
        // A raw TSCall without a type argument is rejected with IllegalStateException, since no
        // response type can be read from it.
        if (!(type instanceof ParameterizedType)) {
            throw new IllegalStateException("Check failed.".toString());
        }
        Type objectType = CallAdapter.Factory.getParameterUpperBound(0, (ParameterizedType) type);
        if (objectType != null) return new CacheCallAdapter(this.context, objectType, this.cacheUrls);
        return new TsCallAdapter(this.context, String.class);
    }
}
