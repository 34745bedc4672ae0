package com.allavel.user.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import com.allavel.AppResources;
import com.allavel.common.AppConfig;
import com.allavel.common.AppLog;
import com.allavel.common.HttpClient3;
import com.allavel.common.StringUtils3;
import com.allavel.user.ResponseDecoder;
import com.allavel.user.UserService;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.methods.GetMethod;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton for the user message and friend features. It caches messages in the local user_message
 * table and keeps the broadcast ids and the inbox count in the "USER_MESSAGE_SHAREDPREFERENCES"
 * preferences.
 */
public class MessageService {
	
	public interface InboxCountListener {
		public void onCountLoaded(int inboxCount);
	}
	
	/**
	 * The single eager instance means lastCheckTime is shared by every caller of
	 * refreshInboxCount.
	 */
	private static MessageService instance = new MessageService();
	private String TAG = "UserMessageService";
	private long lastCheckTime;
	/**
	 * 60000 ms, so refreshInboxCount starts at most one poll per minute.
	 */
	private long refreshIntervalMs = 60000;
	private MessageService() { 
	}
	
	public static MessageService getInstance() {
		return instance;
	}
	
	/**
	 * id去重
	 */
	private String addId(String allIds,String id){
		// Returns a comma-terminated list with blanks dropped and no repeats. For example, "5,3,"
		// plus "3" gives "5" and "3", each followed by a comma. The order follows HashMap
		// iteration, not insertion order.
		String[] existingIds = allIds.split(",");
		if(existingIds.length>0){
			Map<String,String> existingIdMap = new HashMap<String,String>();
			for(String someId:existingIds){
				if(someId!=null&&someId.trim().length()>0)
					existingIdMap.put(someId,someId);
			}
			existingIdMap.put(id, id);
			Iterator<String> iterator = existingIdMap.keySet().iterator();
			String result = "";
			while(iterator.hasNext()){
				String newId = iterator.next();
				result+=newId+",";
			}
			return result;
		}else{
			return id+",";
		}
	}
	
