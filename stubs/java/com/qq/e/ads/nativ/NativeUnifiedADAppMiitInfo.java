// Stand-in for the GDT ad SDK (com.qq.e), which cannot be had here: only what the project calls.
package com.qq.e.ads.nativ;

/** The compliance data of an app ad; the stand-in's ads are not app ads. */
public interface NativeUnifiedADAppMiitInfo {

    String getVersionName();

    String getAuthorName();

    String getPrivacyAgreement();

    String getPermissionsUrl();
}
