package com.obraren.sceneadsdk.adcore.ad.data;

import java.util.List;

/**
 * The positions whose loaded ads fill the high-ecpm pool.
 */
public class HighEcpmPositionConfigBean {

    public List<String> positions;
}
