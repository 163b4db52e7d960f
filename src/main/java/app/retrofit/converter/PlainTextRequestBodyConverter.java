/*
 * Sends any value as a plain-text UTF-8 request body built from String.valueOf.
 */
package app.retrofit.converter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public final class PlainTextRequestBodyConverter<T> implements Converter {
    public static final PlainTextRequestBodyConverter<Object> INSTANCE = new PlainTextRequestBodyConverter<>();
    public static final MediaType MEDIA_TYPE;

    static {
        MEDIA_TYPE = MediaType.get("text/plain; charset=UTF-8");
    }

    @Override
    public final Object convert(Object obj) {
        // String.valueOf turns a null value into the text "null" rather than failing.
        return RequestBody.create(MEDIA_TYPE, String.valueOf(obj));
    }
}
