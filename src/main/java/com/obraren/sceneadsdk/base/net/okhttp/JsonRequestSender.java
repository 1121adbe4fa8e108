/*
 * Sends signed, encrypted JSON requests over one shared OkHttp client and reports the outcome
 * through Volley listener types on the main thread. sendJsonRequest adds a timestamp and a
 * signature to the common parameters and sends them as a header. When params is given, it wraps
 * them in an outer object, encrypts that and POSTs it; otherwise the request stays a GET. The
 * decrypted response is split by an error-code field: zero goes to successListener, nonzero
 * becomes a StarbabaServerError, and transport or parse failures become a VolleyError or a
 * ParseError. Each delivered outcome is logged first through logSuccess or logFailure.
 */
package com.obraren.sceneadsdk.base.net.okhttp;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.StarbabaServerError;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.sceneadsdk.encode.EncodeUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import strings.codec.util.LogStringHelper;

public class JsonRequestSender {

    /**
     * Tag shared by every log line written by this class.
     */
    protected static final String logTag = LogStringHelper.decode("");

    /**
     * Created lazily in getClient and then reused by every request.
     */
    private static OkHttpClient client;

    /**
     * Prints a framed block of verbose lines: method, URL, params (empty text when null), the
     * common header value and the exception message. It returns at once when logging is disabled.
     */
    private static void logFailure(@NonNull Call call, String commonStr, JSONObject params, Exception exception) {
        if (!LogUtils.isLogEnable()) {
            return;
        }

        LogUtils.logv(logTag, LogStringHelper.decode(""));
        LogUtils.logv(logTag, LogStringHelper.decode(""));
        Request request = call.request();
        LogUtils.logv(logTag, LogStringHelper.decode("") + request.method());
        LogUtils.logv(logTag, LogStringHelper.decode("") + request.url());
        LogUtils.logv(logTag, LogStringHelper.decode("") + (params == null ? "" : params.toString()));
        LogUtils.logv(logTag, LogStringHelper.decode("") + commonStr);
        LogUtils.logv(logTag, LogStringHelper.decode("") + exception.getMessage());
        LogUtils.logv(logTag, LogStringHelper.decode(""));
    }

    /**
     * Same layout as logFailure, but it prints the parsed response in place of an exception
     * message. Server errors use it too, because their body did arrive and parse.
     */
    private static void logSuccess(@NonNull Call call, String commonStr, JSONObject params, JSONObject response) {
        if (!LogUtils.isLogEnable()) {
            return;
        }
        LogUtils.logv(logTag, LogStringHelper.decode(""));
        LogUtils.logv(logTag, LogStringHelper.decode(""));
        Request request = call.request();
        LogUtils.logv(logTag, LogStringHelper.decode("") + request.method());
        LogUtils.logv(logTag, LogStringHelper.decode("") + request.url());
        LogUtils.logv(logTag, LogStringHelper.decode("") + (params == null ? "" : params.toString()));
        LogUtils.logv(logTag, LogStringHelper.decode("") + commonStr);
        LogUtils.logv(logTag, LogStringHelper.decode("") + response);
        LogUtils.logv(logTag, LogStringHelper.decode(""));
    }

