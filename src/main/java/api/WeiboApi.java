/*
 * Builds parameter lists for the Tencent Weibo endpoints and sends them through ApiClient. Text
 * posts end in postValidated against t/add, with empty jing and wei unless the caller gives them.
 * Image posts go through publishWithImage, which first downloads remote images to a temporary file
 * and then uses post with files against t/add_pic. Responses come back as raw strings.
 */
package api;

import weibo.oauth.NameValuePair2;
import weibo.oauth.OAuthParams;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class WeiboApi extends ApiClient {
	
	/**
	 * 加听
	 * http://open.t.qq.com/api/friends/add
	 */
	public String addFriend(OAuthParams oauth, String responseFormat, String name) throws Exception{
		
		List params = new ArrayList();
		params.add(new NameValuePair2("format", responseFormat));
		params.add(new NameValuePair2("name", name));
		// Only logs; postValidated then returns null for the null oauth, so nothing is sent.
		if(oauth == null){
			System.out.println("addFriend error oauth is Null");
		}
		return postValidated("http://open.t.qq.com/api/friends/add", params, oauth);
	}
	
	/**
	 * 发表一条微博
	 * http://open.t.qq.com/api/t/add
	 */
	public String publish(OAuthParams oauth, String responseFormat, String weiboFormat, String clientIp) throws Exception{
		// Empty strings stand for jing and wei, so the five-parameter form is always sent.
		return publish(oauth, responseFormat, weiboFormat, clientIp, "", "");
	}
	/**
	 * 发表一条带图片的微博
	 * @param fileName 图片地址
	 */
	public String publish(OAuthParams oauth, String responseFormat, String weiboFormat, String clientIp, String fileName) throws Exception{
		
		
		// Forwards with empty jing and wei; the image path decides between download and local
		// file.
		return publishWithImage(oauth, responseFormat, weiboFormat,clientIp, "", "", fileName);
	}
	/**
	 * 发表一条微博
	 * http://open.t.qq.com/api/t/add
	 */
	public String publish(OAuthParams oauth, String responseFormat, String weiboFormat, String clientIp, String jing, String wei) throws Exception{
		// Five pairs in fixed order; postValidated then appends the OAuth parameters before
		// signing.
		List params= new ArrayList();
		
		params.add(new NameValuePair2("format", responseFormat));
		params.add(new NameValuePair2("content", weiboFormat));
		params.add(new NameValuePair2("clientip", clientIp));
		params.add(new NameValuePair2("jing", jing));
		params.add(new NameValuePair2("wei", wei));
		
		return postValidated("http://open.t.qq.com/api/t/add", params, oauth);
	}
	
	public String publishWithImage(OAuthParams oauth, String responseFormat, String weiboFormat, String clientIp, String jing, String wei, String fileName) throws Exception{
		List params= new ArrayList();
		
		params.add(new NameValuePair2("format", responseFormat));
		params.add(new NameValuePair2("content", weiboFormat));
		params.add(new NameValuePair2("clientip", clientIp));
		params.add(new NameValuePair2("jing", jing));
		params.add(new NameValuePair2("wei", wei));
		
		List files = new ArrayList();
		
		String file = "";
		
		if(fileName.contains("http://") || fileName.contains("https://")){
			file = downloadImage(fileName);
		}else{
			file = fileName;
		}
		files.add(new NameValuePair2("pic", file));
		
		// Goes to t/add_pic through post, which sends the pic file along with the signed
		// parameters.
		return post("http://open.t.qq.com/api/t/add_pic", params, files, oauth);
	}
	
	/**
	 * 下载到临时文件, 返回其路径, 失败时为空串
	 */
	public String downloadImage(String url) throws Exception{
		// First holds the file extension used as the temporary file suffix, then the path of the
		// saved file.
		String name = "";
		if(url != null){
			if(url.trim().length() != 0){				
				try {
					//截取[.]后面的字串
					name = url.substring(url.lastIndexOf("."), url.length());
					
					InputStream inStream = new URL(url).openConnection().getInputStream();
					
					File downFile = File.createTempFile("downFile", name);
					BufferedOutputStream outStream = new BufferedOutputStream(new FileOutputStream(downFile));
					// Copies one byte at a time until read returns -1 at the end of the stream.
					for(int n;(n = inStream.read()) != -1;){
						outStream.write(n);
					}
					
					name = downFile.getPath();
					outStream.close();
					inStream.close();
					inStream.close();
					
					return name;
					
				} catch (Exception e) {
					// Any failure while opening, downloading or writing yields the empty string as
					// the result.
					name = "";
				}
			}
		}
		return name;
	}
}
