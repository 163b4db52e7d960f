/*
 * Holds the outcome of a call as either a response or an error. Each factory sets one field and
 * leaves the other null.
 */
package retrofit;

import retrofit2.Response;

public final class Result<T> {
    private Throwable error;
    private Response<T> response;

    public static <T> Result<T> response(Response<T> response) {
        Result<T> result = new Result<>();
        result.response = response;
        return result;
    }

    public static <T> Result<T> error(Throwable error) {
        Result<T> result = new Result<>();
        result.error = error;
        return result;
    }

    public Throwable error() {
        return error;
    }

    public Response<T> response() {
        return response;
    }
}
