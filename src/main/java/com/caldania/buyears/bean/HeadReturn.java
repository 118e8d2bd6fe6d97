/*
 * Wraps a single member_headpic string, which is null until setMember_headpic is called.
 */
package com.caldania.buyears.bean;

import java.io.Serializable;

public class HeadReturn implements Serializable {
    private String member_headpic;
    public String getMember_headpic() {
        return member_headpic;
    }

    public void setMember_headpic(String member_headpic) {
        this.member_headpic = member_headpic;
    }
}
