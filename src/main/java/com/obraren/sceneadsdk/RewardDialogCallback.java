package com.obraren.sceneadsdk;

/** What a reward dialog's content asks of its dialog. */
public interface RewardDialogCallback {

    void finishPage();

    void handleJump(String url);

    boolean isAutoPop();

    void requestClose();
}
