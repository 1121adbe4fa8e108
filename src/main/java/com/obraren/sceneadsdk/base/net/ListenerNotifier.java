package com.obraren.sceneadsdk.base.net;

/**
 * {@link ResponseDispatcher} under the name the pre-download code uses.
 */
public class ListenerNotifier extends ResponseDispatcher {
}
