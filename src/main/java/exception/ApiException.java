package exception;

import java.io.IOException;

/**
 * Error the union server answers with code 599; an IOException so that it leaves an interceptor
 * and fails the call.
 */
public class ApiException extends IOException {
    public ApiException(String message) {
        super(message);
    }
}
