package com.obraren.sceneadsdk.base.beans.wheel;

import java.io.Serializable;

/** The wheel page's config, parsed from a launch; the wheel's module reads it. */
public class WheelConfigBean implements Serializable {
}
