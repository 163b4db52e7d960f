/*
 * Sets the User-Agent header from UserAgent.getUserAgent on each outgoing request, then continues
 * the chain.
 */
package interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;
import useragent.UserAgent;

public final class UserAgentInterceptor implements Interceptor {

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {

        String userAgentString = UserAgent.getUserAgent();

        RealInterceptorChain realChain = (RealInterceptorChain) chain;

        Request request = realChain.request();

        Request.Builder builder = new Request.Builder(request);

        // An empty string leaves the request's own User-Agent as it was, while a non-empty one
        // replaces it; getUserAgent must not return null, or length() throws.
        if (userAgentString.length() > 0) {
            builder.header("User-Agent", userAgentString);
        }

        return realChain.proceed(builder.build());
    }

}
