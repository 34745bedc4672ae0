/*
 * Background thread that POSTs the given form parameters to a URL with commons-httpclient. The
 * file is deleted only when the server answers 200 and the body, with CR-LF pairs removed, is
 * exactly "ok". Exceptions are caught and ignored, and the connection is released afterwards.
 */
package com.allavel.ustvapp;

import android.app.Activity;

import com.allavel.common.StringUtils2;

import java.io.File;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;

class UploadThread extends Thread {
	final Activity activity;
	final String url;
	final NameValuePair[] params;
	final File file;
	
	UploadThread(Activity _act, final String _url, final NameValuePair[] _params,
			final File _file)
	{
		activity = _act;
		url = _url;
		params = _params;
		file = _file;
	}
	
	@Override
	public void run() {
        // create a singular HttpClient object
		HttpClient httpClient = new HttpClient();

        PostMethod postMethod = new PostMethod(url);
        postMethod.setRequestBody(params);
        
        try {
			int statusCode = httpClient.executeMethod(postMethod);

			if (statusCode == HttpStatus.SC_OK) {
				String s = postMethod.getResponseBodyAsString();
				// Because of this step, a body of "ok\r\n" also counts as success.
				s = StringUtils2.replace(s, "\r\n", "");
				if("ok".equals(s)){
					//上传成功，删除文件
					file.delete();
				}
			}
		} catch (Exception e) {
		}
        
		// Runs after both success and a caught exception.
		postMethod.releaseConnection();
	}
}
