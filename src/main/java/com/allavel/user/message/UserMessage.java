/*
 * Plain data holder for one conversation message: its id and type, the sender's id, name and
 * avatar, the recipient's name, the text, a read state and a date string. Fields keep Java
 * defaults, zero or null, until set, and there is no validation. state can be set but has no
 * getter.
 */
package com.allavel.user.message;

//消息对象
public class UserMessage {
	/**
	 * Joined with msgType to form the id sent to the server when deleting a single message.
	 */
	private long msgId;//消息id
	/**
	 * Compared with the current username to decide whether a message is the user's own.
	 */
	private String senderId;//消息发送者id
	private int msgType;//消息类型
	private String content;//消息内容
	private String senderName;//消息发送者用户名称
	private String senderAvatar;//消息发送者用户头像
	private int state;//消息读取状态
	private String toUserName;//消息接收者用户名
	/**
	 * Kept as the string supplied; nothing here parses it.
	 */
	private String msgDate;//消息时间
	
	public long getMsgId() {
		return this.msgId;
	}
	
	public void setState(int state) {
		this.state = state;
	}
	
	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}
	
	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}
	
	@SuppressWarnings("unused")
	public int getMsgType() {
		return this.msgType;
	}
	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}
	
	@SuppressWarnings("unused")
	public void setContent(String content) {
		this.content = content;
	}
	
	public String getSenderId() {
		return this.senderId;
	}
	
	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}
	
	public String getContent() {
		return this.content;
	}
	
	public void setSenderAvatar(String senderAvatar) {
		this.senderAvatar = senderAvatar;
	}
	
	public String getSenderName() {
		return this.senderName;
	}
	
	@SuppressWarnings("unused")
	public String getSenderAvatar() {
		return this.senderAvatar;
	}	

	public String getToUserName() {
		return this.toUserName;
	}
	
	public void setToUserName(String toUserName) {
		this.toUserName = toUserName;
	}
	
	public String getMsgDate() {
		return this.msgDate;
	}
	
	public void setMsgDate(String msgDate) {
		this.msgDate = msgDate;
	}
}
