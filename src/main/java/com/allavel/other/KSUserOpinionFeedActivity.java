/*
 * Collects user feedback and sends it, with app and device details, to AppConfig.complainUrl.
 * onCreate reads the app code, partner and version from the "ksAppInfo" extra into fields. It
 * wires five complaint-type buttons and a submit button to listener objects, and passes the three
 * input fields to the submit listener. submitFeedback builds a JSON object from the text, contact
 * details, complaintType, device identifiers, MAC and local IP, encodes it with
 * ResponseDecoder.encode and posts it through HttpClient3. postResult hands a reply to
 * FeedbackMessageHandler as a what = 1 message.
 */
package com.allavel.other;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;

import com.allavel.AppResources;
import com.allavel.common.AppConfig;
import com.allavel.common.HttpClient3;
import com.allavel.common.activity.BaseActivity;
import com.allavel.ksfamily.KsAppInfo;
import com.allavel.user.ResponseDecoder;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class KSUserOpinionFeedActivity extends BaseActivity {
	Context context = null;
	/**
	 * Starts at 1 and is sent as "complaintype" in every request.
	 */
	int complaintType = 1;
	private String appCode = null;
	private String partner = null;
	private String version = null;

	final boolean isValidEmail(String email) {
		//只允许英文字母、数字、下划线、英文句号、以及中划线组成，而且都有@
        Pattern pattern = Pattern.compile("^[a-zA-Z0-9_.-]*@[-_]?[a-zA-Z0-9]+([-_][a-zA-Z0-9]+)*[\\.][A-Za-z]{2,3}([\\.][A-Za-z]{2})?$");
        Matcher mc = pattern.matcher(email);
        return mc.matches();
	}
	
	Handler handler = new FeedbackMessageHandler(this);
	
    /**
     * Puts result into obj unchanged, so a null reply is delivered as null. Using the handler lets
     * a background caller hand the reply to the handler's thread.
     */
    final void postResult(String result) {
		Message msg = Message.obtain(handler);
		msg.what = 1;
		msg.obj = result;
		msg.sendToTarget();
    }
    
    
	// 获取当前设备的ip地址
	public String getLocalIpAddress() {
	    // Returns the first non-loopback address of the first interface that has one, in
	    // enumeration order, which may be IPv4 or IPv6. Returns null on SocketException or when
	    // only loopback addresses exist.
	    try {
	        for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
	                .hasMoreElements();) {
	            NetworkInterface intf = en.nextElement();
	            for (Enumeration<InetAddress> enumIpAddr = intf
	                    .getInetAddresses(); enumIpAddr.hasMoreElements();) {
	                InetAddress inetAddress = enumIpAddr.nextElement();
	                if (!inetAddress.isLoopbackAddress()) {
	                    return inetAddress.getHostAddress().toString();
	                }
	            }
	        }
	    } catch (SocketException ex) {
	        Log.e("KSUserOpinionFeedActivity", ex.toString());
	    }
	    return null;
	}
    
	public String submitFeedback(String feedback,String userTele,String userMail) {
		try {
			// Percent-encodes the text as UTF-8 before it goes into the JSON, so "a b" is sent as
			// "a+b". If encoding throws, the raw text is kept.
			feedback = URLEncoder.encode(feedback, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String deviceId = "";
		String uuid = "";
		try {
			// Any failure in this block, such as a missing telephony service or a null device ID,
			// leaves deviceId and uuid as empty strings.
			final TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			deviceId = tm.getDeviceId();
			
			final String tmSerial, androidId;
			// Concatenating with "" turns a null serial or Android ID into the text "null" instead
			// of throwing.
			tmSerial = "" + tm.getSimSerialNumber();
			androidId = ""
					+ android.provider.Settings.Secure.getString(
							this.getContentResolver(),
							android.provider.Settings.Secure.ANDROID_ID);

			// The high 64 bits come from the Android ID's hash; the low 64 bits combine the device
			// ID's hash, shifted into the upper half, with the SIM serial's hash.
			UUID deviceUuid = new UUID(androidId.hashCode(),
					((long) deviceId.hashCode() << 32) | tmSerial.hashCode());
			uuid = deviceUuid.toString();

		} catch (Exception ex) {
			deviceId = "";
		}
		
		String macAddress = "";
	    WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE); 
	    WifiInfo info = wifi.getConnectionInfo();  
	    macAddress = info.getMacAddress();
		
		String ip = getLocalIpAddress();
			
		try {
			JSONObject j = new JSONObject();
			// JSONObject.put with a null value removes the key. A null appCode, partner, version,
			// MAC or IP therefore drops that field from the request rather than sending null.
			j.put("complaincontent", feedback);
			j.put("appcode", appCode);
			j.put("complaintype", complaintType);
			j.put("deviceid", deviceId);
			j.put("model", android.os.Build.MODEL);
			j.put("manufacturer", android.os.Build.MANUFACTURER);
			j.put("mac", macAddress);
			j.put("uuid", uuid);
			j.put("usertele", userTele);
			j.put("usermail", userMail);
			j.put("userip", ip);
			j.put("patner", partner);
			j.put("version",version);
			j.put("osversion", android.os.Build.VERSION.RELEASE);
			// The JSON is serialized with 4-space indentation, then passed through
			// ResponseDecoder.encode, and that encoded text is the payload handed to
			// HttpClient3.post.
			String responseCode = ResponseDecoder.encode(j.toString(4));
			String result = HttpClient3.post(getApplication(),
					AppConfig.complainUrl, responseCode);
			
			// An empty reply is treated like no reply: both return null, as does a JSONException.
			if(result!=null && result.length()>0){
				return result;
			}else{
				return null;
			}
		} catch (JSONException e) {

		}
		return null;
	}
    
	@Override  
	protected void onCreate(Bundle savedInstanceState) {
			setContentView(AppResources.LayoutResources.opinionfeed);
			super.onCreate(savedInstanceState);

	        context = this;
	        
	        KsAppInfo appInfo = (KsAppInfo) this.getIntent().getSerializableExtra("ksAppInfo");
	        
	        if (appInfo != null) {
				appCode = appInfo.getId();
				partner = appInfo.getDetailUrl();
				// For example, versionName "1.2" and versionCode 5 give "1.2.5". Without the
				// extra, all three fields stay null.
				version = appInfo.getVersionName()+"."+appInfo.getVersionCode();
			}
	        
	        final EditText opinionInput = (EditText) findViewById(AppResources.IdResources.opinion_input);
	        final EditText telephoneNumber = (EditText) findViewById(AppResources.IdResources.telephone_number);
	        final EditText internetEmail = (EditText) findViewById(AppResources.IdResources.internet_email);
	        
	        Button breakdown = (Button)findViewById(AppResources.IdResources.breakdown);
	        Button improveopinion = (Button)findViewById(AppResources.IdResources.improveopinion);
	        Button contentdemands = (Button)findViewById(AppResources.IdResources.contentdemands);
	        Button newhandconsultance = (Button)findViewById(AppResources.IdResources.newhandconsultance);
	        Button others = (Button)findViewById(AppResources.IdResources.others);
	        
	        // The type buttons are wired only when all five exist. Each listener receives its own
	        // button first, then the other four.
	        if(breakdown!=null && improveopinion!=null &&
		        	contentdemands!=null && newhandconsultance!=null && others!=null){
	        	breakdown.setOnClickListener(new OpinionTypeOneClickListener(this,breakdown,improveopinion,contentdemands,newhandconsultance,others));
	        	improveopinion.setOnClickListener(new OpinionTypeTwoClickListener(this,improveopinion,breakdown,contentdemands,newhandconsultance,others));
	        	contentdemands.setOnClickListener(new OpinionTypeThreeClickListener(this,contentdemands,improveopinion,breakdown,newhandconsultance,others));
	        	newhandconsultance.setOnClickListener(new OpinionTypeFourClickListener(this,newhandconsultance,improveopinion,contentdemands,breakdown,others));
	        	others.setOnClickListener(new OpinionTypeZeroClickListener(this,others,improveopinion,contentdemands,newhandconsultance,breakdown));
	        }
	        
	        Button submit = (Button) findViewById(AppResources.IdResources.submit_btn);
	        if (submit != null) {
	        	// The submit listener gets the three input fields, which are null if the layout
	        	// lacks those ids.
	        	submit.setOnClickListener(new OpinionSubmitClickListener(this,opinionInput,telephoneNumber,internetEmail));
	        }
	    
            // ★返回按钮
            Button back = (Button) findViewById(AppResources.IdResources.logout_back_button);
            if (back != null) {
            	back.setOnClickListener(new FeedbackBackClickListener(this));
            }
	}

	
}
