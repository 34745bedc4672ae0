/*
 * Site rules for video sources, each with a code, display name, file type string, URL prefixes and
 * priority. setSites stores the full list and sorts its rules into per-format lists by substring
 * match on the file type; the match methods then test a ConfigEntry or a bare URL against one of
 * those lists by URL prefix. setSites must run before any match call, otherwise the derived lists
 * are empty and every match returns false. toXml and buildQuery read only the full list.
 */
package com.allavel.common;

import android.app.Application;

import java.util.ArrayList;

public class SiteRules {
	static String tag = "SiteConfigs";
	
	/**
	 * Inner, non-static class, so each rule needs an enclosing SiteRules instance; fields have no
	 * setters and are filled directly from package code.
	 */
	public class SiteRule {
		String code = null;
		String name = null;
		String fileType = null;
		int level = 0;
		
		int priority = 0;
		
		/**
		 * Prefixes compared with String.startsWith; an empty prefix matches every URL.
		 */
		ArrayList<String> urlRules = new ArrayList<String>();
		
		public String getCode() {
			return code;
		}
		
		public String getName() {
			return name;
		}
		
		public String getFileType() {
			return fileType;
		}
		
		/**
		 * Returns the live list, so callers that modify it change this rule.
		 */
		public ArrayList<String> getUrlRules() {
			return urlRules;
		}
		
		public int getPriority() {
			return priority;
		}
	}
	
	ArrayList<SiteRule> sites = new ArrayList<SiteRule>();
	ArrayList<SiteRule> mp4Sites = new ArrayList<SiteRule>();
	ArrayList<SiteRule> flvSites = new ArrayList<SiteRule>();
	ArrayList<SiteRule> m3u8Sites = new ArrayList<SiteRule>();
	ArrayList<SiteRule> flvSdSites = new ArrayList<SiteRule>();
	ArrayList<SiteRule> mp4SdSites = new ArrayList<SiteRule>();
	ArrayList<SiteRule> webpageSites = new ArrayList<SiteRule>();
	
		
	/**
	 * Writes only code, file type and URL prefixes, each inside CDATA. Example: one rule with code
	 * a, type mp4 and prefix p gives
	 * <site><code><![CDATA[a]]></code><filetype><![CDATA[mp4]]></filetype><urlrules><match><![CDATA[p]]></match></urlrules></site>.
	 * A null value is written as the text null.
	 */
	public String toXml() {
		String result = "";
		
		result += ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		result += "<DOCUMENT>";
		result += "<sites>";
		
		for (int i=0; i<this.sites.size(); i++) {
			SiteRule rule = this.sites.get(i);
			
			result += "<site>";
			result += "<code>" + wrapCdata(rule.code) + "</code>";
			result += "<filetype>" + wrapCdata(rule.fileType) + "</filetype>";
			result += "<urlrules>";
			
			for (int j=0; j<rule.getUrlRules().size(); j++) {
				result += "<match>" + wrapCdata(rule.getUrlRules().get(j)) + "</match>";
			}
			
			result += "</urlrules>";
			
			result += "</site>";			
		}
					
		result += "</sites>";
		result += "</DOCUMENT>";
		
		return result;
	}
	
	/**
	 * Joins every site code into a percent-encoded filter; %3A, %28 and %29 are ':', '(' and ')'.
	 * Example: codes a and b give fq=resourcesCode%3A%28a%29+OR+resourcesCode%3A%28b%29, that is
	 * resourcesCode:(a) OR resourcesCode:(b). No sites gives just fq=. Codes are inserted
	 * unencoded.
	 */
	public String buildQuery(Application app) {
		PreferenceUtil.isLowBitrateMode(app);
		
		String myQuery = "fq=";
		boolean appended = false;
		
		for (int i=0; i<this.sites.size(); i++) {
			SiteRule rule = this.sites.get(i);
			
			if (appended == false) {
				myQuery += ("resourcesCode%3A%28" + rule.getCode() + "%29");
				appended = true;
			} else {
				myQuery += ("+OR+resourcesCode%3A%28" + rule.getCode() + "%29");
			}
		}
		
		return myQuery;
	}
	

	/**
	 * Null input yields the literal text null inside the section.
	 */
	public String wrapCdata(String origin) {
		return "<![CDATA[" + origin + "]]>";
	}
	
	/**
	 * The list is kept by reference, not copied. Every derived list is cleared first, so each
	 * call rebuilds them from the given list.
	 */
	public void setSites(ArrayList<SiteRule> sites) {
		mp4Sites.clear();
		this.sites = sites;
		flvSites.clear();
		webpageSites.clear();
		m3u8Sites.clear();
		flvSdSites.clear();
		mp4SdSites.clear();
		
		for(int i=0; i<this.sites.size(); i++) {
			SiteRule rule = this.sites.get(i);
			
			// Checks are independent substring tests, case-sensitive, so one rule can land in
			// several lists: a file type of flv_sd also contains flv and goes into flvSites as
			// well; a null file type throws NullPointerException.
			if (rule.getFileType().contains("mp4")) {
				mp4Sites.add(rule);
			}
			if (rule.getFileType().contains("flv")) {
				flvSites.add(rule);
			}
			if (rule.getFileType().contains("m3u8")) {
				m3u8Sites.add(rule);
			}
			if (rule.getFileType().contains("flv_sd")) {
				flvSdSites.add(rule);
			}
			if (rule.getFileType().contains("mp4_sd")) {
				mp4SdSites.add(rule);
			}
			if (rule.getFileType().contains("webpage")) {
				webpageSites.add(rule);
			}
		}
	}
	
