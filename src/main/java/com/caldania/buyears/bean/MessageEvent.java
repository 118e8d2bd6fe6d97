/*
 * Carries a message text and an optional count together; the one-argument constructor leaves count
 * at 0.
 */
package com.caldania.buyears.bean;

public class MessageEvent {

    private String message;
    private int count;

    public MessageEvent(String message) {
        this.message = message;
    }

    public MessageEvent(String message, int count) {
        this.message = message;
        this.count = count;
    }

    public String getMessage() {
        return message;
    }

    public int getCount() {
        return count;
    }
}