	/**
	 * Posts reqStr and expects a JSON array of messages. New ids are inserted into db, and every
	 * message is returned keyed by its id as text. Any error ends the loop and returns what was
	 * collected so far; the result is never null.
	 */
	private Map<String,UserMessage> fetchAndCacheMessages(String reqStr,Context context,UserMessageDb db){
		Map<String,UserMessage> messages = new HashMap<String,UserMessage>();
		int status = 0;
		String fromUser = "";
		String content = "";
		String createTime = "";
		String toUser = "";
		long id = 0;
		int type = 0;
		try{
			AppLog.logVerbose(TAG , "request:" +reqStr); 
			reqStr = ResponseDecoder.encode(reqStr); //对请求做bs64
			String url = AppConfig.messageUrl;
			String jsonStr = HttpClient3.post(context,url,reqStr);
			jsonStr = ResponseDecoder.decode(jsonStr);//对响应做bs64解密
			AppLog.logVerbose(TAG , "response:" +jsonStr);    
			if (jsonStr != null&&jsonStr.trim().length()>0) {
				JSONArray arr = new JSONArray(jsonStr);	 			
				if(arr!=null&&arr.length()>0){ 				 						
					int length = arr.length();
					for(int i=0;i<length;i++){
						JSONObject o = arr.getJSONObject(i);  
						id = o.getLong("id");
						type = o.getInt("type"); 
						createTime = o.getString("createTime");
						content = o.getString("message");
						fromUser = o.getString("fromUser");
						toUser = o.getString("toUser");
						// Fields arrive URL-encoded in GBK. If decoding fails, the remaining
						// fields are kept undecoded and the message is still stored.
						try{
							status = o.getInt("status");
							fromUser = URLDecoder.decode(fromUser, "GBK");
							content = URLDecoder.decode(content, "GBK");
							toUser = URLDecoder.decode(toUser, "GBK");					
						}catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}								
						UserMessage msg = new UserMessage();
						msg.setSenderId(fromUser);
						msg.setContent(content);
						msg.setMsgDate(createTime);
						msg.setToUserName(toUser);
						msg.setMsgId(id);
						msg.setMsgType(type);
						msg.setState(status);
						// Rows that already exist are left untouched, so they keep the status set
						// at insert.
						saveIfAbsent(msg,db);
						// The key is the id as a string, because loadConversation looks messages
						// up that way.
						messages.put(""+msg.getMsgId(), msg);						
					}					
				} 						
			} 				
		}catch (Exception e) {
			e.printStackTrace();  
		}
		return messages;
	}
	
	/**
	 * Shares notification id 9999999 with showNewMessageNotification, so each one replaces the
	 * other. Errors are swallowed so a polling thread is never interrupted by a notification
	 * failure.
	 */
	private void showUnreadNotification(Context context,int inboxCount){ 
		try{
			if(isMessageSwitchOn(context)){
				NotificationManager mNM = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
				mNM.cancel(9999999);
				Notification notification = null;
				// Looks up the "mail" drawable in the app's own package by name; the result is 0
				// if it is absent.
				int appIconId = context.getResources().getIdentifier(context.getPackageName()+":drawable/mail", null, null);
				notification = new Notification(appIconId,"您有新消息",System.currentTimeMillis());
				notification.contentView = new RemoteViews(context.getPackageName(),
						AppResources.LayoutResources.message_notification);
				notification.icon = appIconId;
				notification.contentView.setTextViewText(AppResources.IdResources.message_info, "您有新消息");
				notification.contentView.setTextViewText(AppResources.IdResources.message_count,"您有"+inboxCount+"条新消息");
				notification.contentView.setImageViewResource(AppResources.IdResources.message_icon,appIconId);
				Intent notificationIntent = new Intent(context,UserMessageListActivity.class);					
				PendingIntent contentIntent = PendingIntent.getActivity(context, 0,notificationIntent, 0);
				notification.contentIntent=contentIntent;
				// FLAG_INSISTENT repeats the sound until the user reacts. FLAG_AUTO_CANCEL removes
				// the notification when it is tapped.
				notification.flags = Notification.FLAG_INSISTENT;
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				mNM.notify(9999999, notification);
			}			
		}catch (Exception e) {	
			
		}				
	}
	
	/**
	 * ID is the primary key, so inserting an existing id would fail, and insertMessage closes the
	 * database on failure.
	 */
	private void saveIfAbsent(UserMessage msg,UserMessageDb db){
		try{
			String sql = "select * from user_message t where t.ID=?";
			String[] pars = {""+msg.getMsgId()};
			List<UserMessage> messages = db.queryMessages(sql, pars);
			if(messages==null||messages.size()==0){
				db.insertMessage(msg);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Static, so every HttpClient made in fetchUrl draws from one connection pool.
	 */
	private static MultiThreadedHttpConnectionManager connectionManager = new MultiThreadedHttpConnectionManager();  
	/**
	 * Returns the body only on HTTP 200, and null for a blank URL, any other status or an IO
	 * error. The body is read before finally releases the connection to the pool.
	 */
	private String fetchUrl(String strURL){
		if(strURL==null||strURL.trim().length()==0){
			return null;
		}else{
			HttpClient httpClient = new HttpClient(connectionManager);
			GetMethod getMethod = new GetMethod(strURL);
			try {
		        // Execute the method.
		        int statusCode = httpClient.executeMethod(getMethod);
		        if (statusCode == HttpStatus.SC_OK) {
		        	AppLog.logVerbose(TAG,strURL+" status="+statusCode);
		        	return getMethod.getResponseBodyAsString();
		        }else{
		        	return null;
		        }
			}catch (IOException e) {
				e.printStackTrace();
			}finally {
				getMethod.releaseConnection();
			}
	   } 
	 return null;		 
	}
	
	//添加广播消息
	private void addBroadcastMessageId(String id ,Context context){
		SharedPreferences pref = context.getSharedPreferences(
				"USER_MESSAGE_SHAREDPREFERENCES", 0); // 0为私有权限，外部应用是不能访问的
		String messageIds = pref.getString("BROADCAST_MESSAGE_IDS", "");
		messageIds = addId(messageIds,id);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("BROADCAST_MESSAGE_IDS", messageIds);
		editor.commit();
	}
	
	//保存最大的消息ID并累加到广播消息ID
	private void saveLastBroadcastId(String broadcastMessageId, Context context){
		SharedPreferences pref = context.getSharedPreferences(
				"USER_MESSAGE_SHAREDPREFERENCES", 0); // 0为私有权限，外部应用是不能访问的
		String oldMessageId = pref.getString("LAST_BROADCAST_MESSAGE_ID", "0");	
		if(Long.parseLong(broadcastMessageId)>Long.parseLong(oldMessageId)){
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("LAST_BROADCAST_MESSAGE_ID", broadcastMessageId);
			editor.commit();
			addBroadcastMessageId(broadcastMessageId,context);
		}
	}
	
	/**
	 * Counts the non-blank entries, so "5,3," counts 2 and an empty value counts 0.
	 */
	private int countBroadcastIds(Context context){
		SharedPreferences pref = context.getSharedPreferences(
				"USER_MESSAGE_SHAREDPREFERENCES", 0); // 0为私有权限，外部应用是不能访问的
		String messageIds = pref.getString("BROADCAST_MESSAGE_IDS", "");
		int count = 0;
		String[] existingIds = messageIds.split(",");
		if(existingIds.length>0){			
			for(String someId:existingIds){
				if(someId!=null&&someId.trim().length()>0)
					count++;
			}
		}
		return count;
	}	
	
	public String addFriend(String friendName,Context context){		
		return addFriendWithName(friendName, null, context);
	}
	
	/**
	 * Returns "ok", "failed" for any other non-blank reply, or null for an empty reply or an
	 * error. A null nickname is sent as "".
	 */
	public String addFriendWithName(String friendName,String friendNickName,Context context){
		String ownerName = UserService.getInstance().getUsername();
		String error_s = null;
		String url = AppConfig.friendUrl;
		String reqStr;
		try {
			ownerName = URLEncoder.encode(ownerName, "GBK");
			friendName = URLEncoder.encode(friendName, "GBK");
			friendNickName = URLEncoder.encode(StringUtils3.orDefault(friendNickName,""), "GBK");		
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} 
		try {
			// URL-encoding turns quotes and backslashes into %XX, so the encoded names can be
			// placed in the JSON text as they are.
			reqStr = "{\"action\":\"add\",\"owner\":\"" + ownerName
					+ "\",\"friend\":\"" + friendName
					+ "\",\"contactname\":\"" + friendNickName
					+ "\"}";
			AppLog.logVerbose(TAG , "request:" +reqStr); 
			reqStr = ResponseDecoder.encode(reqStr); //对请求做bs64  
			error_s = HttpClient3.post(context,url,reqStr);
			AppLog.logVerbose(TAG , "response:" +error_s);   
			if (error_s != null&&error_s.trim().length()>0) {
				AppLog.logVerbose(TAG , "response:" +error_s);   
				if (error_s != null && error_s.trim().equals("ok")) {
					return "ok";
				}else{
					return "failed";
				}							
			} 			
		}catch (Exception e1) {
			e1.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns "ok", or the user-facing message when the server replies "404". Any other reply, a
	 * blank argument or an error gives "failed". A null messageType or broadcastMessageId is sent
	 * as the text "null".
	 */
	public String replyMessage(String fromUser,String toUser,String messageType,String message,String broadcastMessageId,Context context){
		String responseStatus = "failed";
		try{	
			if(message!=null&&message.trim().length()!=0){			
				if(fromUser!=null&&fromUser.trim().length()!=0){
					if(toUser!=null&&toUser.trim().length()!=0){
						String json = "{\"action\":\"reply\",\"fromuser\":\""+URLEncoder.encode(fromUser,"gbk")+"\""+
								",\"touser\":\""+URLEncoder.encode(toUser,"gbk")+"\""+
								",\"message\":\""+URLEncoder.encode(message,"gbk")+"\""+
								",\"type\":\""+messageType+"\""+
								",\"broadcastid\":\""+broadcastMessageId+"\""+
								"}";
						AppLog.logVerbose(TAG, "json:"+json); 
						String params = ResponseDecoder.encode(json);
						AppLog.logVerbose(TAG, "json b64:"+params); 
						String sendurl = AppConfig.messageUrl;
						AppLog.logVerbose(TAG, "sendurl:"+sendurl); 
						String status = HttpClient3.post(context,sendurl,params);
						AppLog.logVerbose(TAG, "response:"+status); 
						if(status!=null&&status.trim().equals("ok")){
							responseStatus = "ok";
						}else if(status!=null&&status.trim().equals("404")){
							//广播信息不存在
		                    deleteLocalMessage(context,broadcastMessageId);
		                    responseStatus = "对不起，该广播消息已被管理员删除,无法回复";
						}
					}				
				}					
			}				
		}catch (Exception e) {
			e.printStackTrace();
		} 		
		return responseStatus;
	}
	
	/**
	 * On success the reply is "ok", one separator character, then ids joined by ';'. For example,
	 * "ok 12;15;" gives [12, 15]. Any other reply, or a reply of 3 characters or fewer, gives an
	 * empty list.
	 */
	public List<String> deleteMessages(Context context,String messageIds){
		List<String> list = new ArrayList<String>();
		try{					
			String fromUser =  UserService.getInstance().getUsername();
			String json = "{\"action\":\"del\",\"messageids\":\""+messageIds+"\""+
				",\"fromuser\":\""+fromUser+"\""+					
				"}";
			AppLog.logVerbose(TAG, "request:"+json); 
			String params = ResponseDecoder.encode(json);
			String sendurl = AppConfig.messageUrl;
			String response = HttpClient3.post(context,sendurl,params);
			if(response!=null&&response.startsWith("ok")){
				AppLog.logVerbose(TAG, "response:"+response);
				if(response.length()>3){
					response = response.substring(3,response.length());
					String[] result = response.split(";");
					if(result!=null&&result.length>0){
						for(String id:result){
							if(id!=null&&id.trim().length()>0){
								list.add(id);
							}
						}
					}
				}							
			}				
		}catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Asks the server only for direct messages newer than the newest cached one and caches them.
	 * It then returns broadcasts from the contact, followed by all messages between the two users.
	 * Status is 0 for messages that arrived in this fetch and 1 for the rest. Encoding errors
	 * propagate.
	 */
	public List<UserMessage> loadConversation(String contact ,int type,Context context) throws Exception{
		List<UserMessage> listUserMessage=new ArrayList<UserMessage>();
		String username = UserService.getInstance().getUsername();
		String friendName = URLEncoder.encode(contact,"GBK");
		String ownerName= URLEncoder.encode(username,"GBK");
		UserMessageDb db = new UserMessageDb(context);
		String sql ="select * from user_message t where t.FROMUSERNAME=? and t.TOUSERNAME=? and t.TYPE=0 order by t.id desc";
		// Rows hold decoded names, so the encoded names are decoded back for the SQL parameters.
		List<UserMessage> localMessages = db.queryMessages(sql, new String[]{URLDecoder.decode(friendName,"GBK"),URLDecoder.decode(ownerName,"GBK")});
		// Because of "order by id desc", row 0 holds the highest cached id. "0" requests
		// everything when nothing is cached.
		String lastId = "0"; 
		if(localMessages!=null&&localMessages.size()>0){
			lastId = localMessages.get(0).getMsgId()+"";
		}
		String actionInboxString = "{\"action\":\"getdetail\",\"fromuser\":\"" + friendName + "\",\"touser\":\"" + ownerName + "\",\"type\":\"0\",\"lastmessageid\":\"" + lastId + "\"}";					
		Map<String,UserMessage> serverMessages = fetchAndCacheMessages(actionInboxString,context,db);
		String contactStr = URLDecoder.decode(friendName,"GBK");
		String ownerStr = URLDecoder.decode(ownerName,"GBK");
		sql = "select * from user_message t where t.FROMUSERNAME in (?) and t.TOUSERNAME ='' and t.TYPE in (1)order by t.id desc";
		List<UserMessage> conversation = db.queryMessages(sql,new String[]{contactStr});
		String sql2 = "select * from user_message t where t.FROMUSERNAME in (?,?) and t.TOUSERNAME in (?,?) order by t.id desc";
		List<UserMessage> conversation2 = db.queryMessages(sql2,new String[]{contactStr,ownerStr,ownerStr,contactStr});
		// Appended rather than merged: broadcasts come first, then the conversation, each list
		// newest first.
		conversation.addAll(conversation2);
		for(UserMessage msg:conversation){
			if(serverMessages.containsKey(""+msg.getMsgId())){   				
				// Only the returned object is changed; the stored STATUS stays as inserted.
				msg.setState(0);
			}else{
				msg.setState(1);
			}	
			listUserMessage.add(msg);
		}
								
		return listUserMessage;
	}
	
	/**
	 * Same as showUnreadNotification but without a count, and it uses the same id.
	 */
	public void showNewMessageNotification(Context context){
		try{
			if(isMessageSwitchOn(context)){
				NotificationManager mNM = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
				mNM.cancel(9999999);
				Notification notification = null;
				int appIconId = context.getResources().getIdentifier(context.getPackageName()+":drawable/mail", null, null);
				notification = new Notification(appIconId,"您有新消息",System.currentTimeMillis());
				notification.contentView = new RemoteViews(context.getPackageName(),
						AppResources.LayoutResources.message_notification);
				notification.icon = appIconId;
				notification.contentView.setTextViewText(AppResources.IdResources.message_info, "您有新消息");
				notification.contentView.setTextViewText(AppResources.IdResources.message_count,"您有新的消息");
				notification.contentView.setImageViewResource(AppResources.IdResources.message_icon, appIconId);
				Intent notificationIntent = new Intent(context,UserMessageListActivity.class);					
				PendingIntent contentIntent = PendingIntent.getActivity(context, 0,notificationIntent, 0);
				notification.contentIntent = contentIntent;
				notification.flags = Notification.FLAG_INSISTENT;
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				mNM.notify(9999999, notification);
			}			
		}catch (Exception e) {	 
			
		}				
	}

	/**
	 * 距上次检查超过刷新间隔时，启动线程从服务器获取收件箱未读数量
	 */
	public void refreshInboxCount(Context context,InboxCountListener icl) {
		// lastCheckTime is set before the thread starts, so a failed poll still blocks the next
		// one for a full interval. The listener runs on the new thread, not the caller's.
		String username = UserService.getInstance().getUsername();
		if(null==username||username.trim().length()==0) return;//如果用户名为空则直接返回
		String urlString = AppConfig.pollMessageUrl;
		boolean intervalTime = (System.currentTimeMillis() - lastCheckTime >= refreshIntervalMs);
		if(intervalTime){
			lastCheckTime = System.currentTimeMillis(); //重新设置当前时间
			InboxRefreshThread mbrt = new InboxRefreshThread(this,context,username,icl);
			mbrt.start();
		}
	}

	
	/**
	 * The response is "count" or "count|broadcastId". For example, "3|57" records 57 if it is
	 * above the stored maximum, then adds the number of stored broadcast ids to 3. The listener is
	 * not called when the switch is off, the response is empty, or an error occurs.
	 */
	public void fetchInboxCount(Context context,String username,InboxCountListener icl){
		try{
			if(isMessageSwitchOn(context)){
				String urlString = AppConfig.pollMessageUrl;
				String urlStr =	urlString+"?username="+URLEncoder.encode(username, "GBK");  
				String inboxCount = fetchUrl(urlStr);  
				if(inboxCount!=null&&inboxCount.trim().length()!=0){
					inboxCount = inboxCount.trim();
					//返回结果格式: 数量|广播ID
					AppLog.logVerbose(TAG, urlString+" response=["+inboxCount+"]");  
					// A plain "0" returns early, leaving both the preferences and the notification
					// untouched.
					if(inboxCount.equals("0")){		
						icl.onCountLoaded(0);
					}else{
						String result = null;
						String broadcastMessageId = null;
						String[] results = inboxCount.split("\\|");
						if(results.length==1){
							//没有扩展内容的结果
							result = results[0];
						}else if(results.length==2){
							result = results[0];
							broadcastMessageId = results[1];
						}else{
							//未处理的字串值格式
							result = null;
						}
						// A non-numeric count, or more than two parts, leaves the count at 0. A
						// broadcast id is still counted when there are exactly two parts.
						int inboxCountInt = 0;
						try {
							inboxCountInt = Integer.parseInt(result);
						} catch (Exception e) {
							
						}
						int mailCount = inboxCountInt;
				  		if(broadcastMessageId!=null){
				  			saveLastBroadcastId(broadcastMessageId,context);  
				  			inboxCountInt +=countBroadcastIds(context);
				  		}	
				  		
						//将邮箱消息数存入shared preferences，通知显示邮箱与广播消息总数
						if(inboxCountInt >0){
							SharedPreferences pref = context.getSharedPreferences(
									"USER_MESSAGE_SHAREDPREFERENCES", 0); // 0为私有权限，外部应用是不能访问的
							SharedPreferences.Editor editor = pref.edit();
							editor.putString("INBOX_MESSAGE_COUNT", mailCount+"");
							editor.commit();
							showUnreadNotification(context, inboxCountInt);
						}
				      	icl.onCountLoaded(inboxCountInt);
				      	AppLog.logVerbose(TAG, "inbox count ="+result+" broadcastMessageId ="+broadcastMessageId);
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * True only if the reply is "true", ignoring case and surrounding spaces. With no user name,
	 * no request is made.
	 */
	public boolean isFriend(String friendName){
		String ownerName = UserService.getInstance().getUsername();
		String error_s = null;
		String url = AppConfig.friendUrl;
		String reqStr;
		if (ownerName != null) {
			String owner = "";
			try {
				owner = URLEncoder.encode(ownerName, "GBK");
				friendName = URLEncoder.encode(friendName, "GBK");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try {
				reqStr = "{\"action\":\"check\",\"owner\":\"" + owner
						+ "\",\"friend\":\"" + friendName + "\"}";
				AppLog.logVerbose(TAG , "request:" +reqStr); 
				reqStr = ResponseDecoder.encode(reqStr); //对请求做bs64
				error_s = HttpClient3.post(url,reqStr);
				AppLog.logVerbose(TAG , "response:" +error_s);
				if (error_s != null&&error_s.trim().length()>0) {
					AppLog.logVerbose(TAG , "response:" +error_s);   
					return Boolean.parseBoolean(error_s.trim());					
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} 
		return false;
	}
	
	/**
	 * 获取所有的未读消息数
	 */
	public int getTotalUnread(Context context){
		// The number of stored broadcast ids plus INBOX_MESSAGE_COUNT. This class always writes
		// that count as an int string.
		int total = 0;
		SharedPreferences pref = context.getSharedPreferences("USER_MESSAGE_SHAREDPREFERENCES", 0);
		String messageIds = pref.getString("BROADCAST_MESSAGE_IDS", "");		
		String strInboxCount = pref.getString("INBOX_MESSAGE_COUNT", "0");
		String[] results = messageIds.split(",");
		if(results.length>0){			
			for(String someId:results){
				if(someId!=null&&someId.trim().length()>0)
					total++;
			}
		}
		total+=Integer.parseInt(strInboxCount);
		return total;
	}
	
	/**
	 * Same result rules as addFriendWithName; here the key is "friends".
	 */
	public String deleteFriend(String friendName,Context context){
		String ownerName = UserService.getInstance().getUsername();
		String error_s = null;
		String url = AppConfig.friendUrl;
		String reqStr;
		try {
			ownerName = URLEncoder.encode(ownerName, "GBK");
			friendName = URLEncoder.encode(friendName, "GBK");		
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} 
		try {
			reqStr = "{\"action\":\"del\",\"owner\":\"" + ownerName
					+ "\",\"friends\":\"" + friendName
					+ "\"}";
			AppLog.logVerbose(TAG , "request:" +reqStr); 
			reqStr = ResponseDecoder.encode(reqStr); //对请求做bs64
			error_s = HttpClient3.post(context,url,reqStr);
			AppLog.logVerbose(TAG , "response:" +error_s);   
			if (error_s != null&&error_s.trim().length()>0) {
				AppLog.logVerbose(TAG , "response:" +error_s);   
				if (error_s != null && error_s.trim().equals("ok")) {
					return "ok";
				}else{
					return "failed";
				}							
			} 			
		}catch (Exception e1) {
			e1.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 删除一个本地的广播消息
	 * @param context
	 * @param messageId
	 */
	public boolean deleteLocalMessage(Context context,String messageId){
		// deleteMessagesById handles its own errors, so false means only that opening the database
		// threw. messageId may hold several comma-separated ids.
		boolean result = false;
		try{
			UserMessageDb db = new UserMessageDb(context);
			db.deleteMessagesById(messageId);
			result = true;
		}catch (Exception e) {
			e.printStackTrace();
		}		
		return result;		
	}
	
	public boolean isMessageSwitchOn(Context context){
		// True only if the string resource reads "true", ignoring case. This gates polling and
		// both notifications.
		boolean messageSwitch = false;
		String switchStr = context.getString(AppResources.StringResources.mymessage_switch);
		if(switchStr!=null&&switchStr.trim().length()!=0){
			try{
				messageSwitch = Boolean.parseBoolean(switchStr);
			}catch (Exception e) {
				
			}			
		}		
		return messageSwitch;
	}
	
	public boolean isFriendSwitchOn(Context context){
		// True only if the string resource reads "true", ignoring case.
		boolean messageSwitch = false;
		String switchStr = context.getString(AppResources.StringResources.myfriend_switch);
		if(switchStr!=null&&switchStr.trim().length()!=0){
			try{
				messageSwitch = Boolean.parseBoolean(switchStr);
			}catch (Exception e) {
				
			}			
		}		
		return messageSwitch;
	}
	
	
}
