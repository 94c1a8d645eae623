/*
 * Passes each request through once and, for any URL other than the login call, checks whether the
 * token has expired. If it has, it logs in again with a separate synchronous client, stores the
 * answer's user id as the new token, and repeats the request with that token in a header. Because
 * isTokenExpired returns false, intercept hands back the first response for every request.
 */
package dornera.com.cloudcontrol.intercepter;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.Set;

import dornera.com.cloudcontrol.api.ApiConfig;
import dornera.com.cloudcontrol.base.BaseHttpResult;
import dornera.com.cloudcontrol.bean.UserData;
import dornera.com.cloudcontrol.util.SpUtils;
import dornera.com.cloudcontrol.util.SystemUtil;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class  TokenInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The request goes out before any token check, so a refreshed token can only affect a
        // second attempt.
        Response originalResponse = chain.proceed(chain.request().newBuilder().build());
        // Skipping the login URL keeps a login call from triggering another login; the match is a
        // substring test on the full URL.
        if (!request.url().toString().contains("appv3/device/Login")){//登录接口不刷新token
            if (isTokenExpired()){
                String token = getNewToken();
                // When no new token can be obtained, the first response is returned as it is.
                if (token == null){
                    return originalResponse;
                }else {
                    return resendWithHeaderToken(chain, request, originalResponse, token);
                }
            }
        }
        return originalResponse;
    }

    private Response resendWithQueryToken(Chain chain, Request request, Response originalResponse, String newToken) throws IOException {
        HttpUrl.Builder builder = new HttpUrl.Builder().scheme("http")//http协议如：http或者https
                .addPathSegment(request.url().encodedPathSegments().get(0))
                .host(ApiConfig.BASE_URL);

        Set<String> querySet = request.url().queryParameterNames();
        for (int i = 0; i < querySet.size(); i++) {
            String name = request.url().queryParameterName(i);
            if (!"token".equals(name)) {
                builder.addQueryParameter(name, request.url().queryParameterValue(i));
            } else {
                builder.addQueryParameter(name, newToken);
            }
        }
        request = request.newBuilder().url(builder.build()).build();
        originalResponse.body().close();
        return chain.proceed(request);
    }

    /**
     * 保存新token并在请求头中携带新token重发请求
     */
    private Response resendWithHeaderToken(Chain chain, Request request, Response originalResponse, String newToken) throws IOException {
        Request newRequest = chain.request()
                .newBuilder()
                .build();
        SpUtils.put("token",newToken);

        // header() replaces any token header the request already carries rather than adding a
        // second one.
        newRequest = newRequest.newBuilder().header("token", newToken).build();
        // The first response is being replaced by the second call's, so its body is closed before
        // the chain proceeds again, releasing its connection.
        originalResponse.body().close();
        return chain.proceed(newRequest);
    }

    /**
     * 通过同步请求方式获取新的token
     */
    private String getNewToken() throws IOException {
        // A fresh OkHttpClient is used, so this login call does not pass back through this
        // interceptor.
        OkHttpClient client = new OkHttpClient();
        // The form sends the stored account and password, with "" as the fallback passed to
        // SpUtils.get, and the device's Android ID as loginSign.
        FormBody body = new FormBody.Builder()
                .add("loginName", (String) SpUtils.get("account",""))
                .add("password", (String)SpUtils.get("password",""))
                .add("loginSign",SystemUtil.getAndroidID())
                .build();

        Request request = new Request.Builder()
                .url(ApiConfig.BASE_URL + "appv3/device/Login")
                .post(body)
                .build();
        Call call = client.newCall(request);

        try {
            Response response = call.execute();
            String mResult = response.body().string();
            Gson gson = new Gson();
            BaseHttpResult<UserData> result = gson.fromJson(mResult, new TypeToken<BaseHttpResult<UserData>>() {
            }.getType());
            // On success the user id and name are stored and the user id is returned as the token;
            // an answer without data, or an IOException, yields null.
            if (result.getData()!=null){
                SpUtils.put("userID", result.getData().getUserId());
                SpUtils.put("userName",result.getData().getUserName());
                Log.i("token",result.getData().getUserName());
                return result.getData().getUserId();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 判断Token是否失效
     */
    private boolean isTokenExpired() {
        return false;
    }
}
