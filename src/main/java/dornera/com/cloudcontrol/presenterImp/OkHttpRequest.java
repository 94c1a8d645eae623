/*
 * Sends GET and POST requests with OkHttp asynchronously, each carrying a userId header and a
 * caller flag, and delivers the outcome to the current Presenter. The OkHttp callbacks post a
 * Message to handler, which parses the body as ResultData JSON and calls httpRequestResult for
 * code 1000 or httpRequestError for any other code. A null message body marks a network failure.
 * setHeaderV must run before a request for the header to carry the user id, and setPresenter
 * changes who receives replies, including replies to requests already sent.
 */
package dornera.com.cloudcontrol.presenterImp;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import dornera.com.cloudcontrol.bean.HttpKind;
import dornera.com.cloudcontrol.bean.Presenter;
import dornera.com.cloudcontrol.bean.ResultData;

public class OkHttpRequest implements HttpKind {
    private String TAG = "OkHttpRequest";

    /**
     * Sent as it is in the userId header of every request until setHeaderV replaces it.
     */
    private String userId = "";

    //get请求 post请求 等http请求的的OkHttpClient
    private com.squareup.okhttp.OkHttpClient mOkHttpClient;
    //任务处理的Presenter
    private Presenter mPresenter;
    //请求标识
    private int flag;
    public OkHttpRequest(Presenter presenter) {
        mPresenter = presenter;
        // Each instance has its own client, with 30-second connect and read timeouts set just
        // below.
        mOkHttpClient = new com.squareup.okhttp.OkHttpClient();
        //设置超时时间
        mOkHttpClient.setConnectTimeout(30, TimeUnit.SECONDS);
        //设置读取时间
        mOkHttpClient.setReadTimeout(30, TimeUnit.SECONDS);
    }

    @Override
    public void requestByGet(String url,int flag) {
        // The field keeps the latest flag; each response carries its own request's flag in arg1.
        this.flag = flag;
        Log.d(TAG, "requestByGet: "+url+"||userId:"+userId);
        com.squareup.okhttp.Request request = new com.squareup.okhttp.Request.Builder()
                .url(url)
                // 在请求头中设置userId
                .addHeader("userId",userId)
                .build();
        // enqueue returns at once, and the callbacks run on an OkHttp worker thread, so results go
        // through handler rather than straight to the presenter.
        mOkHttpClient.newCall(request).enqueue(new com.squareup.okhttp.Callback() {
            //当请求失败后返回失败 对数据不做操作
            @Override
            public void onFailure(com.squareup.okhttp.Request request, IOException e) {
                Message message = handler.obtainMessage();
                message.arg1 = flag;
                // A null obj is what handleMessage reads as a network failure.
                message.obj = null;
                handler.sendMessage(message);
            }

            //当请求成功后将返回的原始数据交给handler处理
            @Override
            public void onResponse(com.squareup.okhttp.Response response) throws IOException {
                // Any HTTP status arrives here, since the status code is not checked; a body that
                // is not ResultData JSON ends in the catch branch of handleMessage.
                String temp = response.body().string();
                Log.d(TAG, "onResponse: "+temp);
                Message message = handler.obtainMessage();
                message.arg1 = flag;
                message.obj = temp;
                // 让任务处理者处理消息
                handler.sendMessage(message);
            }
        });
    }

    @Override
    public void requestByPost(String url, String json,int flag) {
        this.flag = flag;
        //传递json格式的数据请求Request
        Log.d(TAG, "requestByPost: "+url+"||json:"+json+"||userId:"+userId);
        // The body is the caller's JSON string, sent with the application/json media type.
        RequestBody body = RequestBody.create(com.squareup.okhttp.MediaType.parse("application/json"), json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                // 在请求头中设置userId
                .addHeader("userId",userId)
                .build();
        //创建Call对象 并向服务发送请求
        mOkHttpClient.newCall(request).enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(com.squareup.okhttp.Request request, IOException e) {
                Message message = handler.obtainMessage();
                message.arg1 = flag;
                message.obj = null;
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(com.squareup.okhttp.Response response) throws IOException {
                String temp = response.body().string();
                Log.d(TAG, "onResponse: "+temp);
                Message message = handler.obtainMessage();
                message.arg1 = flag;
                message.obj = temp;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * @Description: 把目标Presenter传递给这个方法
     */
    @Override
    public void setPresenter(Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setHeaderV(String userId) {
        this.userId = userId;
    }

    /**
     * A Handler built without a Looper binds to the Looper of the thread that constructs this
     * object, so that thread must have one, and handleMessage runs on it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 进行响应的消息处理机制
            String temp = (String) msg.obj;
            try {
                if (temp!=null) {
                    // Any exception in parsing, or one thrown by the presenter callback itself, is
                    // caught below and reported as a server error.
                    ResultData resultData = JSON.parseObject(temp,ResultData.class);
                    Log.d(TAG, "handleMessage: "+resultData.getCode());
                    switch (resultData.getCode()) {
                        case 1000:
                            mPresenter.httpRequestResult(resultData.getData(),msg.arg1);
                            break;
                        // Codes 1001 to 1005 and any other code all pass the server's message to
                        // httpRequestError.
                        case 1001:
                        case 1002:
                        case 1003:
                        case 1004:
                        case 1005:
                            mPresenter.httpRequestError(resultData.getMessage(),msg.arg1);
                            break;
                        default:
                            mPresenter.httpRequestError(resultData.getMessage(),msg.arg1);
                            break;
                    }
                }else
                {
                    // Only onFailure sends a null obj, so this message reports a network failure.
                    mPresenter.httpRequestError("请求超时，请检查网络",msg.arg1);
                }
            } catch (Exception e) {
                mPresenter.httpRequestError("服务器异常",msg.arg1);
            }
        }
    };
}
