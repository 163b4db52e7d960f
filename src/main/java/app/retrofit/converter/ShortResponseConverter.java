/*
 * Parses the response body text as a Short. Non-numeric text, or a value outside -32768..32767,
 * throws NumberFormatException.
 */
package app.retrofit.converter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class ShortResponseConverter implements Converter {
    public static final ShortResponseConverter INSTANCE = new ShortResponseConverter();

    @Override
    public final Object convert(Object obj) throws IOException {
        return Short.valueOf(((ResponseBody) obj).string());
    }
}
