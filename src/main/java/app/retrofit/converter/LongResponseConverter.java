/*
 * Parses the response body text as a Long. Surrounding whitespace, non-digits or an out-of-range
 * value throws NumberFormatException.
 */
package app.retrofit.converter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class LongResponseConverter implements Converter {
    public static final LongResponseConverter INSTANCE = new LongResponseConverter();

    @Override
    public final Object convert(Object obj) throws IOException {
        return Long.valueOf(((ResponseBody) obj).string());
    }
}
