/*
 * Callback pair that CallbackRegistry invokes, chosen by the dispatch's success flag.
 */
package app.dispatch;

import app.request.StringHolder;

public interface ResponseListener {

    void onSuccess(StringHolder response);

    void onFailure(StringHolder holder);
}
