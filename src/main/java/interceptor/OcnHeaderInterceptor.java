/*
 * Adds an X-OCN header with the value 18 to each outgoing request and hands the rebuilt request to
 * the rest of the chain.
 */
package interceptor;

import logging.LoggerFactory;
import logging.DefaultLoggerConfig;
import logging.Logger2;
import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

public final class OcnHeaderInterceptor implements Interceptor {

    private static final String HEADER_NAME_DATE = "Date";
    private static final String HEADER_NAME_TRANSLATE_LANG = "X-TRANSLATE-LANG";
    private static final String HEADER_NAME_OCN = "X-OCN";
    public static final Companion Companion = new Companion();
    private static final Logger2 log = LoggerFactory.observable(OcnHeaderInterceptor.class, DefaultLoggerConfig.INSTANCE);

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        Request request = realChain.request();

        Request.Builder builder = new Request.Builder(request);
        // addHeader appends rather than replaces, so a request already carrying X-OCN ends up with
        // two values for it.
        builder.addHeader(HEADER_NAME_OCN, "18");
        return realChain.proceed(builder.build());
    }

    public static final class Companion {}

}
