/*
 * Holds one listed item's data: text and image fields, package and size details, a user's profile
 * text, and usefulness counts, each filled through a setter and read back through a getter where
 * one exists. Several fields have setters but no getter. The defaults differ: many strings start
 * empty, others start null, and level and rank start at 1. Only getTitle and getDescription turn a
 * null into an empty string.
 */
package com.allavel.exchange.info;

public class ExchangeInfo {

	private String summary;
	private String imageUrl;
	private String url;
	/**
	 * Starts empty rather than null; setTitle can still store null, which getTitle then replaces.
	 */
	private String title = "";
	private long time = 0;
	private String type;
	private String description = "";
	private String iconUrl;
	private String note = "";
	private long size = 0;
	private long fileSize;
	/**
	 * level and rank default to 1, unlike the other numeric fields, which start at 0.
	 */
	private int level = 1;
	private int rank = 1;
	private long count = 0;
	private long version = 0;
	private String packageName;
	private String name = "";
	private String link;
	private String key = "";
	private String extra;
	private String userName = "";
	private String userId;
	private String text = "";
	private String userPhoto;
	private String sex = "";
	private String profession = "";
	private String nickName = "";
	private String area = "";
	private String signature = "";
	private String birthday = "";
	private String assetCode;
	private String assetType;
	private long assetId;
	private long itemId;
	/**
	 * id is an int while assetId and itemId are longs; of these three, only id has a getter.
	 */
	private int id;
	private int usefulCount;
	private int uselessCount;
	
	
	/**
	 * Writes "" back into the field when it is null, so after the first call the title is not null
	 * until setTitle stores null again.
	 */
	public String getTitle() {
		if(title==null)title="";
		return title;
	}
	/**
	 * Numeric overload: it sets time, while the String overload below writes key instead, so a
	 * date given as text never reaches getTime.
	 */
	public void setTime(long time) {
		this.time = time;
	}
	public void setTitle(String mainTitle) {
		this.title = mainTitle;
	}
	/**
	 * Follows the same null-to-empty rule as getTitle and also stores the empty string back into
	 * the field.
	 */
	public String getDescription() {
		if(description==null)description="";
		return description;
	}
	public void setCount(long count) {
		this.count = count;
	}
	public void setImageUrl(String mainImgPath) {
		this.imageUrl = mainImgPath;
	}
	public void setSize(long size) {
		this.size = size;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getUrl() {
		return url;
	}
	/**
	 * size and fileSize are separate fields, and only size has a getter.
	 */
	public long getSize() {
		return size;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public void setVersion(long version) {
		this.version = version;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getSummary() {
		return summary;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getLink() {
		return link;
	}
	public void setSummary(String summary) {
	    this.summary = summary;
	}	
	public String getName() {
		return name;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getExtra() {
		return extra;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Returns whatever setKey or setTime(String) wrote last, since both store into the same field.
	 */
	public String getKey() {
		return key;
	}
	public void setExtra(String extra) {
		this.extra = extra;
	}
	/**
	 * Returns only the value from setTime(long); it stays 0 when the date came as text.
	 */
	public long getTime() {
		return time;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public long getCount() {
		return count;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * A comment keeps its date text (yyyy-MM-dd) as its key; the comment list shows the key.
	 */
	public void setTime(String time) {
		this.key = time;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	/**
	 * Reads userPhoto, the field written by setUserPhoto; there is no getUserPhoto.
	 */
	public String getPhotoUrl() {
		return userPhoto;
	}
	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getProfession() {
		return profession;
	}
	public void setProfession(String profession) {
		this.profession = profession;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getAssetCode() {
		return assetCode;
	}
	public void setAssetCode(String assetCode) {
		this.assetCode = assetCode;
	}
	public void setAssetType(String assetType) {
		this.assetType = assetType;
	}
	public void setAssetId(long assetId) {
		this.assetId = assetId;
	}
	public void setItemId(long itemId) {
		this.itemId = itemId;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getUsefulCount() {
		return usefulCount;
	}
	public void setUsefulCount(int usefulCount) {
		this.usefulCount = usefulCount;
	}
	public int getUselessCount() {
		return uselessCount;
	}
	public void setUselessCount(int uselessCount) {
		this.uselessCount = uselessCount;
	}
}
