/*
 * Turns a value into a JSON request body. The adapter writes the value through a Gson JsonWriter
 * into an okio Buffer as UTF-8. The buffer's whole content then becomes a RequestBody tagged as
 * JSON with a UTF-8 charset.
 */
package app.net.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.ByteString;

import retrofit2.Converter;

import com.google.gson.stream.JsonWriter;

public final class GsonRequestBodyConverter<T> implements Converter {
   public static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
   public static final Charset UTF_8 = Charset.forName("UTF-8");
   public final Gson gson;
   public final TypeAdapter<T> adapter;

   public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
      this.gson = gson;
      this.adapter = adapter;
   }

   @Override
   public final Object convert(Object value) throws IOException {
      Buffer buffer = new Buffer();
      OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
      JsonWriter jsonWriter = this.gson.newJsonWriter(writer);
      this.adapter.write(jsonWriter, (T) value);
      // Closing the JsonWriter also closes the OutputStreamWriter, which flushes its buffered
      // characters into the Buffer; reading the buffer before this step would miss that text.
      jsonWriter.close();
      ByteString content = buffer.readByteString(buffer.size());
      return RequestBody.create(MEDIA_TYPE, content);
   }
}
