/*
 * Media URI, title and optional metadata in final fields; each string is copied, so a null uri or
 * title throws, while null metadata stays null.
 */
package com.allavel.dlna;

public class MediaInfo2 implements Cloneable {
	public final String uri;
	public final String title;
	public final String metadata;
	
	public MediaInfo2(String uri, String title, String metadata) {
		this.uri = new String(uri);
		this.title = new String(title);
		if (metadata != null)
			this.metadata = new String(metadata);
		else
			this.metadata = null;
	}
	
	public Object clone(){
		
		Object o=null;
		try{
			
			 //调用Object类的克隆方法
			o=super.clone();
			
		}catch(CloneNotSupportedException e){
			
			e.printStackTrace();
		}
		// Gives a shallow copy; null is returned only if cloning throws, which Cloneable prevents.
		return o;
	}
}
