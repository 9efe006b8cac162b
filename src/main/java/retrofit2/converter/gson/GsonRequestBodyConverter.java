package retrofit2.converter.gson;

import c.C;
import c.M;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import d.g;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import retrofit2.Converter;

final class GsonRequestBodyConverter<T> implements Converter<T, M> {
  private static final C MEDIA_TYPE = C.a("application/json; charset=UTF-8");
  private static final Charset UTF_8 = Charset.forName("UTF-8");

  private final Gson gson;
  private final TypeAdapter<T> adapter;

  GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  /**
   * The writer encodes as UTF-8, the same charset MEDIA_TYPE declares.
   */
  @Override public M convert(T value) throws IOException {
    g buffer = new g();
    OutputStreamWriter writer = new OutputStreamWriter(buffer.r(), UTF_8);
    JsonWriter jsonWriter = gson.newJsonWriter(writer);
    adapter.write(jsonWriter, value);
    // Closing the JsonWriter flushes the writer into the buffer, so the body must be built only
    // after this.
    jsonWriter.close();
    return M.a(MEDIA_TYPE, buffer.t());
  }
}
