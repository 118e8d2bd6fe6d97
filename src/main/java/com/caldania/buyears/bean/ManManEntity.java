package com.caldania.buyears.bean;

import java.util.List;

/**
 * A shop that runs a full-reduction or free-shipping offer. The server sends its free-shipping
 * offers under activitymaillist.
 */
public class ManManEntity extends ShopEntity {

    private String province_name;
    private List<MailactivitylistBean> activitymaillist;

    public String getProvince_name() {
        return province_name;
    }

    public List<MailactivitylistBean> getActivitymaillist() {
        return activitymaillist;
    }
}
