/*
 * One parsed page of posts plus the total post count reported by the service, which BlogListLoader
 * compares with the shown count to detect the end of the list.
 */
package com.allavel.ustvapp;

import java.util.ArrayList;

public class BlogResultList {

    private ArrayList<BlogEntry> items = new ArrayList<BlogEntry>();
    
    private int totalCount;
        
    public int getSize(){
        return items != null ? items.size(): 0;
    }
    
    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getSize() minus 1.
     */
    public BlogEntry getItem(int position){
        return items != null ? items.get(position) : null;
    }
    
    public void addItem(BlogEntry blogEntry){
        
        if(blogEntry != null){
            if(items != null){
                items.add(blogEntry);           
            }else{
                items = new ArrayList<BlogEntry>();
                items.add(blogEntry);
            }
        }
    }
    
    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public ArrayList<BlogEntry> getItems() {
        return items;
    }

    


}
