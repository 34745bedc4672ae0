/*
 * Base for share services that submit shares and look up fields, with subclasses supplying those
 * four operations. The only concrete code, downloadImage, copies a URL's body into the file at
 * filePath in 1 KB chunks. It returns that File, or null when any exception is thrown, and closes
 * both streams in finally.
 */
package com.allavel.user;

import com.allavel.common.AppLog;
import com.allavel.common.HttpClient3;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.Map;

public abstract class AbstractShareService {

	public abstract long submitShare(String shareUser, String token, String captcha, String message,
			int providerId);
	
	public abstract String queryField(String field, String columnName);

	public abstract String queryFieldWithKey(String pubUser, String pubSoundTrack, String field);

	public abstract Map<String,Object> fetchResult(String shareUser, String sharePass, ShareParams shareParams);
	
	/** 
	 * 从网络获(小图片)
	 */
	public File downloadImage(String imgUrl,String filePath) { 
		File f = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try { 			
			AppLog.logVerbose("ShareService","begin download smallphoto image!");
			f = new File(filePath); 
			if(!f.exists()){ 
				f.createNewFile(); 
			} 
			// Opening the output stream truncates any existing file. The file stays on disk even
			// when the copy then fails and null is returned.
			fos = new FileOutputStream(f); 
			is = HttpClient3.openStream(imgUrl);
			byte[] temp = new byte[1024];
			int i=is.read(temp);
			while(i!=-1){
				fos.write(temp,0,i);
				i = is.read(temp);
			}
			AppLog.logVerbose("ShareService","download smallphoto image end !");
		} catch (MalformedURLException e) { 
			e.printStackTrace(); 
			return null;
		} catch (IOException e) { 
			e.printStackTrace(); 
			return null;			
		} catch (Exception e) { 
			e.printStackTrace(); 
			return null;	
		}finally{
			try {
				if(is != null)
					is.close();
				if(fos != null)
					fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return f; 
	}
	
	public static String cachedValue = null;
}
