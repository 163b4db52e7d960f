/*
 * Parses the response body text with Double.valueOf. Text that is not a number throws
 * NumberFormatException.
 */
package app.retrofit.converter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class DoubleResponseConverter implements Converter {
    public static final DoubleResponseConverter INSTANCE = new DoubleResponseConverter();

    @Override
    public final Object convert(Object obj) throws IOException {
        return Double.valueOf(((ResponseBody) obj).string());
    }
}
