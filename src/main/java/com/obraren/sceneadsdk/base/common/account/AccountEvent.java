package com.obraren.sceneadsdk.base.common.account;

/**
 * A result of the app's account module, posted on EventBus: what happened (12 coin added, 13 adding
 * failed, 22 coin subtracted, 23 subtracting failed, 2 user info) and its data.
 */
public class AccountEvent {

    private final int what;
    private final Object data;

    public AccountEvent(int what, Object data) {
        this.what = what;
        this.data = data;
    }

    public int getWhat() {
        return what;
    }

    public Object getData() {
        return data;
    }
}
