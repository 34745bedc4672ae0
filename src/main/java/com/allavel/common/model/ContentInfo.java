/*
 * Serializable, cloneable holder for one content item's title, description, id, creation time and
 * thumbnail URL; only the title and description are exposed through getters.
 */
package com.allavel.common.model;

import java.io.Serializable;

public class ContentInfo implements Serializable, Cloneable {
	 private String title;
	 private String description;
	 private String contentId; //content id
	 private String createTime; 
	 private String thumbnailUrl;		
	 
	 public String getTitle() {
	 	return title;
	 }    
	 public String getDescription() {        
		 return description;
	 }
	 
	 @Override
	 public Object clone() {
		 // contentInfo stays null if super.clone throws, so callers of clone can receive null.
		 ContentInfo contentInfo = null;
		 try{
			 contentInfo = (ContentInfo) super.clone();	 //浅复制
	     }catch(CloneNotSupportedException e) { 
	         e.printStackTrace();  
	     } 
	     return contentInfo;       
	 } 
	 
	 @Override
	 public String toString() {
			// The text lists only the id, creation time and thumbnail, each written as
			// name[value]; a null field appears as "null".
			StringBuffer strBuff = new StringBuffer("");
			strBuff.append("content_id[").append(contentId).append("]");   
			strBuff.append("content_createtime[").append(createTime).append("]");
			strBuff.append("thumbnail_pic[").append(thumbnailUrl).append("]");
			
			return strBuff.toString();
	} 
}
