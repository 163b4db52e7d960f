/*
 * Parses the response body text as an Integer. Surrounding whitespace, non-digits or an
 * out-of-range value throws NumberFormatException.
 */
package app.retrofit.converter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class IntegerResponseConverter implements Converter {
    public static final IntegerResponseConverter INSTANCE = new IntegerResponseConverter();

    @Override
    public final Object convert(Object obj) throws IOException {
        return Integer.valueOf(((ResponseBody) obj).string());
    }
}
