package com.allavel.common;

import android.app.Application;
import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * Lazily created singleton caching the site rules fetched from AppConfig.siteConfigUrl:
 * DOCUMENT/sites/site elements with code, name, filetype, priority and urlrules/match children.
 */
public class SystemConfig {
	private static String TAG = "SystemConfig";

	private static SystemConfig instance = null;

	private Application application = null;

	/**
	 * Null until a load succeeds; a failed load keeps the rules loaded before.
	 */
	private SiteRules siteRules = null;

	protected SystemConfig(Application application) {
		this.application = application;
	}

	/**
	 * Only the first call creates the instance; the Application passed to later calls is ignored.
	 * Nothing is fetched here, so it may be called on the UI thread.
	 */
	public static synchronized SystemConfig getInstance(Application application) {
		if (instance == null) {
			instance = new SystemConfig(application);
		}
		return instance;
	}

	/**
	 * Fetches the rules while none are cached, so it blocks on the first call and after failed
	 * loads. Null when no rules could be had.
	 */
	public SiteRules getSiteRules() {
		if (siteRules == null) {
			load();
		}
		return siteRules;
	}

	/**
	 * Fetches the rules again. The cached rules are replaced only when at least one site parsed.
	 */
	public synchronized boolean load() {
		boolean result = false;
		try {
			AppLog.logVerbose(TAG, "get site rules from " + AppConfig.siteConfigUrl);
			InputStream is = HttpClient3.openStream(application, AppConfig.siteConfigUrl);
			if (is != null) {
				try {
					SiteRules rules = parse(is);
					if (rules.getSites().size() > 0) {
						siteRules = rules;
						result = true;
					}
				} finally {
					is.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	SiteRules parse(InputStream is) throws Exception {
		final SiteRules rules = new SiteRules();
		final ArrayList<SiteRules.SiteRule> sites = new ArrayList<SiteRules.SiteRule>();

		RootElement root = new RootElement("DOCUMENT");
		Element site = root.getChild("sites").getChild("site");
		site.setStartElementListener(new StartElementListener() {
			public void start(Attributes attributes) {
				sites.add(rules.new SiteRule());
			}
		});
		site.getChild("code").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				last(sites).code = body.trim();
			}
		});
		site.getChild("name").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				last(sites).name = body.trim();
			}
		});
		site.getChild("filetype").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				last(sites).fileType = body.trim();
			}
		});
		site.getChild("priority").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				last(sites).priority = Integer.parseInt(body.trim());
			}
		});
		site.getChild("urlrules").getChild("match").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				last(sites).urlRules.add(body.trim());
			}
		});

		Xml.parse(is, Xml.Encoding.UTF_8, root.getContentHandler());
		// setSites derives the per-file-type lists the match methods read.
		rules.setSites(sites);
		return rules;
	}

	private static SiteRules.SiteRule last(ArrayList<SiteRules.SiteRule> sites) {
		return sites.get(sites.size() - 1);
	}
}
