/*
 * Runnable that fetches a URL through HttpClient3, reads the whole response and discards it,
 * swallowing every error.
 */
package com.allavel.common;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

final class UrlFetchTask implements Runnable{
	
	final Context context;
	final String url;
	
	UrlFetchTask(Context _context, String _url){
		this.context = _context;
		this.url = _url;
	}
	
	public void run() {
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(HttpClient3.openStream(context,url)));
			String line = "";
			StringBuffer sb = new StringBuffer("");
			// Reads to the end to drain the response; the collected text is never used.
			while((line=br.readLine())!=null){
				sb.append(line+"\r\n");
			}
		} catch (Exception e1) {
		} finally {
			if (br != null) {
				try { br.close(); } catch (Exception e2) { }
			}
		}
	}
}
