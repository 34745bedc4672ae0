/*
 * Signs and sends API requests. Each method appends the OAuth parameters to the caller's list,
 * builds a signed query string with the consumer secret and the token secret, and passes the
 * trimmed URL and query to the shared ResponseParser. The methods differ only in HTTP method and
 * in whether files go along.
 */
package api;

import weibo.http.HttpRequest;
import weibo.http.ResponseParser;
import weibo.oauth.OAuthParams;

import java.util.List;

public class ApiClient {
	
	/**
	 * One parser per client, used for every request it sends.
	 */
	ResponseParser responseParser = new ResponseParser();
	/**
	 * get method
	 */
	public String get(String url, List params, OAuthParams oauth) throws Exception
	{
		// Changes the caller's list, so passing the same list again adds the OAuth parameters a
		// second time.
		params.addAll(oauth.getParameters());
		String rtn = new HttpRequest().buildSignedQuery(url, "GET", oauth.getConsumerSecret(), oauth.getOauthTokenSecret(), params);
		return responseParser.get(url.trim(), rtn.trim());
	}
	
	/**
	 * post method, sends the files along with the signed parameters
	 */
	public String post(String url, List params, List files, OAuthParams oauth) throws Exception
	{
		params.addAll(oauth.getParameters());
		String rtn = new HttpRequest().buildSignedQuery(url, "POST", oauth.getConsumerSecret(), oauth.getOauthTokenSecret(), params);
		// Files travel separately from the signed parameters, so they are not part of the
		// signature.
		return responseParser.postWithFiles(url.trim(), rtn.trim(),files);
		
	}

	/**
	 * post method, returns null when url is blank or params or oauth is null
	 */
	public String postValidated(String url, List params, OAuthParams oauth)throws Exception {
		// url must not be null; a blank url, a null params or a null oauth returns null without
		// sending anything.
		if(url.trim().length() != 0){
			if(params != null){
				if(oauth != null){
					params.addAll(oauth.getParameters());
					
					String rtn = new HttpRequest().buildSignedQuery(url, "POST", oauth.getConsumerSecret(), oauth.getOauthTokenSecret(), params);
					return responseParser.post(url.trim(), rtn.trim());
				}
			}
		}
		
		return null;
	}
}
