/*
 * Wraps the connect and copy steps of a download chain so that failures are recorded on its stream
 * allocation. intercept loops on processConnect: a RetryException resets the chain and tries
 * again. Any other IOException is recorded, marks the chain's block as failed in the output and is
 * rethrown. copy passes through to processCopy, recording any IOException before rethrowing it.
 */
package app.retry;

import com.hihonor.gamesdk.okdownload.core.exception.InterruptSignalException;
import com.hihonor.gamesdk.okdownload.core.exception.RetryException;

import java.io.IOException;

import app.chain.Chain;
import app.chain.StreamAllocation;
import app.connection.ResponseHolder;

public class RetryInterceptor implements Interceptor2, StreamStep {

    @Override
    public long copy(Chain chain) throws IOException {
        try {
            return chain.processCopy();
        } catch (IOException e) {
            chain.getStreamAllocation().recordError(e);
            throw e;
        }
    }

    @Override
    public ResponseHolder.Response2 intercept(Chain chain) throws IOException {
        StreamAllocation streamAllocation = chain.getStreamAllocation();

        // Keeps reconnecting as long as the failure is a retry request
        while(true) {
            try {
                // Checked at the start of every attempt, including attempts after a reset.
                if (streamAllocation.isInterrupted()) {
                    throw InterruptSignalException.SIGNAL;
                }
                return chain.processConnect();
            } catch (IOException e) {
                if (e instanceof RetryException) {
                    chain.resetForRetry();
                } else {
                    chain.getStreamAllocation().recordError(e);
                    chain.getOutput().markBlockFailed(chain.getBlockIndex());
                    throw e;
                }
            }
        }

    }
}
