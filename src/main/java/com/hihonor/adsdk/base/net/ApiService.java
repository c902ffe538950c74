package com.hihonor.adsdk.base.net;

import com.hihonor.adsdk.base.bean.BaseAdInfoResp;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * The ad server's API.
 */
public interface ApiService {
    @POST("api/ad-media/v2/sdk/ads")
    Call<BaseAdInfoResp> requestAds(@HeaderMap Map<String, String> headers, @Body RequestBody body);
}
