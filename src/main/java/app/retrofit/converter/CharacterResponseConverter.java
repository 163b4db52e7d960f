/*
 * Converts a response body into a Character and accepts only a body that is exactly one char long.
 */
package app.retrofit.converter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class CharacterResponseConverter implements Converter {
    public static final CharacterResponseConverter INSTANCE = new CharacterResponseConverter();

    @Override
    public final Object convert(Object obj) throws IOException {
        String strString = ((ResponseBody) obj).string();
        // An empty body fails with an IOException reporting length 0, and "ab" fails reporting
        // length 2.
        if (strString.length() == 1) {
            return Character.valueOf(strString.charAt(0));
        }
        throw new IOException("Expected body of length 1 for Character conversion but was " + strString.length());
    }
}
