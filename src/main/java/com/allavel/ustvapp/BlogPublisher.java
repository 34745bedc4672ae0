package com.allavel.ustvapp;

/**
 * The account that published a post: the first binding of its entry, with the name and avatar
 * the list row shows.
 */
public class BlogPublisher extends BlogBinding {

    private String name;
    private String avatarUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
