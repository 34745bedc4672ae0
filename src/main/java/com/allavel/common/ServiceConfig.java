/*
 * Process-wide singleton holding the list of service entries loaded from
 * AppConfig.serviceConfigUrl. The constructor loads at once through refresh, loadFromServer and
 * parseConfig, which wires SAX listeners under DOCUMENT/serviceconfig/service.
 * ServiceStartListener appends an entry for each service element and ServiceNameListener names the
 * last one, while entrance and status text go to ItemTextListener and IntTextListener. getEntries
 * reloads when fewer than two entries exist and otherwise falls back to one default entry.
 */
package com.allavel.common;

import android.app.Application;
import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ServiceConfig {
	private static String TAG = "ServiceConfig";

	private List<ServiceEntry> entries = null;

	private Application application = null;

	private static ServiceConfig instance = null;
	
	public static String defaultHost = "service.mediahub.example";
	public static String defaultLineName = "通用线路";
	
	/**
	 * The load result is ignored; on failure entries stays null until getEntries retries.
	 */
	protected ServiceConfig(Application application) {
		this.application = application;
		if (!refresh()) {

		}
	}

	/**
	 * Later calls ignore the application argument and return the first instance.
	 */
	public  static ServiceConfig getInstance(Application application) {
		if (instance == null) {
			instance = new ServiceConfig(application);
		}
		return instance;
	}

	/**
	 * Inner, non-static class, so instances are made through an outer instance, as in config.new
	 * ServiceEntry(); status starts at 1.
	 */
	public class ServiceEntry {
		private String name = null;
		private String entrance = null;
		int status = 1;

		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getEntrance() {
			return entrance;
		}
		public void setEntrance(String entrance) {
			this.entrance = entrance;
		}
	}

	public boolean refresh() {
		return loadFromServer();
	}

	/**
	 * Entries are replaced only when parsing finishes with at least one service; a parse error or
	 * empty list keeps the previous entries and returns false.
	 */
	public boolean parseConfig(InputStream is) {
		boolean result = false;
		boolean status = false;
		
		RootElement root = new RootElement("DOCUMENT");
		ArrayList<ServiceEntry> entriesCache = new ArrayList<ServiceEntry>();
		Element serviceconfig = root.getChild("serviceconfig");
		Element service = serviceconfig.getChild("service");
		service.setStartElementListener(new ServiceStartListener(this, entriesCache));
		service.setEndElementListener(new ServiceEndListener(this));
		service.getChild("name").setEndTextElementListener(new ServiceNameListener(this, entriesCache));
		service.getChild("entrance").setEndTextElementListener(new ItemTextListener(this, entriesCache));
		service.getChild("status").setEndTextElementListener(new IntTextListener(this, entriesCache));
		try {
			Xml.parse(is, Xml.Encoding.UTF_8, root.getContentHandler());
			status = entriesCache != null;
			// A document with no service element leaves entries unchanged.
			status &= entriesCache.size() > 0;  //必须有列表
			if (status) {
				entries = entriesCache;
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		return result;
	}

	/**
	 * Any failure, including opening the stream, returns false; the stream is closed in finally
	 * whenever it was opened.
	 */
	public boolean loadFromServer() {
		boolean status = false;

		try {
			String serviceConfigUrl = AppConfig.serviceConfigUrl;
			AppLog.logVerbose(TAG, "get configs from " + serviceConfigUrl);

			// Open an InputStream to the URL.
			InputStream is = HttpClient3.openStream(application, serviceConfigUrl);
			try {
				status = parseConfig(is);
			} finally {
				if (is != null) is.close();
			}
		} catch (Exception e) {
		}

		return status;
	}

	/**
	 * Zero or one entry triggers a reload. If the server lists one service, or the default entry
	 * was used, every call fetches again; if the list is still empty, one default entry is stored
	 * and returned.
	 */
	public List<ServiceEntry> getEntries() {
		if(entries == null || entries.size() <= 1) refresh();
		if(entries == null || entries.size() == 0){
			entries = new ArrayList<ServiceEntry>();
			ServiceEntry se = new ServiceEntry();
			se.setName(defaultLineName);
			se.setEntrance(defaultHost);
			entries.add(se);
		}
		return entries;
	}
}
