/*
 * Reads and returns the whole response body as a string without parsing it. ResponseBody.string()
 * also closes the body.
 */
package app.retrofit.converter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class StringResponseConverter implements Converter {
    public static final StringResponseConverter INSTANCE = new StringResponseConverter();

    @Override
    public final Object convert(Object obj) throws IOException {
        return ((ResponseBody) obj).string();
    }
}