	/**
	 * True when the entry's name equals an mp4 rule's code and its label starts with one of that
	 * rule's prefixes. An entry named qvod returns true without any prefix check, but only if
	 * mp4Sites holds at least one rule, since the test sits inside the loop.
	 */
	public boolean matchesMp4Site(ConfigEntry ce, String referer,
			boolean lowBitrateMode) {
		boolean found = false;
				
		for (int i=0; i<this.mp4Sites.size(); i++) {
			
			SiteRule rule = this.mp4Sites.get(i);
			
			if("qvod".equals(ce.getName())){
				found = true;
				break;
			}
			
			if (ce.getName().equals(rule.getCode())) {
				String url = ce.getLabel();
				
				for (int j=0; j<rule.getUrlRules().size(); j++) {
					if (url.startsWith(rule.getUrlRules().get(j))) {
						// sites serving both flv and mp4 only count for entries with status >= 1
						if (rule.getFileType().toLowerCase().contains("flv")
								&& rule.getFileType().toLowerCase().contains("mp4")
								&& ce.getStatus() < 1) {
							// found is still false here, so a status below 1 on a combined flv and
							// mp4 rule ends the whole search with false instead of trying later
							// rules.
							return found;
						}
												
						return true;
					}
				}
			}
			
		}
				
		return found;
		
	}

	/**
	 * Matches by URL prefix alone against every mp4 rule, ignoring the entry's name and status.
	 */
	public boolean matchesMp4Url(String url, String referer,
			boolean lowBitrateMode) {
		
		boolean found = false;
				
		for (int i=0; i<this.mp4Sites.size(); i++) {
			
			SiteRule rule = this.mp4Sites.get(i);			
					
			for (int j=0; j<rule.getUrlRules().size(); j++) {
				if (url.startsWith(rule.getUrlRules().get(j))) {
					found = true;
				}
			}
						
		}
		
		return found;
	}
	
	public ArrayList<SiteRule> getSites() {
		return this.sites;
	}

	/**
	 * Only entries with status exactly 2 can match; the name must equal the rule code and the
	 * label must start with one of its prefixes.
	 */
	public boolean matchesMp4SdSite(ConfigEntry ce, String referer,
			boolean lowBitrateMode) {
		boolean found = false;
		
		if (ce.getStatus() == 2) {
				
			for (int i=0; i<this.mp4SdSites.size(); i++) {
				
				SiteRule rule = this.mp4SdSites.get(i);			
						
				if (ce.getName().equals(rule.getCode())) {
					String url = ce.getLabel();
					
					for (int j=0; j<rule.getUrlRules().size(); j++) {
						if (url.startsWith(rule.getUrlRules().get(j))) {
							found = true;
						}
					}
				}
			}
		}
		
		return found;
	}

	/**
	 * Prefix-only match against flvSites, which also holds flv_sd rules, so an SD URL matches here
	 * too.
	 */
	public boolean matchesFlvUrl(String url, String referer,
			boolean lowBitrateMode) {
		boolean found = false;
		
		for (int i=0; i<this.flvSites.size(); i++) {
			
			SiteRule rule = this.flvSites.get(i);			
					
			for (int j=0; j<rule.getUrlRules().size(); j++) {
				if (url.startsWith(rule.getUrlRules().get(j))) {
					found = true;
				}
			}
						
		}
		
		return found;
	}

	/**
	 * Same test as matchesMp4SdSite, against the flv_sd rules: status 2, matching code and a
	 * matching prefix.
	 */
	public boolean matchesFlvSdSite(ConfigEntry ce, String referer,
			boolean lowBitrateMode) {
		boolean found = false;
		
		if (ce.getStatus() == 2) {
			
			for (int i=0; i<this.flvSdSites.size(); i++) {
				
				SiteRule rule = this.flvSdSites.get(i);			
						
				if (ce.getName().equals(rule.getCode())) {
					String url = ce.getLabel();
					
					for (int j=0; j<rule.getUrlRules().size(); j++) {
						if (url.startsWith(rule.getUrlRules().get(j))) {
							found = true;
						}
					}
				}
			}			
		}
		
		return found;
	}

	/**
	 * Prefix-only match against the m3u8 rules; a null url throws once any rule exists.
	 */
	public boolean matchesM3u8Url(String url, String referer,
			boolean lowBitrateMode) {
boolean found = false;
		
		for (int i=0; i<this.m3u8Sites.size(); i++) {
			
			SiteRule rule = this.m3u8Sites.get(i);			
					
			for (int j=0; j<rule.getUrlRules().size(); j++) {
				if (url.startsWith(rule.getUrlRules().get(j))) {
					found = true;
				}
			}
						
		}
		
		return found;
	}

	/**
	 * Prefix-only match against the webpage rules, ignoring the entry's name.
	 */
	public boolean matchesWebpageUrl(String url, String referer, boolean lowBitrateMode) {
boolean found = false;
		
		for (int i=0; i<this.webpageSites.size(); i++) {
			
			SiteRule rule = this.webpageSites.get(i);			
					
			for (int j=0; j<rule.getUrlRules().size(); j++) {
				if (url.startsWith(rule.getUrlRules().get(j))) {
					found = true;
				}
			}
						
		}
		
		return found;
	}
	
}
