/*
 * Builds one shared Retrofit client on first use and turns HTTP outcomes into response objects for
 * the callbacks in this package. A static block prepares the builder with a base URL and a Gson
 * converter. createService then adds an OkHttp client with 60-second timeouts and AuthInterceptor,
 * builds once, and hands out service proxies. parseErrorResponse and parseBody reuse the built
 * instance's converter, so createService must have run before either is called. isNetworkError
 * sorts failures into network and other cases.
 */
package th.or.quatevio.ad.ramaapp.callback;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import th.or.quatevio.ad.ramaapp.MainApplication;
import th.or.quatevio.ad.ramaapp.callback.auth.AuthInterceptor;
import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

@SuppressWarnings("WeakerAccess")
public class ApiClient {

    /**
     * Null until the first createService call builds it; every later call reuses this instance.
     */
    private static Retrofit retrofit;
    private static Retrofit.Builder retrofitBuilder;

    static {
        Retrofit.Builder builder = new Retrofit.Builder();
        // The ramaapp.server system property overrides the base URL; without it the built-in
        // default is used.
        builder.baseUrl(System.getProperty("ramaapp.server", "https://api.appointments.example"));
        builder.addConverterFactory(GsonConverterFactory.create(ApiClient.createGson()));
        retrofitBuilder = builder;
    }

    public static Gson createGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Z is a numeric zone offset such as +0700, written after a literal T between date and
        // time.
        gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        return gsonBuilder.create();
    }

    private static OkHttpClient.Builder createHttpBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(60, TimeUnit.SECONDS);
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        builder.addInterceptor(new AuthInterceptor());
        return builder;
    }

    @SuppressWarnings("WeakerAccess")
    static <T> T createService(Class<T> cls){
        if (retrofit == null) {
            Retrofit.Builder retrofitBuilder = ApiClient.retrofitBuilder;
            // The client is attached to the shared static builder only here, just before the one
            // build.
            retrofitBuilder.client(createHttpBuilder().build());
            ApiClient.retrofit = retrofitBuilder.build();
        }
        // Each call asks Retrofit for a new proxy of the interface, but the HTTP client and
        // converter behind it are shared.
        return retrofit.create(cls);

    }

    static ApiResponse parseErrorResponse(Response<?> response){
        if (response != null) {
            // Uses the built Retrofit's converter, so error JSON is parsed with the same Gson
            // settings; retrofit must be non-null here.
            Converter<ResponseBody, ApiResponse> responseConverter = retrofit.responseBodyConverter(ApiResponse.class, new Annotation[0]);
            try {
                return responseConverter.convert(response.errorBody());
            } catch (IOException e) {
                // An unreadable or unparsable body gives a fixed fallback code and message instead
                // of an exception.
                return new ApiResponse<>("999","IOException");
            }
        }

        // Only a null response reaches this fallback.
        return new ApiResponse<>("000","ไม่มีรายการใหม่");

    }

    static TimedApiResponse parseBody(Response<?> response){
        // Retrofit sets an error body only for non-2xx replies, so an HTTP error is parsed from
        // it, while a 2xx reply goes on to the decoded body.
        if (response.errorBody() != null) {
            Converter<ResponseBody, TimedApiResponse> responseConverter = retrofit.responseBodyConverter(TimedApiResponse.class, new Annotation[0]);
            try {
                return responseConverter.convert(response.errorBody());
            } catch (IOException e) {
                return new TimedApiResponse<>(0,"IOException");
            }
        }

        if(response.body() != null){
            return (TimedApiResponse<?>) response.body();
        }

        // Reached by a 2xx reply with no body.
        return new TimedApiResponse<>(0,"ไม่มีรายการใหม่");

    }

    /**
     * A 2xx reply without a body, as a no-content reply gives, reaches the listener as a failure.
     * Returns whether it did, so that the caller stops there.
     */
    static boolean reportEmptyBody(Object body, ResultCallback handler) {
        if (body != null) {
            return false;
        }
        handler.onFailure(new IllegalStateException("Empty response body"));
        return true;
    }

    static boolean isNetworkError(Throwable t) {
        // Timeouts, TLS failures and socket errors count as network errors whatever the device's
        // connectivity.
        if(t instanceof SocketTimeoutException
                || t instanceof SSLHandshakeException
                || t instanceof SSLException
                || t instanceof ConnectException
                || t instanceof SocketException){
            return true;
        } else if(t instanceof UnknownHostException){
            // An unknown host only counts as a network error when the device is offline
            boolean connected = AppUtils.isNetworkConnected(MainApplication.getInstance());
            return !connected;
        } else {
            // Anything else, such as a JSON parse error, is passed on as a non-network failure.
            return false;
        }
    }

}
