/*
 * Turns a list of ConfigEntry objects into labeled UrlEntry lists by testing each entry against a
 * SiteRules. Webpage matches go to allEntries, mp4 matches to both mp4Entries and entries, and
 * flv, flv_sd, mp4_sd and m3u8 matches only to entries. The tests are independent, so one config
 * entry can yield several UrlEntry objects. Types are 0 webpage, 1 flv, 2 mp4, 3 m3u8, 4 flv_sd, 5
 * mp4_sd.
 */
package com.allavel.common;

import android.app.Application;

import java.util.ArrayList;

public class SiteUrlBuilder {
	static String tag = "SiteUrls";
	
	public class UrlEntry {
		public int type = 0;
		public String url = null;
		public String label = null;
		public String source = null;
		
		public UrlEntry(int type, String url, String label, String source) {
			this.type = type;
			this.url = url;
			this.label = label;
			this.source = source;
		}
		
		public String getSource() {
			return this.source;
		}
		
		public int getType() {
			return this.type;
		}
		
		public String getLabel() {
			return this.label;
		}
	}
	
	/**
	 * Holds only webpage matches.
	 */
	ArrayList<UrlEntry> allEntries = new ArrayList<UrlEntry>();
	
	
	ArrayList<UrlEntry> mp4Entries = new ArrayList<UrlEntry>(); 
	
	/**
	 * Returns the live list, which the next buildUrlEntries call clears.
	 */
	public ArrayList<UrlEntry> getMp4Entries() {
		return mp4Entries;
	}

	ArrayList<UrlEntry> entries = new ArrayList<UrlEntry>();

		
	/**
	 * Lists are cleared before the null checks, so a null rule set or an empty entry list leaves
	 * all three empty instead of holding results from a previous call.
	 */
	public void buildUrlEntries(ArrayList<ConfigEntry> ce, SiteRules sc, Application app) {
		this.allEntries.clear();
		this.entries.clear();
		this.mp4Entries.clear();
		
		if (sc == null) {
			return;
		}
		
		if (ce == null || ce.size() <=0) {
			return;
		}
			
		boolean lowBitrateMode = PreferenceUtil.isLowBitrateMode(app);
			
		for (int i=0; i<ce.size(); i++) {
			
			ConfigEntry entry = ce.get(i);
			// The entry's label is what the rules treat as its URL.
			String url = entry.getLabel();
			
			// 网页
			if (sc.matchesWebpageUrl(url, null, lowBitrateMode)) {
				int type = 0;
				String label = buildLabel(entry.getName(), type, sc.getSites());
				this.allEntries.add(new UrlEntry(type, url, label, entry.getName()));
			}

			// mp4
			if (sc.matchesMp4Site(entry, null, lowBitrateMode)) {
				int type = 2;
				String label = buildLabel(entry.getName(), type, sc.getSites());
				mp4Entries.add(new UrlEntry(type, url, label, entry.getName()));
				entries.add(new UrlEntry(type, url, label, entry.getName()));
			}
			
			// flv
			if (sc.matchesFlvUrl(url, null, lowBitrateMode)) {
				int type = 1;				
				String label = buildLabel(entry.getName(), type, sc.getSites());						
				this.entries.add(new UrlEntry(type, url, label, entry.getName()));
			}
									
			// flv_sd
			if (sc.matchesFlvSdSite(entry, null, lowBitrateMode)) {
				int type = 4;
				String label = buildLabel(entry.getName(), type, sc.getSites());
				this.entries.add(new UrlEntry(type, url, label, entry.getName()));
			}
			
			// mp4_sd
			if (sc.matchesMp4SdSite(entry, null, lowBitrateMode)) {	
				int type = 5;
				String label = buildLabel(entry.getName(), type, sc.getSites());
				this.entries.add(new UrlEntry(type, url, label, entry.getName()));				
			}
			
			// m3u8
			if (sc.matchesM3u8Url(url, null, lowBitrateMode)) {
				int type = 3;
				String label = buildLabel(entry.getName(), type, sc.getSites());
				this.entries.add(new UrlEntry(type, url, label, entry.getName()));
			}
			
		}
		
	}
	
	/**
	 * The type number picks the format text, and an unknown type leaves it empty. Key qvod returns
	 * a fixed label whatever the type. Otherwise the first site whose code equals key supplies its
	 * name, and a priority-0 site switches the type 2 text. Example: site name S, priority 0, type
	 * 2 gives S plus a space plus the priority-0 mp4 text. No matching site gives a leading space.
	 */
	public String buildLabel(String key, int type, ArrayList<SiteRules.SiteRule> sites) {
		String label = "";
		String quality = "";
		
		String typeLabel = "";
		switch (type) {
			case 0:
				typeLabel = "网页";
				break;
			case 1:
				typeLabel = "流畅flv";
				break;
			case 2:
				typeLabel = "高清mp4";
				break;
			case 3:
				typeLabel = "流媒体";
				break;
			case 4:
				typeLabel = "超清flv";
				break;
			case 5:
				typeLabel = "超清mp4";
				break;				
		}
		
		// key值qvod 按 快播 RMVB
		if("qvod".equals(key)){
			label = "快播 RMVB";
			return label;
		}
		
		for (int i=0; i<sites.size(); i++) {
			
			SiteRules.SiteRule sr = sites.get(i);
			
			// A site with a null code throws NullPointerException here.
			if (!sr.getCode().equals(key)) {
				continue;
			}
			
			quality = sr.getName();
			
			// priority 0 的mp4站点为普清
			if (sr.getPriority() == 0 && type == 2) {
				typeLabel = "普清mp4";
			}
			
			break;
		}
		
		label = quality + " " + typeLabel;
		
		return label;		
		
	}
	
	public ArrayList<UrlEntry> getEntries() {
		return this.entries;
	}

}
