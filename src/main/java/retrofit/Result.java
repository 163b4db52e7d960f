package retrofit;

import retrofit2.Response;

/**
 * Holds a call's response and error side by side.
 */
public final class Result<T> {
    private Throwable error;
    private Response<T> response;
}
