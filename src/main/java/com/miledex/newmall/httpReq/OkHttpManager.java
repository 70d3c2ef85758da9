/*
 * Single shared OkHttpClient wrapper that POSTs either form-encoded or JSON bodies and passes the
 * parsed JSON response to a Fun4 callback on the main thread. Each failure it catches, namely a
 * bad URL, a network error, a non-2xx status or a body that cannot be read or parsed, is turned by
 * fail into a synthetic reply with isOk false, so callers read isOk, msg and data the same way for
 * success and failure. Every request passes through serverUrl, which can redirect it to another
 * server.
 */
package com.miledex.newmall.httpReq;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求：POST 表单或 JSON，回调在主线程。
 * 设置了系统属性 newmall.server（如 http://127.0.0.1:8080）时，请求发往该服务器，路径和参数不变。
 */
public class OkHttpManager {
    private static final String TAG = "OkHttpManager";
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Created on first use by getInstance and shared by every caller after that.
     */
    private static OkHttpManager manager;
    private OkHttpClient client;
    /**
     * Bound to the main looper, so callbacks posted through it run on the UI thread and can touch
     * views.
     */
    private Handler handler;

    private OkHttpManager() {
        client = new OkHttpClient();
        handler = new Handler(Looper.getMainLooper());
    }

    public static OkHttpManager getInstance() {
        if (manager == null) {
            manager = new OkHttpManager();
        }
        return manager;
    }

    public interface Fun4 {
        void onResponse(JSONObject jsonObject);
    }

    /**
     * 表单提交
     */
    public void sendComplexForm(String url, Map<String, String> params, Fun4 callBack) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Null values are left out rather than sent empty; for a = "1" and b = null, only
                // a=1 is sent.
                if (entry.getValue() != null) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
        }
        send(url, builder.build(), callBack);
    }

    /**
     * 摄影师服务的表单提交
     */
    public void sendComplexFormW(String url, Map<String, String> params, Fun4 callBack) {
        // Delegates unchanged, so the same URL rewriting and callback rules apply.
        sendComplexForm(url, params, callBack);
    }

    /**
     * JSON 提交，数组值按 JSON 数组发送
     */
    public void sendComplexW(String url, Map<String, ?> params, Fun4 callBack) {
        JSONObject body = new JSONObject();
        try {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    // JSONObject.wrap turns collections and arrays into JSON arrays and maps into
                    // JSON objects, so list values go out as arrays.
                    body.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
                }
            }
        } catch (JSONException e) {
            // A value that cannot be put, such as a NaN number, is logged, and the body built up
            // to that point is still sent.
            Log.e(TAG, e.toString());
        }
        send(url, RequestBody.create(JSON_TYPE, body.toString()), callBack);
    }

    private void send(String url, RequestBody body, final Fun4 callBack) {
        Request request;
        try {
            // HttpUrl.get throws IllegalArgumentException for a malformed URL or server property;
            // the caller then gets the failure reply instead of an exception.
            request = new Request.Builder().url(serverUrl(url)).post(body).build();
        } catch (IllegalArgumentException e) {
            fail(callBack);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, call.request().url() + " " + e);
                fail(callBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful()) {
                        fail(callBack);
                        return;
                    }
                    // string() reads the whole body; the close in finally releases the connection
                    // on every path.
                    final JSONObject json = new JSONObject(response.body().string());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onResponse(json);
                        }
                    });
                } catch (JSONException | IOException e) {
                    fail(callBack);
                } finally {
                    response.close();
                }
            }
        });
    }

    private String serverUrl(String url) {
        String server = System.getProperty("newmall.server");
        HttpUrl target = HttpUrl.get(url);
        if (server == null || server.length() == 0) {
            return target.toString();
        }
        HttpUrl base = HttpUrl.get(server);
        return target.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build().toString();
    }

    private void fail(final Fun4 callBack) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A fixed reply: getBoolean("isOk") gives false, msg is the network-error
                    // text, and data is an empty object.
                    callBack.onResponse(new JSONObject("{\"isOk\":false,\"msg\":\"网络错误\",\"data\":{}}"));
                } catch (JSONException e) {
                    Log.e(TAG, e.toString());
                }
            }
        });
    }
}
