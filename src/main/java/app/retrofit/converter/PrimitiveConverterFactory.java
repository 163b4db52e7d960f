/*
 * Lets Retrofit use strings and the eight primitive types, boxed or not, as plain bodies. For
 * request bodies, every such type maps to the one plain-text converter. For responses, each type
 * maps to its own parsing converter. For any other type it returns null, which tells Retrofit to
 * try the next registered factory.
 */
package app.retrofit.converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class PrimitiveConverterFactory extends Converter.Factory {
    @Override // retrofit2.Converter.Factory
    public final Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Types are compared by identity, so only raw classes match, and a parameterized or
        // wildcard type never does.
        if (type == String.class || type == Boolean.TYPE || type == Boolean.class || type == Byte.TYPE || type == Byte.class || type == Character.TYPE || type == Character.class || type == Double.TYPE || type == Double.class || type == Float.TYPE || type == Float.class || type == Integer.TYPE || type == Integer.class || type == Long.TYPE || type == Long.class || type == Short.TYPE || type == Short.class) {
            return PlainTextRequestBodyConverter.INSTANCE;
        }
        return null;
    }

    @Override // retrofit2.Converter.Factory
    public final Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotationArr, Retrofit retrofit) {
        // Checks run in the order String, Boolean, Byte, Character, Double, Float, Integer, Long,
        // Short. For example, int.class passes the first five inequality tests, fails the Integer
        // test, and so returns IntegerResponseConverter.
        if (type == String.class) {
            return StringResponseConverter.INSTANCE;
        }
        if (type != Boolean.class && type != Boolean.TYPE) {
            if (type != Byte.class && type != Byte.TYPE) {
                if (type != Character.class && type != Character.TYPE) {
                    if (type != Double.class && type != Double.TYPE) {
                        if (type != Float.class && type != Float.TYPE) {
                            if (type != Integer.class && type != Integer.TYPE) {
                                if (type != Long.class && type != Long.TYPE) {
                                    if (type != Short.class && type != Short.TYPE) {
                                        // Reached only when the type is none of the handled ones.
                                        return null;
                                    }
                                    return ShortResponseConverter.INSTANCE;
                                }
                                return LongResponseConverter.INSTANCE;
                            }
                            return IntegerResponseConverter.INSTANCE;
                        }
                        return FloatResponseConverter.INSTANCE;
                    }
                    return DoubleResponseConverter.INSTANCE;
                }
                return CharacterResponseConverter.INSTANCE;
            }
            return ByteResponseConverter.INSTANCE;
        }
        return BooleanResponseConverter.INSTANCE;
    }
}
