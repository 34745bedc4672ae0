/*
 * Serves one client connection of the local proxy. It reads the whole request, rewrites requests
 * addressed to the loopback proxy so they point at the original host, and connects to that host or
 * to a configured upstream proxy. It then sends the request and relays the response back.
 * relayHttp is the shared parser: it gathers the request into a buffer and streams the response to
 * the client, filtering headers both ways. On the request pass it may add a Referer taken from
 * LocalProxyServer.lookup. Both sockets are closed in the finally block whatever happens.
 */
package com.allavel.videoplayer;

import com.allavel.common.AppLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.net.Socket;

class ProxyConnectionThread extends Thread {
	private static String logTag = "ProxyThread";
	/**
	 * An empty host with port 0 means no upstream proxy; LocalProxyServer passes these values in.
	 */
	private String upstreamHost = "";
	private int upstreamPort = 0;
	private Socket clientSocket;
	private int verbosity = 0;
    private PrintStream logStream = System.out;
    /**
     * Obtained through getInstance, which starts a new server if the current one has stopped.
     */
    private LocalProxyServer proxy = LocalProxyServer.getInstance();
    
    /**
     * In milliseconds; used as the outbound socket's read timeout and overwritten by setTimeout.
     */
    private int socketTimeout = 20000;

    /**
     * Carries the rewritten request bytes and the target host and port so relayHttp can log them.
     * It is passed only when relaying a server response, and a null RequestInfo marks the
     * request-reading pass.
     */
    class RequestInfo {
    	byte[] requestBytes = null;
    	String host = "";
    	String port = "";
    }

