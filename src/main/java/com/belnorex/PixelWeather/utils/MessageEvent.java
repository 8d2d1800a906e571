package com.belnorex.PixelWeather.utils;

/**
 * An EventBus message; 10 hides the privacy policy's red dots.
 */
public class MessageEvent {
    private final int message;

    public MessageEvent(int message) {
        this.message = message;
    }

    public int getMessage() {
        return message;
    }
}
