/*
 * Plugs Gson into Retrofit as a body converter factory. For each request or response type that
 * Retrofit asks about, it looks up the Gson TypeAdapter for that type. It then wraps that adapter,
 * together with the shared Gson instance, in a request or response converter. The annotation and
 * Retrofit arguments are ignored, so every type is accepted.
 */
package app.net.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

import com.google.gson.reflect.TypeToken;

public final class GsonConverterFactory extends Converter.Factory {
   public final Gson gson;

   public GsonConverterFactory(Gson gson) {
      this.gson = gson;
   }

   @Override
   public final Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
      TypeToken<?> typeToken = TypeToken.get(type);
      TypeAdapter adapter = this.gson.getAdapter(typeToken);
      return new GsonRequestBodyConverter(this.gson, adapter);
   }

   @Override
   public final Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
      TypeToken<?> typeToken = TypeToken.get(type);
      TypeAdapter adapter = this.gson.getAdapter(typeToken);
      return new GsonResponseBodyConverter(this.gson, adapter);
   }

   public static GsonConverterFactory create(Gson gson) {
      // Null is rejected here with a message that names the argument, before any converter can be
      // built on it.
      if (gson == null) {
         throw new NullPointerException("gson == null");
      }
      return new GsonConverterFactory(gson);
   }
}
