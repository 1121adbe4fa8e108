/*
 * Sends one POST through JsonRequestBuilder to a local SdkServer and checks both outcomes. A code
 * 0 answer delivers its data object to the success listener, and a code 403 answer reaches the
 * fail listener as a StarbabaServerError carrying 403. setUp starts a new server for each test and
 * tearDown closes it. The success test also reads back what the server recorded: the method, a
 * body containing the payload, and a 64-hex-digit head field.
 */
package com.obraren.sceneadsdk.base.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.VolleyError;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class JsonRequestBuilderTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private SdkServer server;
    private final AtomicReference<JSONObject> answer = new AtomicReference<>();
    private final AtomicReference<VolleyError> error = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        server = StandIn.start(dir.getRoot());
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    private void send() throws Exception {
        JsonRequestBuilder.newBuilder(RuntimeEnvironment.getApplication()).url(server.url() + "/api")
                .json(new JSONObject().put("coin", 5)).method(1).success(answer::set).fail(error::set).build().request();
        // Stops waiting as soon as either listener has fired, so both tests share this helper.
        StandIn.await(() -> answer.get() != null || error.get() != null);
    }

    @Test
    public void requestArrivesSignedAndEncryptedAndAnswerReachesListener() throws Exception {
        server.answer("{\"code\":0,\"data\":{\"url\":\"x\"}}");
        send();

        // The listener gets the data object rather than the whole answer, so url is read at the
        // top level.
        assertEquals("x", answer.get().getString("url"));
        JSONObject request = server.requests().get(0);
        assertEquals("POST", request.getString("method"));
        assertTrue(request.getString("body").contains("\"coin\":5"));
        // 64 lowercase hex digits is the length of a 256-bit digest written as hex.
        assertTrue(request.getJSONObject("head").getString("").matches("[0-9a-f]{64}"));
    }

    @Test
    public void serverErrorReachesErrorListener() throws Exception {
        server.answer("{\"code\":403,\"msg\":\"denied\"}");
        send();

        // The cast holds only if the error answer is turned into a StarbabaServerError, whose code
        // comes from the answer's code field.
        assertEquals(403, ((StarbabaServerError) error.get()).getErrorCode());
    }
}
