/*
 * Shows a help screen that can check whether a fixed list of endpoints is reachable.
 * UrlCheckThread walks urls in order, calling probeUrl for an HTTP result code and resolveHost for
 * the host's IP. It posts one Message per URL to handler, a HelpMessageHandler built around this
 * activity. onCreate posts a separate what = 0 message carrying the KsAppInfo extra.
 * inflateDialogView fills the per-endpoint TextView and ProgressBar fields from a dialog layout,
 * so those fields stay null until it runs. Back, detection and feedback clicks go to listener
 * objects that are given this activity.
 */
package com.allavel.other;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allavel.AppResources;
import com.allavel.common.AppConfig;
import com.allavel.common.ImageLoader;
import com.allavel.common.activity.BaseActivity;
import com.allavel.ksfamily.KsAppInfo;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

public class KSHelpActivity extends BaseActivity {

	private String tag = "KSHelpActivity";
	
	Context context = null;
	
	private final int stateIdle     = 0;
	private final int stateConnecting = 1;
    private final int stateChecking = 2;
    private final int stateSucceeded= 3;
    private final int stateFailed   = 4;
    private final int stateTimedOut = 5;
    private final int stateCancelled= 6;
    private final int stateRetrying = 7;
    private final int statePaused  =  8;
    private final int stateFinished  =9;

	private KsAppInfo appInfo = null;
	
	private ImageLoader appConfig = null;
	
	String lastUrl = null;
	
	AlertDialog.Builder dialogBuilder = null;
	
	/**
	 * These are nine label, state and progress-bar triples, the same count as the entries in urls;
	 * only inflateDialogView assigns them.
	 */
	TextView serviceConfigText = null;
	TextView serviceConfigState = null;
	ProgressBar serviceConfigBar = null;
	
	TextView urlText = null;
	TextView urlState = null;
	ProgressBar urlBar = null;
	
	
	TextView singleAssetPrefixText = null;
	TextView singleAssetPrefixState = null;
	ProgressBar singleAssetPrefixBar = null;
	
	TextView serviceText = null;
	TextView serviceState = null;
	ProgressBar serviceBar = null;
	
	TextView service1Text = null;
	TextView service1State = null;
	ProgressBar service1Bar = null;
	
	TextView service2Text = null;
	TextView service2State = null;
	ProgressBar service2Bar = null;
	
	TextView service3Text = null;
	TextView service3State = null;
	ProgressBar service3Bar = null;
	
	TextView service4Text = null;
	TextView service4State = null;
	ProgressBar service4Bar = null;
	
	TextView service5Text = null;
	TextView service5State = null;
	ProgressBar service5Bar = null;
	
	View dialogView = null;;
	
	/**
	 * UrlCheckThread probes these in array order and reports the entry at index i with
	 * Message.what = i + 1. Reordering or inserting entries therefore shifts which what value each
	 * endpoint gets. The six literal entries differ only in host name.
	 */
	public String[] urls = { 
			AppConfig.serviceConfigUrl,
			AppConfig.cnzzStatsUrl,
			AppConfig.solrIndexUrl,
			"http://service.media.example/test.jsp?sourceUrl=www.player.example&hd=1",
			"http://service1.media.example/test.jsp?sourceUrl=www.player.example&hd=1",
			"http://service2.media.example/test.jsp?sourceUrl=www.player.example&hd=1",
			"http://service3.media.example/test.jsp?sourceUrl=www.player.example&hd=1",
			"http://service4.media.example/test.jsp?sourceUrl=www.player.example&hd=1",
			"http://service5.media.example/test.jsp?sourceUrl=www.player.example&hd=1"
	};
	
