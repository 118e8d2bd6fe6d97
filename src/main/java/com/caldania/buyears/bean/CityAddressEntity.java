package com.caldania.buyears.bean;

import java.io.Serializable;

/**
 * A same-city delivery address.
 */
public class CityAddressEntity implements Serializable {

    private int address_id;
    private String consignee;
    private String mobile;
    private String address;

    public int getAddress_id() {
        return address_id;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }
}
