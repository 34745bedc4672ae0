/*
 * Serializable holder for one app, filled either from the remote feed or from an installed
 * package, and read by the family list screen for display, status and actions.
 */
package com.allavel.ksfamily;

import java.io.Serializable;

public class KsAppInfo implements Serializable {
 /**
  * Set from the feed's numeric id; getId does not return it.
  */
 private long id;
 private String appName;
 private String packageName;
 /**
  * Compared with the installed package's versionCode to decide whether an update is offered.
  */
 private int versionCode;
 private String versionName;
 private String appLogo;
 private String description;
 private String updateInfo;
 private String downloadUrl;
 private String sinaWeiboId;
 private String sinaWeiboKeyword;
 private String firmware;
 private String downloadPage;
 private String detailUrl;
 /**
  * Set by the list adapter: 0 not installed, 1 installed and up to date, 2 installed with an older
  * version code than the feed. The item click uses it to choose the dialog's action label.
  */
 private int status;
 /**
  * Blank for apps read from installed packages.
  */
 private String localPath;
 private int rank;
 private int icon;
  
 /**
  * Returns the package name, which is the key of the installed-app map.
  */
 public String getId() {
  return packageName;
 }
 public void setId(long id) {
  this.id = id;
 }
 public String getAppName() {
  return appName;
 }
 public void setAppName(String appName) {
  this.appName = appName;
 }
 public void setPackageName(String packageName) {
  this.packageName = packageName;
 }
 public int getVersionCode() {
  return versionCode;
 }
 public void setVersionCode(int versionCode) {
  this.versionCode = versionCode;
 }
 public String getVersionName() {
  return versionName;
 }
 public void setVersionName(String versionName) {
  this.versionName = versionName;
 }
 public String getAppLogo() {
  return appLogo;
 }
 public void setAppLogo(String appLogo) {
  this.appLogo = appLogo;
 }
 public String getDescription() {
  return description;
 }
 public void setDescription(String description) {
  this.description = description;
 }
 public String getUpdateInfo() {
  return updateInfo;
 }
 public void setUpdateInfo(String updateInfo) {
  this.updateInfo = updateInfo;
 }
 public String getDownloadUrl() {
  return downloadUrl;
 }
 public void setDownloadUrl(String downloadUrl) {
  this.downloadUrl = downloadUrl;
 }
 public void setSinaWeiboId(String sinaWeiboId) {
  this.sinaWeiboId = sinaWeiboId;
 }
 public int getStatus() {
  return status;
 }
 public void setStatus(int status) {
  this.status = status;
 }
 public void setSinaWeiboKeyword(String sinaWeiboKeyword) {
   this.sinaWeiboKeyword = sinaWeiboKeyword;
 }
 public String getFirmware() {
   return firmware;
 }
 public void setFirmware(String firmware) {
   this.firmware = firmware;
 }
 public void setLocalPath(String localPath) {
  this.localPath = localPath;
 }

 public String getDownloadPage() {
	 return downloadPage;
 }
 
 public void setDownloadPage(String downloadPage) {
	 this.downloadPage = downloadPage;
 }
 
 public String getDetailUrl() {
	 return detailUrl;
 }
 
 public void setDetailUrl(String detailUrl) {
	 this.detailUrl = detailUrl;
 }
 
 public void setRank(int rank) {
	 this.rank = rank;
 }
 
 public void setIcon(int icon) {
	 this.icon = icon;
 }
  
}
