package com.caldania.buyears.bean;

import java.io.Serializable;

/** A shop's "spend stasify_money, get reduce_money off" offer. */
public class ActivitylistBean implements Serializable {
    private String stasify_money;
    private String reduce_money;

    public String getStasify_money() {
        return stasify_money;
    }

    public String getReduce_money() {
        return reduce_money;
    }
}
