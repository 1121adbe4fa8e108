package com.obraren.sceneadsdk.support.functions.withdraw.api;

/** Marks the withdraw calls to the SDK server. */
public interface WithdrawApi {
}
