/*
 * Sends a privacy choice through PrivacyRequest and three events through PrivacySensorsTracker to
 * a local SdkServer. It checks the one value each request carries, then reads the bundled
 * privacy_config.json asset and checks one category mapping.
 */
package com.obraren.sceneadsdk.privacyAgreement;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ResourceUtils;
import com.obraren.sceneadsdk.base.net.StandIn;
import com.obraren.sceneadsdk.privacyAgreement.bean.PrivacyConfigBean;
import com.obraren.sceneadsdk.privacyAgreement.net.PrivacyRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void choiceIsPostedAndTracked_assetHoldsCategories() throws Exception {
        SdkServer server = StandIn.start(dir.getRoot());
        // One report and three tracker calls give four requests, which is the count the wait below
        // expects.
        PrivacyRequest.getInstance().reportPrivacy("rule-1", "", "cat-1");
        PrivacySensorsTracker.trackPrivacyPair(5, 6);
        PrivacySensorsTracker.trackPrivacySingle(7);
        PrivacySensorsTracker.trackPrivacyPairAlt(8, 9);
        StandIn.await(() -> server.requests().size() == 4);
        server.close();
        // Hidden keys are one key "": the last value put stands.
        List<String> sent = new ArrayList<>();
        for (JSONObject request : server.requests()) {
            JSONObject data = request.getJSONObject("body").getJSONObject("");
            // Tracker events keep their value inside "properties", while the privacy report keeps
            // it directly in the data object, so each request yields exactly one string.
            sent.add(String.valueOf(data.has("properties") ? data.getJSONObject("properties").get("") : data.get("")));
        }
        // Sorted because the four requests can arrive in any order.
        Collections.sort(sent);
        assertEquals(List.of("5", "7", "8", "cat-1"), sent);

        // PrivacyConfigLoader reads the asset under a hidden name; read here under its file name.
        List<PrivacyConfigBean> beans = JSON.parseArray(ResourceUtils.readAssets2String("privacy_config.json"), PrivacyConfigBean.class);
        // get() throws NoSuchElementException if no bean maps "step", so a missing entry fails
        // here.
        PrivacyConfigBean step = beans.stream().filter(b -> "step".equals(b.categoryIn)).findFirst().get();
        assertEquals("health", step.categoryOut);
    }
}
