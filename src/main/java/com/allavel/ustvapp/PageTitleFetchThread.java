/*
 * Background thread that opens a post's link, stores the final URL after redirects and the page
 * title on the span, and then reports the video type to the span's handler. Message 1 carries the
 * source URL when getVideoType returns more than -2; otherwise message 0 is sent.
 */
package com.allavel.ustvapp;

import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

class PageTitleFetchThread extends Thread {

    final MicroBlogActivity.VideoClickSpan page;
    
    final String url;    
    
    PageTitleFetchThread(MicroBlogActivity.VideoClickSpan page,String url) {
        this.page = page;
        this.url = url;
    }
    
    @Override
    public void run() {
        try {
            URL fullurl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) fullurl.openConnection();
            try {

            // getContent forces the request to run, so getURL below reflects any redirect that was
            // followed.
            conn.getContent();

            // the final url after redirects
            page.sourceUrl = conn.getURL().toString();

            if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
                
                String charset  = MicroBlogActivity.getCharsetFromHeaders(conn.getHeaderFields());
                
                InputStream is = conn.getInputStream();
                try {

                // A gzip body is unwrapped before it is decoded with the charset taken from the
                // headers.
                if (conn.getContentEncoding()!=null && conn.getContentEncoding().equalsIgnoreCase("gzip")) {
                    is = new GZIPInputStream(conn.getInputStream());
                }

                InputStreamReader isr = new InputStreamReader(is,charset);
                BufferedReader br = new BufferedReader(isr);
                String str=""; 

                StringBuffer sb = new StringBuffer("");
                
                while((str=br.readLine())!=null){ 
                    
                    String line = str.trim();
                    // Only a title that opens and closes on one trimmed line is found. For
                    // example, "<title>News</title>" yields "News" after cutting the 7-character
                    // and 8-character tags. Titles spread over several lines yield nothing.
                    if (line.startsWith("<title>") && line.endsWith("</title>")) {
                        sb.append(line.substring(7, line.length()-8));
                    }                   
                    
                } 

                page.sourceName = sb.toString();

                } finally {
                if (is != null) {
                    is.close();
                }
                }
            }
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } 
        
        page.lastResult = page.getVideoType(page.sourceUrl);

        if (page.lastResult > -2) {
            Message msg = Message.obtain(page.handler);            
            msg.what = 1;
            msg.obj = page.sourceUrl;
            msg.sendToTarget();
        } else {
            Message msg = Message.obtain(page.handler);            
            msg.what = 0;
            msg.sendToTarget();
        }

    }

}