	/**
	 * 
	 * return 1(Http状态码返回200),2(Http状态码返回不是200),0(请求时发生Exception,包括连接超时)
	 */
	public static int probeUrl(String url){
		URL serviceUrl;
		int rc = 0;
		HttpURLConnection connect = null;
		try {
			serviceUrl = new URL(url);
			connect = (HttpURLConnection) serviceUrl
							.openConnection();
			// Connect and read may each wait up to 15 s, so one unreachable endpoint can block the
			// caller for about 30 s plus DNS time. UrlCheckThread runs these blocking calls on its
			// own thread.
			connect.setConnectTimeout(15 * 1000);
			connect.setReadTimeout(15 * 1000);
			connect.connect();
			// 返回 HTTP 状态码
			if (connect.getResponseCode() == HttpURLConnection.HTTP_OK) {
				rc = 1;
			} else {
				rc = 2;
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			rc = 0;
		} catch (Exception e) {
			e.printStackTrace();
			rc = 0;
		} finally {
			// connect stays null when the URL is malformed or openConnection throws, hence the
			// check before disconnect.
			if (connect != null) {
				connect.disconnect();
			}
		}
		return rc;
	}
	
	Handler handler = new HelpMessageHandler(this);  
    
    /**
     * Maps a probeUrl code to a string resource. Any code other than 0, 1 or 2 gives an empty
     * string.
     */
    String statusMessage(int rc){
		String msg = "";
		switch (rc) {
		case 0:msg = getString(AppResources.StringResources.connectfailure);break;
		case 1:msg = getString(AppResources.StringResources.connectsuccess);;break;
		case 2:msg = getString(AppResources.StringResources.connecttimeout);;break;
		default:break;
		}
		return msg;
    }
    
    final void inflateDialogView(){
    	// When the root lookup finds a view, inflate attaches the layout to that root and returns
    	// the root; when the lookup returns null, the detached layout itself is returned. The
    	// field lookups below search whichever view came back.
    	dialogView = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
    							AppResources.LayoutResources.kshelp_activity_dialog,
    							(ViewGroup)this.findViewById(AppResources.IdResources.kshelp_activity_dialog));
    					
    							
    	// Each lookup returns null if the inflated tree lacks that id, and nothing here checks for
    	// that.
    	serviceConfigText = (TextView) dialogView.findViewById(AppResources.IdResources.text_serviceconfig);
    	serviceConfigState= (TextView) dialogView.findViewById(AppResources.IdResources.state_serviceconfig);
    	serviceConfigBar  = (ProgressBar) dialogView.findViewById(AppResources.IdResources.bar_serviceconfig);
    	
		urlText  = (TextView) dialogView.findViewById(AppResources.IdResources.text_url);
		urlState = (TextView) dialogView.findViewById(AppResources.IdResources.state_url);
		urlBar   = (ProgressBar) dialogView.findViewById(AppResources.IdResources.bar_url);
				
		singleAssetPrefixText = (TextView) dialogView.findViewById(AppResources.IdResources.text_singleassetserviceprefix);
		singleAssetPrefixState= (TextView) dialogView.findViewById(AppResources.IdResources.state_singleassetserviceprefix);
		singleAssetPrefixBar  = (ProgressBar) dialogView.findViewById(AppResources.IdResources.bar_singleassetserviceprefix);
				
		serviceText = (TextView) dialogView.findViewById(AppResources.IdResources.text_service);
		serviceState = (TextView) dialogView.findViewById(AppResources.IdResources.state_service);
		serviceBar   = (ProgressBar) dialogView.findViewById(AppResources.IdResources.bar_service);
				
		service1Text = (TextView) dialogView.findViewById(AppResources.IdResources.text_service1);
		service1State = (TextView) dialogView.findViewById(AppResources.IdResources.state_service1);
		service1Bar   = (ProgressBar) dialogView.findViewById(AppResources.IdResources.bar_service1);
				
		service2Text = (TextView) dialogView.findViewById(AppResources.IdResources.text_service2);
		service2State = (TextView) dialogView.findViewById(AppResources.IdResources.state_service2);
		service2Bar   = (ProgressBar) dialogView.findViewById(AppResources.IdResources.bar_service2);
				
		service3Text = (TextView) dialogView.findViewById(AppResources.IdResources.text_service3);
		service3State = (TextView) dialogView.findViewById(AppResources.IdResources.state_service3);
		service3Bar   = (ProgressBar) dialogView.findViewById(AppResources.IdResources.bar_service3);
				
		service4Text = (TextView) dialogView.findViewById(AppResources.IdResources.text_service4);
		service4State = (TextView) dialogView.findViewById(AppResources.IdResources.state_service4);
		service4Bar   = (ProgressBar) dialogView.findViewById(AppResources.IdResources.bar_service4);
				
		service5Text = (TextView) dialogView.findViewById(AppResources.IdResources.text_service5);
		service5State = (TextView) dialogView.findViewById(AppResources.IdResources.state_service5);
		service5Bar   = (ProgressBar) dialogView.findViewById(AppResources.IdResources.bar_service5);	
    	
    }
 
