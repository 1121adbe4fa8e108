package com.obraren.sceneadsdk.support.functions.withdraw.data;

/** A failed withdraw call: its code (11 for a network failure) and message. */
public class WithdrawError {

    private final int code;
    private final String message;

    public WithdrawError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
