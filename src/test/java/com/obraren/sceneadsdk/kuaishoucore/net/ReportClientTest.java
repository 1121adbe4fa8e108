/*
 * Sends a "bid_win" event through ReportClient to a local SdkServer twice: once with a success
 * answer and once with code 500. Each time it checks what the callback received. The success case
 * also checks the method and body of the recorded POST.
 */
package com.obraren.sceneadsdk.kuaishoucore.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.obraren.sceneadsdk.base.net.HttpCallback;
import com.obraren.sceneadsdk.base.net.StandIn;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class ReportClientTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Holds either the parsed BidResponse or a "fail " + message string. The tests poll it for
     * non-null because the callback fires on another thread.
     */
    private final AtomicReference<Object> answer = new AtomicReference<>();

    private final HttpCallback<BidResponse> callback = new HttpCallback<BidResponse>() {
        @Override
        public void onSuccess(BidResponse response) {
            answer.set(response);
        }

        @Override
        public void onFail(String msg) {
            answer.set("fail " + msg);
        }
    };

    @Test
    public void eventIsPostedAndTheAnswerParsed() throws Exception {
        SdkServer server = StandIn.start(dir.getRoot());
        // Code 0 with an empty data object still counts as success.
        server.answer("{\"code\":0,\"data\":{}}");

        ReportClient.getInstance().reportEvent("bid_win", "120", callback);
        StandIn.await(() -> answer.get() != null);
        // The server is closed before its requests are read; requests() stays readable after
        // close.
        server.close();

        // If the fail string arrived instead, this cast throws ClassCastException.
        assertNotNull((BidResponse) answer.get());
        JSONObject request = server.requests().get(0);
        assertEquals("POST", request.getString("method"));
        JSONObject body = request.getJSONObject("body").getJSONObject("");
        assertEquals("bid_win", body.getString("eventName"));
        // The value "120" is sent as the first element of items, not as a top-level field.
        assertEquals("120", body.getJSONArray("items").getJSONObject(0).getString("value"));
    }

    @Test
    public void serverErrorFails() throws Exception {
        SdkServer server = StandIn.start(dir.getRoot());
        // A 500 code with a msg must reach onFail, not onSuccess.
        server.answer("{\"code\":500,\"msg\":\"down\"}");

        ReportClient.getInstance().reportEvent("bid_win", "120", callback);
        StandIn.await(() -> answer.get() != null);
        server.close();

        // while keys are hidden the message and the code share one key, and the code stands
        assertEquals("fail 500", answer.get());
    }
}
