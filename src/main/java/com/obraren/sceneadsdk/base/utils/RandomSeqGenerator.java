package com.obraren.sceneadsdk.base.utils;

import java.util.Random;

/**
 * Random sequence ids that tag one load of a position.
 */
public final class RandomSeqGenerator {

    private static final Random RANDOM = new Random();

    private RandomSeqGenerator() {
    }

    public static int nextSeqId() {
        return RANDOM.nextInt(Integer.MAX_VALUE);
    }
}
