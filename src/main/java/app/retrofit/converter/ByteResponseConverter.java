/*
 * Parses the response body text as a Byte. Non-numeric text, or a value outside -128..127, throws
 * NumberFormatException.
 */
package app.retrofit.converter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class ByteResponseConverter implements Converter {
    public static final ByteResponseConverter INSTANCE = new ByteResponseConverter();

    @Override
    public final Object convert(Object obj) throws IOException {
        return Byte.valueOf(((ResponseBody) obj).string());
    }
}
