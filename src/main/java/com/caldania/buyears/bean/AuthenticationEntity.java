/*
 * Serializable item for the auth list: a status flag, two drawable resource ids and a label.
 */
package com.caldania.buyears.bean;

import java.io.Serializable;

public class AuthenticationEntity implements Serializable {

    /**
     * AuthAdapter treats 1 as authenticated and every other value as not.
     */
    int isAuth = 0;
    /**
     * Drawable id shown when not authenticated.
     */
    int noAuth = 0;
    /**
     * Drawable id shown when authenticated.
     */
    int yesAuth = 0;
    String name = "";

    public AuthenticationEntity(int isAuth, int noAuth, int yesAuth, String name) {
        this.isAuth = isAuth;
        this.noAuth = noAuth;
        this.yesAuth = yesAuth;
        this.name = name;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

    public int getNoAuth() {
        return noAuth;
    }

    public void setNoAuth(int noAuth) {
        this.noAuth = noAuth;
    }

    public int getYesAuth() {
        return yesAuth;
    }

    public void setYesAuth(int yesAuth) {
        this.yesAuth = yesAuth;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
