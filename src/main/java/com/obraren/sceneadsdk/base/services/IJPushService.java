package com.obraren.sceneadsdk.base.services;

/** The app's push module: the screen that shows a pushed page. */
public interface IJPushService {

    Class<?> getDetailActivity();
}
