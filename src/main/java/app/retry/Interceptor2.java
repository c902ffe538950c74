/*
 * One chain step that produces a response or throws IOException.
 */
package app.retry;

import java.io.IOException;

import app.chain.Chain;
import app.connection.ResponseHolder;

public interface Interceptor2 {
    ResponseHolder.Response2 intercept(Chain chain) throws IOException;
}
