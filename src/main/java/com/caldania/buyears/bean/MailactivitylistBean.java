/*
 * Holds one free-shipping threshold; the amount stays a string exactly as the server sends it.
 */
package com.caldania.buyears.bean;

import java.io.Serializable;

/** A shop's free-shipping threshold. */
public class MailactivitylistBean implements Serializable {
    private String stasify_money;

    public String getStasify_money() {
        return stasify_money;
    }
}
