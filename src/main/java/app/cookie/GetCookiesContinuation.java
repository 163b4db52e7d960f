/*
 * Keeps CookiesStorageImpl.get's state while it is suspended: the value it is resumed with in
 * result, its saved locals in cookies, cachedStorage and url, and in label the step to go on from.
 * invokeSuspend records the value and calls get again with this object.
 */
package app.cookie;

import io.ktor.http.Url;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlin.coroutines.Continuation;

import java.util.List;

@DebugMetadata(c = "com.belmevik.one.network.httpclient.cookie.CookiesStorageImpl", f = "CookiesStorageImpl.kt", l = {116}, m = "get")
public final class GetCookiesContinuation extends ContinuationImpl {
    public Object result;
    public List cookies;
    public CookiesStorageImpl cachedStorage;
    public Url url;
    public int label;

    public final CookiesStorageImpl storage;

    public GetCookiesContinuation(CookiesStorageImpl $storage, Continuation<? super GetCookiesContinuation> $completion) {
        super((Continuation) $completion);
        this.storage = $storage;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // marks this continuation as resumed
        this.label |= Integer.MIN_VALUE;
        // Passing this object lets get continue from the step in label rather than start over.
        return this.storage.get(null, this);
    }
}