    /**
     * On the first call, builds a client with a 30 second connect timeout, RequestEventListener's
     * factory for call events, and retry on connection failure. Later calls return that same
     * instance.
     */
    public static OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .eventListenerFactory(RequestEventListener.factory())
                    .retryOnConnectionFailure(true)
                    .build();
        }
        return client;
    }

    /**
     * 发送带公共参数请求头的请求，params 不为空时以POST方式发送
     */
    public static void sendJsonRequest(Context context,
                                       String url,
                                       JSONObject params,
                                       com.android.volley.Response.Listener<JSONObject> successListener,
                                       com.android.volley.Response.ErrorListener errorListener) {
        // The timestamp is put before generateSign runs, so the signature is computed over an
        // object that already holds the time.
        JSONObject common = NetSeverUtils.getCommonParams(context);
        String timeKey = LogStringHelper.decode("");
        try {
            common.put(timeKey, System.currentTimeMillis());
            // If put or generateSign throws a JSONException, it is ignored and the request still
            // goes out, possibly without the signature.
            String sign = EncodeUtils.generateSign(common);
            common.put(LogStringHelper.decode(""), sign);
        } catch (JSONException ignored) {
        }

        final Request.Builder builder = new Request.Builder();
        // Serialized once and reused for the header and for every log call of this request.
        final String commonStr = common.toString();
        Headers.Builder headersBuilder = new Headers.Builder();
        // addUnsafeNonAscii accepts header values with non-ASCII characters, which
        // Headers.Builder.add would reject.
        headersBuilder.addUnsafeNonAscii(LogStringHelper.decode(""), commonStr);
        // Built without a body, so the request is a GET when params is null.
        Request request = builder.url(url)
                .headers(headersBuilder.build())
                .build();
        // Rebuilding from the same builder keeps the URL and headers and only switches the method
        // to POST with the body.
        if (params != null) {
            JSONObject object = new JSONObject();
            try {
                // params is nested under one key instead of being sent as the top-level object. If
                // put fails, the error is only printed and the wrapper is sent without it.
                object.put(LogStringHelper.decode(""), params);
            } catch (Exception e) {
                e.printStackTrace();
            }

            RequestBody body = RequestBody.create(MediaType.parse(LogStringHelper.decode("")), EncodeUtils.encrypt(object.toString()));
            request = builder.post(body)
                    .build();
        }

        getClient()
                .newCall(request)
                .enqueue(new Callback() {
                    // OkHttp invokes these callbacks on its own threads. Every listener call is
                    // posted through ThreadUtils.postToMain, which always queues, even when the
                    // caller is already on the main thread.
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        // With a null listener the outcome is dropped and is not logged either,
                        // because logging happens inside the posted handler.
                        if (errorListener != null) {
                            ThreadUtils.postToMain(() -> handleFailure(call, commonStr, params, e, errorListener));
                        }
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) {
                        try {
                            ResponseBody responseBody = response.body();
                            if (responseBody != null) {
                                final String responseJsonStr = responseBody.string();
                                // The body text is decrypted before parsing. Any exception thrown
                                // by reading, decrypting or building the JSONObject falls into the
                                // catch below and becomes a ParseError.
                                final String jsonStr = EncodeUtils.decrypt(responseJsonStr);
                                final JSONObject json = new JSONObject(jsonStr);
                                // optInt returns 0 when the field is missing or is not a number,
                                // so a response without the code field counts as success.
                                final int errorCode = json.optInt(LogStringHelper.decode(""));
                                if (errorCode == 0) {
                                    if (successListener != null) {
                                        ThreadUtils.postToMain(() -> handleSuccess(call, commonStr, params, json, successListener));
                                    }
                                } else {
                                    final String message = json.optString(LogStringHelper.decode(""));
                                    // Nonzero codes become a StarbabaServerError that carries the
                                    // server's code and message, so the error listener can tell
                                    // them apart from transport failures.
                                    final StarbabaServerError exception = new StarbabaServerError();
                                    exception.setErrorCode(errorCode);
                                    exception.setMessage(message);
                                    if (errorListener != null) {
                                        ThreadUtils.postToMain(() -> handleServerError(call, commonStr, params, json, errorListener, exception));
                                    }
                                }
                            } else {
                                // A missing body is reported as a ParseError wrapping a
                                // NullPointerException. The stack trace is copied so the error
                                // points at this spot.
                                NullPointerException exception = new NullPointerException(LogStringHelper.decode(""));
                                final ParseError parseError = new ParseError(exception);
                                parseError.setStackTrace(exception.getStackTrace());
                                if (errorListener != null) {
                                    ThreadUtils.postToMain(() -> handleNullBody(call, commonStr, params, exception, errorListener, parseError));
                                }
                            }
                        } catch (Exception e) {
                            if (LogUtils.isLogEnable()) {
                                e.printStackTrace();
                            }
                            final ParseError parseError = new ParseError(e);
                            parseError.setStackTrace(e.getStackTrace());
                            // 解析阶段发生的异常包装成ParseError
                            if (errorListener != null) {
                                ThreadUtils.postToMain(() -> handleException(call, commonStr, params, e, errorListener, parseError));
                            }
                        }
                    }

                    // Each handler runs on the main thread, logs first and then notifies the
                    // listener, so log output comes before any listener side effects.
                    private void handleNullBody(Call call, String commonStr, JSONObject params, NullPointerException exception, com.android.volley.Response.ErrorListener errorListener, ParseError parseError) {
                        JsonRequestSender.logFailure(call, commonStr, params, exception);
                        errorListener.onErrorResponse(parseError);
                    }

                    private void handleException(Call call, String commonStr, JSONObject params, Exception exception, com.android.volley.Response.ErrorListener errorListener, ParseError parseError) {
                        JsonRequestSender.logFailure(call, commonStr, params, exception);
                        errorListener.onErrorResponse(parseError);
                    }

                    private void handleServerError(Call call, String commonStr, JSONObject params, JSONObject json, com.android.volley.Response.ErrorListener errorListener, StarbabaServerError exception) {
                        JsonRequestSender.logSuccess(call, commonStr, params, json);
                        errorListener.onErrorResponse(exception);
                    }

                    private void handleSuccess(Call call, String commonStr, JSONObject params, JSONObject json, com.android.volley.Response.Listener<JSONObject> successListener) {
                        JsonRequestSender.logSuccess(call, commonStr, params, json);
                        // The listener receives only the nested object under one key, not the
                        // whole response. optJSONObject gives null when that key is absent or is
                        // not an object, so the listener can be called with null.
                        successListener.onResponse(json.optJSONObject(LogStringHelper.decode("")));
                    }

                    private void handleFailure(Call call, String commonStr, JSONObject params, IOException exception, com.android.volley.Response.ErrorListener errorListener) {
                        JsonRequestSender.logFailure(call, commonStr, params, exception);
                        // Only the message is passed on; the VolleyError is built from a string,
                        // so the IOException is not attached as its cause.
                        errorListener.onErrorResponse(new VolleyError(exception.getMessage()));
                    }
                });
    }
}
