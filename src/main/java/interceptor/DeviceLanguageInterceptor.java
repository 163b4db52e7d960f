/*
 * Adds a Device-Language header holding the device language to each outgoing request, replacing
 * any earlier value, then passes the rebuilt request down the chain.
 */
package interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;
import useragent.DeviceInfo2;

public final class DeviceLanguageInterceptor implements Interceptor {

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {

        String language = DeviceInfo2.getDeviceLanguage();

        // Requires the chain to be a RealInterceptorChain; any other implementation throws
        // ClassCastException.
        RealInterceptorChain realChain = (RealInterceptorChain) chain;

        Request request = realChain.request();

        Request.Builder builder = new Request.Builder(request);
        builder.header("Device-Language", language);

        return realChain.proceed(builder.build());
    }

}
