/*
 * Parses a response body into a value with the given adapter, reading the body's characters
 * through a Gson-configured JsonReader, and closes the body whether parsing succeeds or throws.
 */
package gson;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import okhttp3.ResponseBody;

import java.io.IOException;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
  private final Gson gson6;
  private final TypeAdapter<T> adapter;

  GsonResponseBodyConverter(Gson gson6, TypeAdapter<T> adapter) {
    this.gson6 = gson6;
    this.adapter = adapter;
  }

  @Override public T convert(ResponseBody value) throws IOException {
    JsonReader jsonReader = gson6.newJsonReader(value.charStream());
    try {
      T result = adapter.read(jsonReader);
      // Trailing content after the first value, such as two objects back to back, is rejected
      // instead of being ignored.
      if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
        throw new JsonIOException("JSON document was not fully consumed.");
      }
      return result;
    } finally {
      value.close();
    }
  }
}