    public ProxyConnectionThread(ThreadGroup group, Socket clientSocket, String remoteHost, int remotePort)
	{
    	
    	// The thread is named after the local port the client connected to, and joining the
    	// server's group lets activeCount include it.
    	super(group, "" + clientSocket.getLocalPort());
    	this.clientSocket = clientSocket;
    	this.upstreamHost = remoteHost;
    	this.upstreamPort = remotePort;
    }
    /**
     * Reads a start line and headers from fromStream, writes a rebuilt header block to toStream,
     * then copies the body if there is one. It takes the status code from lines starting with http
     * and the path from GET or POST lines, and captures Host, Content-Length and Content-Type. The
     * return value is the body bytes copied plus the length of the header text.
     */
    private int relayHttp(InputStream fromStream, OutputStream toStream, StringBuffer host, boolean useResponseCode, RequestInfo reqInfo)
	{
    	StringBuffer response = new StringBuffer("");
		// Defaults to 200, so a request start line or an unparsable code still allows the body to
		// be copied.
		int respCode = 200;
		int len = 0;
		int totalRead = 0;
		String url = "";
		String contentType = "";

		// read response data and code
		try
		{
    		String line = readLine(fromStream);
    		if (line != null)
    		{
	    		response.append(line + "\r\n");
	    		int start = line.indexOf(" ");
	    		if ((line.toLowerCase().startsWith("http")) 
	    				&& (start >= 0) 
	    				&& (line.indexOf(" ", start + 1) >= 0))
	    		{
	    			// For "HTTP/1.1 206 Partial Content" the text between the first two spaces,
	    			// 206, becomes respCode.
	    			String code = line.substring(start + 1, line.indexOf(" ", start + 1));
	    			try {
	    				respCode = Integer.parseInt(code);
	    			} catch (Exception cnfe){
	    				if (verbosity > 0)
	    					logStream.println("Error parsing response code " + code);
	    			}
	    		}
	    		
	    		if (((line.toLowerCase().startsWith("get")) || (line.toLowerCase().startsWith("post")))
	    				&& (start >= 0) 
	    				&& (line.indexOf(" ", start + 1) >= 0)) {
	    				// For "GET /a/b HTTP/1.1" this yields /a/b; for an absolute-form request
	    				// it yields the full http URL.
	    				url = line.substring(start + 1, line.indexOf(" ", start + 1));
	    		}
    		}
    		
    		// grab the relevant headers
    		while(true)
    		{
    			line = readLine(fromStream);
    			
    			// A blank line ends the headers; null means the stream was already exhausted.
    			if ((line == null) || (line.length() == 0))
    				break;
    			
    			// The search is a substring match, so the value kept is everything after the first
    			// "host:" in the line, trimmed.
    			int match = line.toLowerCase().indexOf("host:");
    			if (match >= 0) {
    				host.setLength(0);
    				host.append(line.substring(match + 5).trim());
    			}
    			
    			match = line.toLowerCase().indexOf("content-length:");
    			if (match >= 0)
    				len = Integer.parseInt(line.substring(match + 15).trim());

    			match = line.toLowerCase().indexOf("content-type:");
    			if (match >= 0)
    				contentType = line.substring(match + 13).trim();

    			// On the request pass only, the URL is made absolute using the Host seen so far.
    			// If the map has a referer for that URL and no Referer line was added yet, one is
    			// inserted ahead of the remaining headers.
    			if(reqInfo == null )
    			{
    				String fullUrl = url;
	    			if(!(url.toLowerCase().startsWith("http://")))
	    			{
	    				fullUrl = "http://" + host + url;
	    			}
	    			
	    			String referer = proxy.lookup(fullUrl);
	    			if(referer!=null && response.indexOf("Referer:") < 0)
	    				response.append("Referer:" +referer + "\r\n");
	    			
    			}
    			
    			// Range, Connection and Accept* headers are dropped. Because the match is a
    			// substring, Content-Range lines are dropped as well.
    			if (line.toLowerCase().indexOf("range:") >= 0 )
    			{
    				// do not forward these headers
    				continue;
    			}
    			
    			if (line.toLowerCase().indexOf("connection:")>= 0)
    			{
    				// do not forward these headers
    				continue;
    			}
    			
    			if (line.toLowerCase().startsWith("accept"))
    				continue;
    			
    			response.append(line + "\r\n");		
    		}
    		
    		// These three headers are added to every rebuilt block, whether it is a request or a
    		// response.
    		response.append("Accept: */*\r\n");
    		response.append("Accept-Encoding: gzip, deflate\r\n");
    		response.append("Accept-Language: zh-cn\r\n");

    		response.append("\r\n"); // end of headers

			// send the received headers and response code
    		toStream.write(response.toString().getBytes());
    		AppLog.logVerbose(logTag, "header: " + response);
    		
    		// read entity body and stream to the client if necessary
    		if ((respCode == 200) || (len > 0))
    		{
    			int readBytes = 0;
    			// With a known length, copying stops once that many bytes have been read instead
    			// of waiting for the end of the stream.
    			if (len > 0) {
    				useResponseCode = false;
    			}

    			try {
    				byte[] buf = new byte[4096];
    				boolean bsegmentfound = false;
    				// With useResponseCode true and no length, copying runs until the server
    				// closes the stream or the read timeout throws.
    				while(((totalRead < len) || useResponseCode)
    						&& ((readBytes = fromStream.read(buf)) >= 0))
    				{
    					toStream.write(buf, 0, readBytes);
    					toStream.flush();
    					
    					totalRead += readBytes;
    					
    					if(!bsegmentfound && reqInfo != null)
    					{
    						// At most once per response, the request and response headers are
    						// printed to standard output. This happens when more than 3000000
    						// bytes have passed, when the content type contains video, or when the
    						// target host contains a fixed name.
    						if((totalRead>3000000) || 
    								(contentType.contains("video")) || 
    								(reqInfo.host.contains("data.vod.itc.cn")) ) {
    							String wMsg = "found request:\n" + new String(reqInfo.requestBytes) + "\n" + 
    									"Response: " + response;
    							System.out.println(wMsg);
    							System.out.flush();
    							bsegmentfound = true;
    						}
    					}
    					
    				}
    			} catch (Exception e) {
    				String errMsg = "Error getting HTTP body at " + totalRead + "bytes/" + len + ": " + e;
    				if (verbosity > 0) {
    					e.printStackTrace();
    					logStream.println(errMsg);
    					if(reqInfo!=null){
    						String wMsg = "found request:\n" + new String(reqInfo.requestBytes) + "\n" + 
    								"Response: " + response;
    						logStream.println(wMsg);
    						logStream.flush();
    					} else {
    						logStream.println(response);
    					}
    				}
    			}
    		} 
		} catch (Exception e) {
			if (verbosity > 0)
				logStream.println("Error getting HTTP data: " + e);
		}
		
		//  Finish it off one way or the other
		try { toStream.flush(); } catch (Exception e) {}
		
		// The header part counts characters of the header text, not encoded bytes.
		return totalRead + response.length();
	}
    	
