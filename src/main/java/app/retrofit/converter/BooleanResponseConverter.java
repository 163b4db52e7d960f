/*
 * Parses the response body text as a Boolean: "true" in any letter case gives true, and any other
 * text gives false.
 */
package app.retrofit.converter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class BooleanResponseConverter implements Converter {
    public static final BooleanResponseConverter INSTANCE = new BooleanResponseConverter();

    @Override
    public final Object convert(Object obj) throws IOException {
        return Boolean.valueOf(((ResponseBody) obj).string());
    }
}
