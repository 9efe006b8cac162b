/*
 * Plugs Gson into Retrofit as a converter factory. create builds it around one Gson instance, and
 * Retrofit then asks it for a response or request converter for each declared type. Both converter
 * methods look up Gson's TypeAdapter for that type and pass the shared Gson plus the adapter to
 * the matching converter. Annotations and the Retrofit argument are never consulted.
 */
package retrofit2.converter.gson;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class GsonConverterFactory extends Converter.Factory {
    public static GsonConverterFactory create(Gson gson) {
        // A null Gson is rejected up front, so later adapter lookups never run against a missing
        // instance.
        if (gson == null) throw new NullPointerException("gson == null");
        return new GsonConverterFactory(gson);
    }

    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                          Retrofit retrofit) {
        // Gson may fail here if it cannot build an adapter for the type; Retrofit sees that
        // failure when it asks for the converter.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }
}
