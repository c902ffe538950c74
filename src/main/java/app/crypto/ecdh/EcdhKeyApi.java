/*
 * Retrofit endpoint that posts the app's public key inside a JSON body and returns a result
 * wrapping the key config, which holds the server's key.
 */
package app.crypto.ecdh;

import app.model.JsonHolder;
import app.model.KeyConfig;
import app.model.Result;

import http.Call2;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface EcdhKeyApi {
    @POST("/dca/ecdh/access")
    Call2<Result<KeyConfig>> fetchEcdhKey(@Body JsonHolder body);
}
