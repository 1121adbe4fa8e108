/*
 * Tests the withdraw API against a local SdkServer that answers every request with a success body
 * holding state "ok" until a test swaps the answer. WithdrawRequest's five post methods each send
 * one request and pass the answer's data to their success listener. WithdrawRequestBuilder builds
 * a request from start(), any put calls and a listener, and then sends it with submit,
 * submitWithdrawRecord or submitCancel. Every listener appends to the shared heard list, and the
 * test waits on its size before checking the server's recorded requests.
 */
package com.obraren.sceneadsdk.support.functions.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obraren.sceneadsdk.base.net.StandIn;
import com.obraren.sceneadsdk.encode.AESUtils;
import com.obraren.sceneadsdk.support.functions.withdraw.api.WithdrawRequest;
import com.obraren.sceneadsdk.support.functions.withdraw.api.WithdrawRequestBuilder;
import com.obraren.sceneadsdk.support.functions.withdraw.data.WithdrawError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
public class WithdrawTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private SdkServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Listeners may append while StandIn.await polls the size, so the list must tolerate that; the
     * setUp and tearDown that run around each test give every test its own server.
     */
    private final List<Object> heard = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandIn.start(dir.getRoot());
        server.answer("{\"code\":0,\"data\":{\"state\":\"ok\"}}");
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void eachWithdrawRequestCallReachesTheServerAndItsListenerHears() throws Exception {
        WithdrawRequest request = new WithdrawRequest(app);
        // Each call passes a success listener and null for the error listener, so a failed answer
        // would leave heard short and the await would not finish.
        request.postWithdraw(3, "acc", "name", heard::add, null);
        request.postQuery("bill", heard::add, null);
        request.postVerify("phone", "code", heard::add, null);
        request.postStatus("bill", heard::add, null);
        request.postRecord("bill", heard::add, null);
        StandIn.await(() -> heard.size() == 5);

        assertEquals(5, server.requests().size());
        // All five answers are identical, so any index would hold state "ok" whatever order the
        // answers arrived in.
        assertEquals("ok", ((JSONObject) heard.get(4)).getString("state"));
    }

    @Test
    public void builderSubmitsEncryptedPayloadRecordAndCancel() throws Exception {
        new WithdrawRequestBuilder(app).start().setSuccessListener(heard::add).submit("user-9", 100, 1.5, 7);
        // Waiting after each submit keeps the requests in send order, so request 0 is the submit
        // and request 1 is the record query.
        StandIn.await(() -> heard.size() == 1);
        new WithdrawRequestBuilder(app).start().put("page", 2).setSuccessListener(heard::add).submitWithdrawRecord();
        StandIn.await(() -> heard.size() == 2);
        // The failure answer is set before the cancel only, so the two earlier requests still
        // succeed.
        server.answer("{\"code\":500,\"msg\":\"closed\"}");
        new WithdrawRequestBuilder(app).start().setErrorListener(heard::add).submitCancel();
        StandIn.await(() -> heard.size() == 3);

        // The submit body nests its payload as an encrypted string, and decrypting it with
        // AESUtils must reveal the user id.
        String payload = server.requests().get(0).getJSONObject("body").getJSONObject("").getString("");
        assertTrue(AESUtils.decrypt(payload).contains("user-9"));
        assertTrue(server.requests().get(1).getString("body").contains("\"page\":2"));
        // The error listener gets a WithdrawError whose code is 11, not the server's 500.
        assertEquals(11, ((WithdrawError) heard.get(2)).getCode());
    }
}
