/*
 * Parses the response body text with Float.valueOf. Text that is not a number throws
 * NumberFormatException.
 */
package app.retrofit.converter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class FloatResponseConverter implements Converter {
    public static final FloatResponseConverter INSTANCE = new FloatResponseConverter();

    @Override
    public final Object convert(Object obj) throws IOException {
        return Float.valueOf(((ResponseBody) obj).string());
    }
}
