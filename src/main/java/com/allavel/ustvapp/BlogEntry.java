/*
 * Plain holder for one microblog post: its id, creation time, text, thumbnail, author, title,
 * link, source URL and a list of bindings. The getters and setters only store and return values,
 * and addBinding is the one member with logic.
 */
package com.allavel.ustvapp;

import java.util.ArrayList;

public class BlogEntry {
    private String contentId;   
    private String createTime;
    private String content;
    private String thumbnailPic;
    private String userId;
    private String userName;
    private String title;
    private String link;
    private String sourceUrl;
    
    /**
     * Created empty and has no setter, so getBindings returns a list, possibly an empty one; code
     * that reads element 0 needs at least one binding added first.
     */
    private ArrayList<BlogBinding> bindings = new ArrayList<BlogBinding>();
        
    public String getLink() {
        return link;
    }
    
    /**
     * Null bindings are ignored, and duplicates are kept because the list is appended to without
     * checks.
     */
    public void addBinding(BlogBinding binding) {
        if(binding != null){
            if(bindings != null){
                bindings.add(binding);           
            }else{
                bindings = new ArrayList<BlogBinding>();
                bindings.add(binding);
            }
        }       
    }
    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContent() {
        return content;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getThumbnailPic() {
        return thumbnailPic;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public ArrayList<BlogBinding> getBindings() {
        return bindings;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setThumbnailPic(String thumbnailPic) {
        this.thumbnailPic = thumbnailPic;
    }
    
    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }
    
    public String getSourceUrl() {
        return sourceUrl;
    }
    
    @Override
    public String toString(){
        StringBuffer sb = new StringBuffer("");
        sb.append("content_id[").append(contentId).append("]");
        sb.append("content_createtime[").append(createTime).append("]");
        sb.append("thumbnail_pic[").append(thumbnailPic).append("]");
        
        
        return sb.toString();
        
    }
    
   
}
