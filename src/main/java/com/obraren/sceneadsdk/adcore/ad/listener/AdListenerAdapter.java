/*
 * Fans each event out over a fixed two-slot array, first slot before second, skipping a null slot,
 * so either listener may be null. setListener swaps only the first slot; AdLoader's own listener
 * uses it to send its events on to the worker's listener once it is bound.
 */
package com.obraren.sceneadsdk.adcore.ad.listener;

import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;

import java.util.function.Consumer;

/**
 * Hands each event on to a listener, and to a second one if given; override to act on an event as well.
 */
public class AdListenerAdapter implements IAdListener2 {

    /**
     * Always two entries: slot 0 can be replaced, while slot 1 is fixed at construction.
     */
    private final IAdListener[] listeners;

    public AdListenerAdapter(IAdListener listener, IAdListener also) {
        listeners = new IAdListener[]{listener, also};
    }

    /** Hands the events on to another first listener from now on. */
    public void setListener(IAdListener listener) {
        listeners[0] = listener;
    }

    /**
     * Calls run on the caller's thread, one after another, so an exception from the first listener
     * stops the second from hearing the event.
     */
    private void each(Consumer<IAdListener> event) {
        for (IAdListener listener : listeners) {
            if (listener != null) {
                event.accept(listener);
            }
        }
    }

    @Override
    public void onAdLoaded() {
        each(IAdListener::onAdLoaded);
    }

    @Override
    public void onAdShowed() {
        each(IAdListener::onAdShowed);
    }

    @Override
    public void onAdShowFailed() {
        each(IAdListener::onAdShowFailed);
    }

    @Override
    public void onAdClicked() {
        each(IAdListener::onAdClicked);
    }

    @Override
    public void onAdClosed() {
        each(IAdListener::onAdClosed);
    }

    @Override
    public void onVideoFinish() {
        each(IAdListener::onVideoFinish);
    }

    @Override
    public void onSkippedVideo() {
        each(IAdListener::onSkippedVideo);
    }

    @Override
    public void onRewardFinish() {
        each(IAdListener::onRewardFinish);
    }

    @Override
    public void onStimulateSuccess() {
        each(IAdListener::onStimulateSuccess);
    }

    @Override
    public void onAdFailed(ErrorInfo errorInfo) {
        each(listener -> {
            // Only IAdListener2 listeners hear of a load failure; a plain IAdListener is passed
            // over.
            if (listener instanceof IAdListener2) {
                ((IAdListener2) listener).onAdFailed(errorInfo);
            }
        });
    }

    @Override
    public void onAdShowFailed(ErrorInfo errorInfo) {
        each(listener -> {
            // A plain IAdListener still hears of the show failure through the no-argument form,
            // without the error details.
            if (listener instanceof IAdListener2) {
                ((IAdListener2) listener).onAdShowFailed(errorInfo);
            } else {
                listener.onAdShowFailed();
            }
        });
    }
}
