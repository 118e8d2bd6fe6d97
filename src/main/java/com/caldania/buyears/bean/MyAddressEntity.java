/*
 * One saved shipping address as the server returns it; is_default is the only field with a setter,
 * so the default mark can change locally while the rest stays as received.
 */
package com.caldania.buyears.bean;

import java.io.Serializable;

/**
 * A shipping address of the member.
 */
public class MyAddressEntity implements Serializable {

    private int address_id;
    private String consignee;
    /**
     * Full number as received; ByteUtils.formatMobile can mask it for display.
     */
    private String mobile;
    private String zip_code;
    private String province_name;
    private String city_name;
    private String district_name;
    private String address;
    /**
     * 1 for the default address, 0 otherwise.
     */
    private int is_default;

    public int getAddress_id() {
        return address_id;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public String getZip_code() {
        return zip_code;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public String getAddress() {
        return address;
    }

    public int getIs_default() {
        return is_default;
    }

    /**
     * Changes only this in-memory object; clearing the mark on the other addresses in a list is
     * left to the caller.
     */
    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }
}
