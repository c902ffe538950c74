package core;

import gson.GsonConverterFactory;
import http.Call2;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;

/**
 * Builds services of the key server on Retrofit (Call2 replies, JSON beans). Each request carries
 * the app id, locale and country as headers.
 */
public final class HttpClient {
    private final Retrofit retrofit;

    private HttpClient(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public static HttpClient builder(String baseUrl, String appId, String locale, String country) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request.Builder request = chain.request().newBuilder();
                    request.header("appId", appId == null ? "" : appId);
                    request.header("locale", locale == null ? "" : locale);
                    request.header("country", country == null ? "" : country);
                    return chain.proceed(request.build());
                })
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .client(client)
                .addCallAdapterFactory(new Call2.AdapterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return new HttpClient(retrofit);
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
