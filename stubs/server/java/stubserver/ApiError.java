// Stand-in for the platform server, for tests and local runs only: a failed call.
package stubserver;

/** Thrown by a route to answer with a failure envelope; the message is the reason shown. */
public class ApiError extends RuntimeException {

    public ApiError(String message) {
        super(message);
    }
}
