/*
 * Stand-in for oklog3 (com.github.simonpercic.oklog3), which is not served by any registry this
 * build can use. An OkHttp interceptor that logs each call (method, url, response code) with
 * android.util.Log and passes it on unchanged.
 */
package com.github.simonpercic.oklog3;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class OkLogInterceptor implements Interceptor {
    private static final String TAG = "OkLog";

    private OkLogInterceptor() {
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Log.w(TAG, request.method() + " " + request.url() + " failed: " + e);
            throw e;
        }
        Log.d(TAG, request.method() + " " + request.url() + " -> " + response.code());
        return response;
    }

    public static class Builder {
        private Builder() {
        }

        public OkLogInterceptor build() {
            return new OkLogInterceptor();
        }
    }
}
