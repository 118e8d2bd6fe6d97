/*
 * Builds a chat-framework user whose name is lowercased before it reaches the superclass.
 */
package com.caldania.buyears.bean.huanxin;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser {
    public RobotUser(String username) {
        super(username.toLowerCase());
    }
}
