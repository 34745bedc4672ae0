/*
 * Runs a singleton local HTTP proxy thread that listens on the loopback address. Each accepted
 * connection is handed to a new ProxyConnectionThread in a shared thread group. getInstance
 * creates and starts the server on first use, and replaces it with a fresh one on the same port
 * once it has stopped. A failed bind or accept ends the loop, marks the server stopped and closes
 * the socket, so the next getInstance call starts a replacement.
 */
package com.allavel.videoplayer;

import com.allavel.common.AppLog;

import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;

public class LocalProxyServer extends Thread {
	public static String logTag = "LocalProxy";
	/**
	 * Maps a full request URL to a Referer value; connection threads query it through lookup.
	 */
	private HashMap<String, String> cache = new HashMap<String, String>();
	private static LocalProxyServer instance = null;
	/**
	 * volatile so that a flag set from another thread is seen by the accept loop.
	 */
	private volatile boolean stopped = false;
    private ServerSocket serverSocket = null;
    private int port = 8070;
    /**
     * An empty host with port 0 means no upstream proxy, so connections go straight to the
     * requested host.
     */
    private String proxyHost = "";
    private int proxyPort = 0;
    
    private int timeoutSeconds = 20000;
    private int verbosity = 1;
    private PrintStream logStream = System.out;
    
    private ThreadGroup group = new ThreadGroup("proxies");

    protected LocalProxyServer(int proxyPort)
    {
    	super();
    	this.port = proxyPort;
    }
    
    public static LocalProxyServer getInstance(){
    	if(instance == null){
    	 instance = new LocalProxyServer(8070);
    	 // A stopped instance is replaced rather than restarted, because a Java Thread can only be
    	 // started once.
    	 instance.start();
    	}else{
    		if(instance.isStopped()){
    		  AppLog.logVerbose(logTag, "trying to restart proxy");
		      instance = new LocalProxyServer(instance.port);
		      instance.start();
    		}
    	}
		return instance;
    }
    
    public String lookup(String key)
    {
    	return cache.get(key);
    }

    public void setStopped(boolean stop)
    {
    	stopped = stop;
    }
    
    public void closeServerSocket()
    {
    	AppLog.logVerbose(logTag, "closing server socket!");
    	try
    	{
    		// If the socket was never opened, the resulting exception is caught and logged like
    		// any other close error.
    		serverSocket.close();
    	}
    	catch(Exception e)
    	{
    		if (verbosity > 0)
        		logStream.println(e);
    	}
    	serverSocket = null;
    }
    
    public boolean isStopped()
    {
    	return stopped;
    }
    
    public void run() {        
        try {
	        serverSocket = new ServerSocket(this.port, 50, InetAddress.getByName("127.0.0.1"));

	        if (verbosity > 0)
	        	logStream.println("Started jProxy on port " + this.port);

	        // The flag is checked only between accepts, so setStopped alone does not wake a
	        // blocked accept; closing the server socket makes accept throw and ends the loop.
	        while (this.isStopped() == false) {
	        	Socket clientSocket = serverSocket.accept();
	        	ProxyConnectionThread connection = new ProxyConnectionThread(group, clientSocket, proxyHost, proxyPort);
	        	connection.setLogging(verbosity, logStream);
	        	connection.setTimeout(this.timeoutSeconds);
	        	connection.start();
	        	AppLog.logVerbose(logTag, group.activeCount() + " proxies are active.");
	        }

        } catch (Exception e) {
        	if (verbosity > 0)
        		logStream.println("jProxy Thread error: " + e);
        	this.setStopped(true);
        }

        this.closeServerSocket();
    }
}
