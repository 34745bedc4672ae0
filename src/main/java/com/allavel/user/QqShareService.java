/*
 * Posts a share to the QQ share/add_share HTTP API and turns the XML reply into a small result
 * map. shareToQzone gets the stored share token through UserService and adds the token, app id,
 * openid and format=xml to the caller's parameters before posting them all. parseResponse then
 * feeds the reply through a SAX parser with ShareResponseHandler and returns that handler's map.
 * The numeric ret field of that map picks the resultCode in the returned map. A single shared
 * instance is exposed through getInstance.
 */
package com.allavel.user;

import android.content.Context;

import com.allavel.shareclass.qq.QQzoneLogin;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import weibo4j2.http.HttpClient2;
import weibo4j2.model.PostParameter;

public class QqShareService {

	private static QqShareService instance = new QqShareService();
	
	public static QqShareService getInstance(){
		return instance;
	}
	
	
	/**
	 * Returns null for a null stream or when parsing throws. Otherwise it returns the map the
	 * handler gathered during the parse.
	 */
	public  HashMap<String,Object> parseResponse(InputStream is){
		ShareResponseHandler userResponseHandler = new ShareResponseHandler();
		HashMap<String,Object> result = null;
		try{
			if(is != null){
				SAXParserFactory factory = SAXParserFactory.newInstance();
				SAXParser parser = factory.newSAXParser();
				parser.parse(is, userResponseHandler);
				result =  userResponseHandler.getResult();	
			}	
		}catch(Exception ex){
			ex.printStackTrace();
		}
			
		return result;	
	}
	
	/**
	 * 分享到QQ空间，返回包含resultCode和result的结果
	 * resultCode说明
	 *  0	 分享成功
	 *  100016 返回码为100016、-23或-21
	 *  -1 其他未列出的返回码
	 * token为空时返回null
	 * */
	public Map<String,Object> shareToQzone(Map<String,Object> restfulParams,ShareItem shareItem,Context context){
		Map<String,Object> resultMap = null;
		String token = "";
		String oauth_consumer_key = "";
		// With a null context no token is fetched, so token stays empty and the method returns
		// null further down.
		if (context != null){
			try {
				UserService shareManager = UserService.getInstance();
				if (shareManager.hasStoredCredentials(context)) {
					if (shareItem != null) {
						String username = shareManager.getUsername();
						// The item's share username is the value that goes out as the openid
						// parameter below.
						oauth_consumer_key = shareItem.getShareUsername();
						token = shareManager.getShareToken(username, context, shareItem.getShareType());
					}
				}
			} catch (Exception e) {
				e.printStackTrace(); 
				return null;
			}
		}
		try{
			if(token != null && token.length() > 0 && !"".equals(token)){								
				// A null parameter map also yields null. Otherwise the caller's own map is changed
				// in place, with these four keys added or overwritten.
				if(restfulParams == null) return null;
				restfulParams.put("access_token", token);
				restfulParams.put("oauth_consumer_key",QQzoneLogin.appId);
				restfulParams.put("openid",oauth_consumer_key);
				restfulParams.put("format", "xml");
				
				Set<Entry<String, Object>> entrys = restfulParams.entrySet();
	            int j = 0;
	            Iterator<Entry<String, Object>> it = entrys.iterator();
	            // The array is sized after the four puts, so each entry, including the added ones,
	            // fills exactly one slot. A null key or value throws in toString and reaches the
	            // catch before the result map exists, so null is returned.
	            PostParameter[] pp = new PostParameter[restfulParams.size()];	            
	            Entry<String, Object> entry = null;
	            while(it.hasNext()){
	                entry = it.next();
	                pp[j++]=new PostParameter(entry.getKey().toString(),entry.getValue().toString());	                
	            }
	            resultMap = new HashMap<String,Object>();  
	          //调用分享接口POST /share/add_share
	            HttpClient2 client = new HttpClient2();  
	            // The body is read as a string; it is XML, not JSON, because format was set to xml
	            // above.
	            String resultJsonStr = client.post("https://graph.qq.com/share/add_share", pp,false).asString();
	            
	            //解析返回结果，截取分享错误码
	            InputStream is = new ByteArrayInputStream(resultJsonStr.getBytes());
	            HashMap<String,Object> resultXMLMap = parseResponse(is);
	            
	            // The reply must contain ret as a numeric string. Otherwise the exception reaches
	            // the catch, which returns the already created but still empty map.
	            int ret = Integer.valueOf((String)resultXMLMap.get("ret"));
	            String msg = (String)resultXMLMap.get("msg");
	        	String id = "";	        	
	            if(resultXMLMap.containsKey("share_id")){
	            	id = (String)resultXMLMap.get("share_id");
	            }	    	    
	            //对分享结果的不同返回码进行分类
	            if(ret == 0){
	            	resultMap.put("resultCode", 0);
	    			resultMap.put("result", "success");
	    			return resultMap;
	            }else if(ret == 100016 || ret == -23 || ret == -21){
					resultMap.put("resultCode", 100016);
					resultMap.put("result", "failed");
					return resultMap;
				}else if(ret == 3034){
					resultMap.put("resultCode", 3034);
					resultMap.put("result", "failed");
					return resultMap;
				}else if(ret == 3064){
					resultMap.put("resultCode", 3064);
					resultMap.put("result", "failed");
					return resultMap;
				}else if(ret == 1000){
					resultMap.put("resultCode", 1000);
					resultMap.put("result", "failed");
					return resultMap;
				}else if(ret == 100015){
					resultMap.put("resultCode", 100015);
					resultMap.put("result", "failed");
					return resultMap;
				}else{//-1
					resultMap.put("resultCode", -1);
	    			resultMap.put("result", "failed");
					return resultMap;
				}		
			}else{
				resultMap = new HashMap<String,Object>();
				resultMap.put("resultCode", 100016);
    			resultMap.put("result", "failed");
				return null;
			}
		}catch(Exception ex){
			// Every branch that fills the map returns directly, so an exception returns either
			// null or an empty map.
			ex.printStackTrace();
			return resultMap;
		}
	}

}
