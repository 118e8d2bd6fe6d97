/*
 * Holds one evaluation entry: member picture and name as text, an int assess_type, and
 * created_time kept as a string that is never parsed.
 */
package com.caldania.buyears.bean;

import java.io.Serializable;

public class EvaluateEntity implements Serializable {

    private  String member_headpic;
    private  String member_username;
    /**
     * assess_type reads 0 until it is set, so an unset value cannot be told apart from a stored 0.
     */
    private  int assess_type;
    private  String created_time;

    public String getMember_headpic() {
        return member_headpic;
    }

    public void setMember_headpic(String member_headpic) {
        this.member_headpic = member_headpic;
    }

    public String getMember_username() {
        return member_username;
    }

    public void setMember_username(String member_username) {
        this.member_username = member_username;
    }

    public int getAssess_type() {
        return assess_type;
    }

    public void setAssess_type(int assess_type) {
        this.assess_type = assess_type;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }
}
