package com.obraren.sceneadsdk.support;

/** The code's hidden-bytes helper: a pass-through that hands back its argument. */
public final class BytesDecoder {

    private BytesDecoder() {
    }

    public static byte[] decode(byte[] data) {
        return data;
    }
}
