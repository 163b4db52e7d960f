/*
 * Reads a JSON response body into one value using the given TypeAdapter. The body's character
 * stream is fed through a Gson JsonReader. After the value is read, the reader must be at the end
 * of the document, so trailing content such as a second value raises a JsonIOException.
 */
package app.net.gson;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.Reader;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class GsonResponseBodyConverter<T> implements Converter {
   public final Gson gson;
   public final TypeAdapter<T> adapter;

   public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
      this.gson = gson;
      this.adapter = adapter;
   }

   @Override
   public final Object convert(Object value) throws IOException {
      ResponseBody body = (ResponseBody) value;
      Reader reader = body.charStream();
      Gson gson = this.gson;
      JsonReader jsonReader = gson.newJsonReader(reader);
      Object result;
      try {
         result = this.adapter.read(jsonReader);
         if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
            throw new JsonIOException("JSON document was not fully consumed.");
         }
      } finally {
         body.close();
      }
      return result;
   }
}
