/*
 * Holds the app's ids and keys for each ad network, the product id, the reward unit and four
 * switches. All of them are filled through the nested Builder and read back through plain getters.
 * getKeysByAdSource is the only logic: it pairs each network's lookup key with its one or two
 * value fields and returns the values that are set for one key. Builder writes straight into a
 * single SceneAdParams instance, which build returns without copying. Fields keep their Java
 * defaults, null and false, until a setter is called.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.text.TextUtils;

import strings.codec.decode.LogStringHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's parameters for the SDK: the ad networks' ids, the product and the switches.
 * Built with {@link Builder} and handed to {@link AdCoreConfig#init}.
 */
public class SceneAdParams {

    /**
     * One or two values per network; any left unset stay null and getKeysByAdSource skips them.
     * Networks with two values (mobvista, sigmob, vloveplayer, mercury, wangMai, um, mobTech) keep
     * them in two fields that the lookup returns together, in field order.
     */
    private String tuiaAppKey;
    private String gdtAppId;
    private String csjAppId;
    private String csjMediationAppId;
    private String mobvistaAppId;
    private String mobvistaAppKey;
    private String tongWanAppKey;
    private String adTalkAppKey;
    private String kuaiShouAppId;
    private String sigmobAppId;
    private String sigmobAppKey;
    private String plbAppKey;
    private String vloveplayerAppId;
    private String vloveplayerApiKey;
    private String hongYiAppId;
    private String mercuryMediaId;
    private String mercuryMediaKey;
    private String oneWayAppId;
    private String baiduAppId;
    private String wangMaiAppKey;
    private String wangMaiApptoken;
    private String kleinAppId;
    private String mustangAppId;
    private String inmobiAppId;
    private String bingomobiAppId;
    private String iqiyiAppId;
    private String umAppKey;
    private String umAppSecret;
    private String mobTechAppKey;
    private String mobTechAppSecret;
    private String oppoAppId;
    private String vivoAppId;
    /**
     * Neither value belongs to any network row, so getKeysByAdSource never returns them; this
     * class only stores them and reads them back.
     */
    private String productId;
    private String rewardUnit;
    /**
     * The switches are false unless the builder sets them; nothing in this class reads them.
     */
    private boolean debug;
    private boolean enableInnerAttribution;
    private boolean forceNatureUser;
    private boolean enableLocationAttribution;

    /**
     * Each getter returns the exact reference the builder stored, or null when that setter was
     * never called.
     */
    public String getTuiaAppKey() {
        return tuiaAppKey;
    }

    public String getGdtAppId() {
        return gdtAppId;
    }

    public String getCsjAppId() {
        return csjAppId;
    }

    public String getCsjMediationAppId() {
        return csjMediationAppId;
    }

    public String getMobvistaAppId() {
        return mobvistaAppId;
    }

    public String getMobvistaAppKey() {
        return mobvistaAppKey;
    }

    public String getTongWanAppKey() {
        return tongWanAppKey;
    }

    public String getAdTalkAppKey() {
        return adTalkAppKey;
    }

    public String getKuaiShouAppId() {
        return kuaiShouAppId;
    }

    public String getSigmobAppId() {
        return sigmobAppId;
    }

    public String getSigmobAppKey() {
        return sigmobAppKey;
    }

    public String getPlbAppKey() {
        return plbAppKey;
    }

    public String getVloveplayerAppId() {
        return vloveplayerAppId;
    }

    public String getVloveplayerApiKey() {
        return vloveplayerApiKey;
    }

    public String getHongYiAppId() {
        return hongYiAppId;
    }

    public String getMercuryMediaId() {
        return mercuryMediaId;
    }

    public String getMercuryMediaKey() {
        return mercuryMediaKey;
    }

    public String getOneWayAppId() {
        return oneWayAppId;
    }

    public String getBaiduAppId() {
        return baiduAppId;
    }

    public String getWangMaiAppKey() {
        return wangMaiAppKey;
    }

    public String getWangMaiApptoken() {
        return wangMaiApptoken;
    }

    public String getKleinAppId() {
        return kleinAppId;
    }

    public String getMustangAppId() {
        return mustangAppId;
    }

    public String getInmobiAppId() {
        return inmobiAppId;
    }

    public String getBingomobiAppId() {
        return bingomobiAppId;
    }

    public String getIqiyiAppId() {
        return iqiyiAppId;
    }

    public String getUmAppKey() {
        return umAppKey;
    }

    public String getUmAppSecret() {
        return umAppSecret;
    }

    public String getMobTechAppKey() {
        return mobTechAppKey;
    }

