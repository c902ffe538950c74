/*
 * Serializes a value into a JSON request body: the adapter writes into a JsonWriter set up by the
 * Gson instance, which passes UTF-8 bytes through a writer into an in-memory buffer, and those
 * bytes become the body with a JSON media type.
 */
package gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import com.google.gson.stream.JsonWriter;
import retrofit2.Converter;

import okio.Buffer;

final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
  private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

  private final Gson gson6;
  private final TypeAdapter<T> adapter;

  GsonRequestBodyConverter(Gson gson6, TypeAdapter<T> adapter) {
    this.gson6 = gson6;
    this.adapter = adapter;
  }

  @Override public RequestBody convert(T value) throws IOException {
    Buffer buffer = new Buffer();
    Writer writer = new OutputStreamWriter(buffer.outputStream(), StandardCharsets.UTF_8);
    JsonWriter jsonWriter = gson6.newJsonWriter(writer);
    adapter.write(jsonWriter, value);
    // Closing the JsonWriter flushes the wrapped OutputStreamWriter; without it, characters still
    // held in that writer would be missing from the buffer read on the next line.
    jsonWriter.close();
    return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
  }
}