	/**
	 * Relays a server response while discarding the captured Host value.
	 */
	private int relayHttpQuick(InputStream fromStream, OutputStream toStream, boolean useResponseCode, RequestInfo reqInfo)
	{
		return relayHttp(fromStream, toStream, new StringBuffer(""), useResponseCode, reqInfo);
	}
	
	/**
	 * Returns one line without its terminator, splitting on LF, CR, CR LF or a zero byte. It
	 * returns null only when the stream is already at its end, and it needs a stream that supports
	 * mark, such as the BufferedInputStream used here.
	 */
	private String readLine(InputStream source)
	{
		StringBuffer line = new StringBuffer("");
		
		try {
			// Peeks one byte so that end of stream yields null instead of an empty string.
			source.mark(1);

			if (source.read() == -1)
			{
				return null;
			}
			else
			{
				source.reset();
			}
			
			int i;
			while (((i = source.read()) >= 0) && (i != 0) && (i != 10) && (i != 13)) {
				line.append((char)i);
			}
			// After a CR, a following LF is consumed; any other byte is pushed back with reset.
			if (i == 13) {
				source.mark(1);
				if (source.read() != 10) {
					source.reset();
				}
			}
		} catch (Exception e) {
			if (verbosity > 0)
				logStream.println("Error getting header: " + e);
		}
			
		// After an error, whatever part of the line was read so far is returned.
		return line.toString();
	}
	
	/**
	 * Runs relayHttp with no RequestInfo into a memory buffer, so the referer insertion applies,
	 * and returns the rebuilt bytes with the headers included.
	 */
	private byte[] readBody(InputStream fromStream, StringBuffer host, boolean useResponseCode)
	{
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		
		relayHttp(fromStream, body, host, useResponseCode, null);
		return body.toByteArray();
	}
	
	/**
	 * Used only when verbosity is above 1; it also passes no RequestInfo, so the referer logic
	 * runs on the response too.
	 */
	private byte[] readAll(InputStream fromStream, boolean useResponseCode)
	{
		return readBody(fromStream, new StringBuffer(""), useResponseCode);
	}
	
	public void setTimeout(int timeoutSeconds)
	{
		// The argument is in seconds and is stored as milliseconds; 20 becomes 20000.
		socketTimeout = timeoutSeconds * 1000;
	}
	
	public void setLogging(int verbosity, PrintStream logStream)
	{
		this.verbosity = verbosity;
		this.logStream = logStream;
	}
	