    public String getMobTechAppSecret() {
        return mobTechAppSecret;
    }

    public String getOppoAppId() {
        return oppoAppId;
    }

    public String getVivoAppId() {
        return vivoAppId;
    }

    public String getProductId() {
        return productId;
    }

    public String getRewardUnit() {
        return rewardUnit;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isEnableInnerAttribution() {
        return enableInnerAttribution;
    }

    public boolean isForceNatureUser() {
        return forceNatureUser;
    }

    public boolean isEnableLocationAttribution() {
        return enableLocationAttribution;
    }

    /** The app's ids for the network with this key (as {@link SourceManager} keys them), those that are set. */
    public List<String> getKeysByAdSource(String key) {
        // The table is rebuilt on every call from the fields' current values, so it sees whatever
        // the builder has set, even after build. Column 0 is the lookup key and the remaining
        // columns are that network's values.
        String[][] idsByKey = {
                {LogStringHelper.getText(""), gdtAppId},
                {LogStringHelper.getText(""), csjAppId},
                {LogStringHelper.getText(""), csjMediationAppId},
                {LogStringHelper.getText(""), mobvistaAppId, mobvistaAppKey},
                {LogStringHelper.getText(""), tongWanAppKey},
                {LogStringHelper.getText(""), adTalkAppKey},
                {LogStringHelper.getText(""), kuaiShouAppId},
                {LogStringHelper.getText(""), sigmobAppId, sigmobAppKey},
                {LogStringHelper.getText(""), plbAppKey},
                {LogStringHelper.getText(""), vloveplayerAppId, vloveplayerApiKey},
                {LogStringHelper.getText(""), hongYiAppId},
                {LogStringHelper.getText(""), mercuryMediaId, mercuryMediaKey},
                {LogStringHelper.getText(""), oneWayAppId},
                {LogStringHelper.getText(""), tuiaAppKey},
                {LogStringHelper.getText(""), baiduAppId},
                {LogStringHelper.getText(""), wangMaiAppKey, wangMaiApptoken},
                {LogStringHelper.getText(""), kleinAppId},
                {LogStringHelper.getText(""), mustangAppId},
                {LogStringHelper.getText(""), inmobiAppId},
                {LogStringHelper.getText(""), bingomobiAppId},
                {LogStringHelper.getText(""), iqiyiAppId},
                {LogStringHelper.getText(""), umAppKey, umAppSecret},
                {LogStringHelper.getText(""), mobTechAppKey, mobTechAppSecret},
                {LogStringHelper.getText(""), oppoAppId},
                {LogStringHelper.getText(""), vivoAppId}
        };
        // The list starts empty and stays empty when no row matches, so callers get an empty list
        // rather than null.
        List<String> ids = new ArrayList<>();
        for (String[] entry : idsByKey) {
            // Only the first row whose key equals the argument is read: the break stops the scan,
            // so a later row that compared equal would never be reached.
            if (entry[0].equals(key)) {
                for (int i = 1; i < entry.length; i++) {
                    // TextUtils.isEmpty is true for both null and the empty string, so unset or
                    // blank values are dropped. For example, the mobvista row with mobvistaAppId
                    // "a1" and mobvistaAppKey null yields the list ["a1"].
                    if (!TextUtils.isEmpty(entry[i])) {
                        ids.add(entry[i]);
                    }
                }
                break;
            }
        }
        return ids;
    }

    /**
     * Each call makes a new builder, and so a new params object.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Every setter returns the builder so calls can chain. Calling the same setter again
     * overwrites the field, so the last value given wins.
     */
    public static class Builder {

        /**
         * This is the one instance that build hands out. Setters called after build still write
         * into it, and calling build twice returns the same object.
         */
        private final SceneAdParams params = new SceneAdParams();

        /**
         * Each setter stores its argument as given, null and empty included, with no trimming or
         * validation. An empty string set here is later dropped by getKeysByAdSource, just like
         * null.
         */
        public Builder tuiaAppKey(String tuiaAppKey) {
            params.tuiaAppKey = tuiaAppKey;
            return this;
        }

        public Builder gdtAppId(String gdtAppId) {
            params.gdtAppId = gdtAppId;
            return this;
        }

        public Builder csjAppId(String csjAppId) {
            params.csjAppId = csjAppId;
            return this;
        }

        public Builder csjMediationAppId(String csjMediationAppId) {
            params.csjMediationAppId = csjMediationAppId;
            return this;
        }

        public Builder mobvistaAppId(String mobvistaAppId) {
            params.mobvistaAppId = mobvistaAppId;
            return this;
        }

        public Builder mobvistaAppKey(String mobvistaAppKey) {
            params.mobvistaAppKey = mobvistaAppKey;
            return this;
        }

        public Builder tongWanAppKey(String tongWanAppKey) {
            params.tongWanAppKey = tongWanAppKey;
            return this;
        }

        public Builder adTalkAppKey(String adTalkAppKey) {
            params.adTalkAppKey = adTalkAppKey;
            return this;
        }

        public Builder kuaiShouAppId(String kuaiShouAppId) {
            params.kuaiShouAppId = kuaiShouAppId;
            return this;
        }

        public Builder sigmobAppId(String sigmobAppId) {
            params.sigmobAppId = sigmobAppId;
            return this;
        }

        public Builder sigmobAppKey(String sigmobAppKey) {
            params.sigmobAppKey = sigmobAppKey;
            return this;
        }

        public Builder plbAppKey(String plbAppKey) {
            params.plbAppKey = plbAppKey;
            return this;
        }

        public Builder vloveplayerAppId(String vloveplayerAppId) {
            params.vloveplayerAppId = vloveplayerAppId;
            return this;
        }

        public Builder vloveplayerApiKey(String vloveplayerApiKey) {
            params.vloveplayerApiKey = vloveplayerApiKey;
            return this;
        }

        public Builder hongYiAppId(String hongYiAppId) {
            params.hongYiAppId = hongYiAppId;
            return this;
        }

        public Builder mercuryMediaId(String mercuryMediaId) {
            params.mercuryMediaId = mercuryMediaId;
            return this;
        }

        public Builder mercuryMediaKey(String mercuryMediaKey) {
            params.mercuryMediaKey = mercuryMediaKey;
            return this;
        }

        public Builder oneWayAppId(String oneWayAppId) {
            params.oneWayAppId = oneWayAppId;
            return this;
        }

        public Builder baiduAppId(String baiduAppId) {
            params.baiduAppId = baiduAppId;
            return this;
        }

        public Builder wangMaiAppKey(String wangMaiAppKey) {
            params.wangMaiAppKey = wangMaiAppKey;
            return this;
        }

        public Builder wangMaiApptoken(String wangMaiApptoken) {
            params.wangMaiApptoken = wangMaiApptoken;
            return this;
        }

        public Builder kleinAppId(String kleinAppId) {
            params.kleinAppId = kleinAppId;
            return this;
        }

        public Builder mustangAppId(String mustangAppId) {
            params.mustangAppId = mustangAppId;
            return this;
        }

        public Builder inmobiAppId(String inmobiAppId) {
            params.inmobiAppId = inmobiAppId;
            return this;
        }

        public Builder bingomobiAppId(String bingomobiAppId) {
            params.bingomobiAppId = bingomobiAppId;
            return this;
        }

        public Builder iqiyiAppId(String iqiyiAppId) {
            params.iqiyiAppId = iqiyiAppId;
            return this;
        }

        public Builder umAppKey(String umAppKey) {
            params.umAppKey = umAppKey;
            return this;
        }

        public Builder umAppSecret(String umAppSecret) {
            params.umAppSecret = umAppSecret;
            return this;
        }

        public Builder mobTechAppKey(String mobTechAppKey) {
            params.mobTechAppKey = mobTechAppKey;
            return this;
        }

        public Builder mobTechAppSecret(String mobTechAppSecret) {
            params.mobTechAppSecret = mobTechAppSecret;
            return this;
        }

        public Builder oppoAppId(String oppoAppId) {
            params.oppoAppId = oppoAppId;
            return this;
        }

        public Builder vivoAppId(String vivoAppId) {
            params.vivoAppId = vivoAppId;
            return this;
        }

        public Builder productId(String productId) {
            params.productId = productId;
            return this;
        }

        public Builder rewardUnit(String rewardUnit) {
            params.rewardUnit = rewardUnit;
            return this;
        }

        public Builder debug(boolean debug) {
            params.debug = debug;
            return this;
        }

        public Builder enableInnerAttribution(boolean enableInnerAttribution) {
            params.enableInnerAttribution = enableInnerAttribution;
            return this;
        }

        public Builder forceNatureUser(boolean forceNatureUser) {
            params.forceNatureUser = forceNatureUser;
            return this;
        }

        public Builder enableLocationAttribution(boolean enableLocationAttribution) {
            params.enableLocationAttribution = enableLocationAttribution;
            return this;
        }

        /**
         * Returns the live instance with no checks and no copy; nothing here requires any id to be
         * set.
         */
        public SceneAdParams build() {
            return params;
        }
    }
}
