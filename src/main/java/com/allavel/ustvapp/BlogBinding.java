package com.allavel.ustvapp;

/**
 * An account a post is bound to; the forward screen addresses its user name.
 */
public class BlogBinding {

    private String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
