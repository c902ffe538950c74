package app.crypto.ecdh;

import app.model.JsonHolder;
import app.model.KeyConfig;
import app.model.Result;

import net.Call2;

import annotation.ApiPath;
import annotation.Body;

public interface EcdhKeyApi {
    /**
     * Sends the app's Base64 public key; the reply's system key is the server half of the ECDH
     * exchange.
     */
    @ApiPath("/dca/ecdh/access")
    Call2<Result<KeyConfig>> fetchEcdhKey(@Body JsonHolder body);
}