	/**
	 * Returns the textual IP of the URL's host, or "UnknownHost" when the URL is malformed or DNS
	 * resolution fails. getByName blocks on a network lookup, which is why it is called from
	 * UrlCheckThread.
	 */
	private String resolveHost(String url){

        String hostAddr = "UnknownHost";

		try {
			String hostName = new URL(url)
			.getHost();
			try {
				InetAddress address = InetAddress.getByName(hostName);
				hostAddr = address.getHostAddress();

			} catch (UnknownHostException e) {

			}
		} catch (Exception e) {
		}
        return hostAddr;
    }
	 
	 

	 
	/**
	 * Worker thread that probes every entry of urls one after another. Results reach handler in
	 * array order because each probe finishes before the next one starts.
	 */
	class UrlCheckThread extends Thread{
		 
		/**
		 * Starts at 0 for each thread instance and is pre-incremented, so a fresh thread sends
		 * what = 1 through 9. That leaves what = 0 for the app-info message from onCreate.
		 */
		private int messageIndex;
		private String statusText;
		
        public UrlCheckThread(){
        	
        };
        
		@Override  
		public void run() {  
			for(int i=0;i<urls.length;i++){

				// For the third entry (solrIndexUrl), a 200 response gives result 1, and the
				// message below then carries what = 3, arg1 = 1 and the host's IP as obj.
				int result = probeUrl(urls[i]);
					
				switch (result) {
				case 0:statusText = getString(AppResources.StringResources.connectfailure);break;
				case 1:statusText = getString(AppResources.StringResources.connectsuccess);break;
				case 2:statusText = getString(AppResources.StringResources.connecttimeout);break;
				default:break;
				}
					
				// Message.obtain(handler) binds the message to handler, so sendToTarget delivers
				// it on the handler's thread rather than on this worker.
				Message msg = Message.obtain(handler);
				msg.what = ++messageIndex;
				// The host is resolved by a separate DNS lookup after the probe, independent of
				// the HTTP connection.
				msg.obj = resolveHost(urls[i]); 
				msg.arg1 = result;
				msg.sendToTarget();
			}
		} 
	 }  



	@Override  
	protected void onCreate(Bundle savedInstanceState) {
			setContentView(AppResources.LayoutResources.kshelp_activity);
			super.onCreate(savedInstanceState);
		
	        context = this; 
	        
	        appConfig=ImageLoader.getInstance();
	        
	        // KSHelpTabActivity puts this extra under "ksAppInfo" when it builds the help tab. If
	        // the extra is absent, no what = 0 message is sent.
	        appInfo = (KsAppInfo) this.getIntent().getSerializableExtra("ksAppInfo");
	        
	        if (appInfo != null) {
				Message msg = Message.obtain(handler);
				msg.what = 0;
				msg.obj = appInfo;
				msg.sendToTarget();
			}
	        
            // ★返回按钮
            Button back = (Button) findViewById(AppResources.IdResources.logout_back_button);
            // Each button is optional in the layout, and a listener is attached only when the view
            // exists.
            if (back != null) {
            	back.setOnClickListener(new HelpBackClickListener(this));
            }
            
          //★★★检测网络状况
            Button ksHelpDetectionBtn = (Button) findViewById(AppResources.IdResources.ksapp_detectione_btn);
            if (ksHelpDetectionBtn != null) {
            	ksHelpDetectionBtn.setOnClickListener(new HelpDetectClickListener(this));
            }
		

        // ★★★意见反馈
        Button ksHelpOpinionfeedBtn = (Button) findViewById(AppResources.IdResources.ksapp_opinionfeed_btn);
        if (ksHelpOpinionfeedBtn != null) {
        	ksHelpOpinionfeedBtn.setOnClickListener(new HelpFeedbackClickListener(this));
        }

	}
	
	  
	 
}
