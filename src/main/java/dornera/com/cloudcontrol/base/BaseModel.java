/*
 * Builds a Retrofit HttpService for each model over one shared OkHttpClient, which adds the stored
 * user id as a userId header to every request.
 */
package dornera.com.cloudcontrol.base;

import dornera.com.cloudcontrol.api.ApiConfig;
import dornera.com.cloudcontrol.http.HttpService;
import dornera.com.cloudcontrol.mvp.IModel;
import dornera.com.cloudcontrol.util.SpUtils;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** Each model talks to the platform at the current ApiConfig.BASE_URL, as the logged-in user. */
public class BaseModel implements IModel {

    /**
     * The header value is read from SpUtils on each request, so a new login's id applies without
     * rebuilding the client.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .header("userId", (String) SpUtils.get("userID", "")).build()))
            .build();

    protected HttpService httpService;

    public BaseModel() {
        // The base URL is read once here, so a model made before ApiConfig.setBaseUrl keeps
        // calling the old address.
        httpService = new Retrofit.Builder()
                .baseUrl(ApiConfig.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(HttpService.class);
    }
}
