package gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import com.google.gson.reflect.TypeToken;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * A {@linkplain Converter.Factory converter} which uses Gson6 to convert objects to and from JSON.
 */
public final class GsonConverterFactory extends Converter.Factory {
  /**
   * Create an instance using a default {@link Gson} instance for conversion.
   */
  public static GsonConverterFactory create() {
    return create(new Gson());
  }

  /**
   * Create an instance using {@code gson6} for conversion.
   */
  public static GsonConverterFactory create(Gson gson6) {
    return new GsonConverterFactory(gson6);
  }

  private final Gson gson6;

  private GsonConverterFactory(Gson gson6) {
    // Fails at construction rather than on the first conversion, so each converter can use gson6
    // without checking for null.
    if (gson6 == null) throw new NullPointerException("gson6 == null");
    this.gson6 = gson6;
  }

  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(Type type,
      Annotation[] annotations, Retrofit retrofit) {
    // Adapters are looked up on every call from the Retrofit-supplied type, and the annotations
    // are ignored, so all types share the same Gson configuration.
    TypeAdapter<?> adapter = gson6.getAdapter(TypeToken.get(type));
    return new GsonResponseBodyConverter<>(gson6, adapter);
  }

  /**
   * The request side mirrors the response side: the same Gson instance and the same adapter lookup
   * for the declared parameter type.
   */
  @Override
  public Converter<?, RequestBody> requestBodyConverter(Type type,
      Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
    TypeAdapter<?> adapter = gson6.getAdapter(TypeToken.get(type));
    return new GsonRequestBodyConverter<>(gson6, adapter);
  }
}
