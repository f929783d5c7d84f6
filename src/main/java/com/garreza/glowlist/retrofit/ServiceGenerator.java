/*
 * Sets up the shared Retrofit configuration for the booking API. One OkHttpClient with fixed
 * timeouts and an OkLog interceptor, plus a lenient Gson converter, are built once when the class
 * loads. Callers take the public static builder and build their service interfaces from it.
 */
package com.garreza.glowlist.retrofit;

import com.github.simonpercic.oklog3.OkLogInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {

    /**
     * Retrofit requires a base URL ending in "/", and relative endpoint paths are resolved against
     * it.
     */
    public static final String BASE_URL = "https://salonbooking.example/index.php/";

    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

    static OkLogInterceptor okLogInterceptor = OkLogInterceptor.builder().build();

    /**
     * Connecting may take up to a minute, but a read that stalls for more than five seconds fails
     * with a timeout, as does a write that stalls for more than fifteen.
     */
    static final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(1, TimeUnit.MINUTES)
            .readTimeout(5, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(okLogInterceptor)
            .build();


    /**
     * Lenient parsing accepts slightly malformed JSON, such as unquoted names or single-quoted
     * strings, instead of throwing.
     */
    static Gson gson = new GsonBuilder()
            .setLenient()
            .create();

    /**
     * The Retrofit.Builder instance is shared, so any change made through it applies to every
     * later build() call.
     */
    public static Retrofit.Builder builder =
            new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(gson));


    private static OkHttpClient.Builder setClient() {

        OkHttpClient.Builder client = null;

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // set your desired log level
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        // OkHttp 3 interceptor
        client = new OkHttpClient.Builder().retryOnConnectionFailure(true);

        client.addInterceptor(logging).build();

        return client;

    }
}
