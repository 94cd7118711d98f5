package vn.elneFen.net;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Synchronous HTTP calls on one shared OkHttpClient; callers run them off the main thread. Each
 * returns the reply body, whatever the status code. When no reply comes (an IOException) it
 * returns {"errcode":-1,"errmsg":...} instead, so the callers' JSON parsing sees an error.
 */
public class OkHttpRequest {

    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Form POST of params, with the given request headers.
     */
    public static String callPost(String url, HashMap<String, String> params, HashMap<String, String> headers) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            body.add(param.getKey(), param.getValue());
        }
        Request.Builder request = new Request.Builder().url(url).post(body.build());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        return execute(request.build());
    }

    /**
     * Form POST of params, without extra headers.
     */
    public static String sendPost(String url, HashMap<String, String> params) {
        return callPost(url, params, new HashMap<String, String>());
    }

    /**
     * GET with params as the query string, with the given request headers.
     */
    public static String getbyHeader(String url, HashMap<String, String> params, HashMap<String, String> headers) {
        HttpUrl.Builder query = HttpUrl.parse(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            query.addQueryParameter(param.getKey(), param.getValue());
        }
        Request.Builder request = new Request.Builder().url(query.build());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        return execute(request.build());
    }

    private static String execute(Request request) {
        try (Response response = client.newCall(request).execute()) {
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            HashMap<String, Object> error = new HashMap<>();
            error.put("errcode", -1);
            error.put("errmsg", String.valueOf(e.getMessage()));
            return new JSONObject(error).toString();
        }
    }
}
