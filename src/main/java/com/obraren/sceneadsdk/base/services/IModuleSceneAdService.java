package com.obraren.sceneadsdk.base.services;

/** The app's own facts: its product id. */
public interface IModuleSceneAdService {

    String getPrdId();
}