	public void run() {	
		Socket outbound = null;
		try
		{
		    long time = System.currentTimeMillis();

	        BufferedInputStream fromClient = new BufferedInputStream(clientSocket.getInputStream());            
	        BufferedOutputStream toClient = new BufferedOutputStream(clientSocket.getOutputStream());            
	        StringBuffer host = new StringBuffer("");

	        byte[] request = null;
			// With useResponseCode false, only a body with a Content-Length is read after the
			// headers, so a GET without one returns as soon as the blank line arrives.
			request = readBody(fromClient, host, false);
			
			AppLog.logVerbose(logTag, "original request: " + request);
			// the request is addressed to the local proxy: take the original host out of the url
			if(host.toString().contains("127.0.0.1"))
			{
				AppLog.logVerbose(logTag, "host is " + host.toString());
				String tmp = new String(request);
				AppLog.logVerbose(logTag, "tmp is:" + tmp);
				String oriHost = null;
				int hostStart = tmp.indexOf("http://");
				int hostEnd = tmp.indexOf("/", hostStart + 7);
				if(hostStart != -1 && hostEnd != -1)
				{
					oriHost = tmp.substring(hostStart+7, hostEnd);
				} else {
					// Fallback for a single-slash form such as /http:/a.b/x, which gives oriHost
					// a.b in the same way.
					hostStart = tmp.indexOf("http:/");
					hostEnd = tmp.indexOf("/", hostStart + 6);
					if(hostStart != -1 && hostEnd != -1)
					{
						oriHost = tmp.substring(hostStart+6, hostEnd);
					}
				}
				if(oriHost!=null)
				{
				  host.setLength(0);
				  host.append(oriHost);
				}
				// substring(0, hostStart-1) also drops the slash in front of the embedded URL
				// together with its scheme and host.
				String tmpUrl = (oriHost == null) ? tmp : tmp.substring(0, hostStart-1) + tmp.substring(hostEnd);
				
				tmpUrl = tmpUrl.replace("http://127.0.0.1:8070/", "");
				if (oriHost != null)
					tmpUrl = tmpUrl.replace("127.0.0.1:8070", oriHost);
				
				AppLog.logVerbose(logTag, "new Request:" + tmpUrl);
				AppLog.logVerbose(logTag, "host:" + host);
				
				request = tmpUrl.getBytes();
			}
			
			// Do different things depending on whether we have an alternate upstream proxy
			int len = java.lang.reflect.Array.getLength(request);

			byte[] response = null;
			String hostStr = host.toString();
			int hostPort = 80;
			// A Host such as a.b:8080 splits into host a.b and port 8080. Without a colon, or with
			// an unparsable port, port 80 is used.
			int urlPort = hostStr.indexOf(":");
			if (urlPort > 0)
			{
				try { hostPort = Integer.parseInt(hostStr.substring(urlPort + 1));	} catch (Exception e) {}
				hostStr = hostStr.substring(0, urlPort);
			}
			outbound = null;
			
			try {
				if ((upstreamHost.length() > 0) 
						&& (upstreamPort > 0))
				{
					// forward to alternate proxy
					outbound = new Socket(upstreamHost, upstreamPort);
				}
				else
				{
					outbound = new Socket(hostStr, hostPort);
				}
			} catch(Exception e) {
				// After a failed connect, this 500 text reply is buffered and outbound stays null,
				// so no relay happens; closing toClient at the end flushes the reply.
				String error = "HTTP/1.0 500\nContent Type: text/plain\n\nError connecting to the server:\n" + e + "\n";
				toClient.write(error.getBytes());
			}
			RequestInfo reqInfo = new RequestInfo();
			reqInfo.requestBytes = request;
			reqInfo.host = hostStr;
			reqInfo.port = hostPort + "";
			
			int responseLen = 0;
			
			if (outbound != null)
			{
				// The timeout bounds each blocking read from the server, which is what ends
				// streaming of bodies that have no length.
				outbound.setSoTimeout(socketTimeout);
				BufferedInputStream fromServer = new BufferedInputStream(outbound.getInputStream());            
				BufferedOutputStream toServer = new BufferedOutputStream(outbound.getOutputStream());
				
				toServer.write(request, 0, len);
				toServer.flush();
				if (verbosity > 1) {
					// reading the entire response to memory and then sending it to the client
					response = readAll(fromServer, true);
					responseLen = java.lang.reflect.Array.getLength(response);					
				} else {
					// reading the response from the server and sending it straight
					// to the client
					responseLen = relayHttpQuick(fromServer, toClient, true, reqInfo);
				}

				// Closing a socket's streams also closes the outbound socket.
				fromServer.close();
				toServer.close();
			}
			
			if (verbosity > 1 && response != null) {
				toClient.write(response, 0, responseLen);
			}

			if (verbosity > 0)
			{
				long ms = System.currentTimeMillis() - time;
				logStream.println("Request from " + clientSocket.getInetAddress().getHostAddress() + " on Port " + clientSocket.getLocalPort() + " to host " + hostStr + ":" + hostPort + "\n  (" + len + " bytes sent, " + responseLen + " bytes returned, " + Long.toString(ms) + " ms elapsed)");
				logStream.flush();
			}
			
			if (verbosity > 1 && response != null) {
				logStream.println("REQUEST:\n" + new String(request));
				logStream.println("RESPONSE:\n" + new String(response));
				logStream.flush();
			}

			// Closing toClient flushes any buffered bytes before the client socket is closed.
			toClient.close();
			fromClient.close();
			clientSocket.close();
		}		
		catch (Exception e)
		{
			if (verbosity > 0)
				logStream.println("Error in ProxyThread: " + e);
			e.printStackTrace();
		}
		finally
		{
			// Runs after both success and failure; closing an already closed socket has no effect,
			// and any error here is ignored.
			try { clientSocket.close(); } catch (Exception e) {}
			try { if (outbound != null) outbound.close(); } catch (Exception e) {}
		}
    }
}
