/*
 * Checks SiteRules as SystemConfig.parse builds it from a list of three sites: the search filter
 * built from the site codes, which entries and URLs count as flv, mp4, sd, web page or m3u8
 * sources, and that toXml output parses back to the same sites. SiteUrlBuilderTest reuses the
 * SITES document and the parse and entry helpers.
 */
package com.allavel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SiteRulesTest {

	/**
	 * Site a offers flv and mp4 with priority 1, b only mp4_sd and c only a web page; each site
	 * has a single URL prefix rule.
	 */
	static final String SITES = "<DOCUMENT><sites>"
			+ "<site><code>a</code><name>甲站</name><filetype>flv|mp4</filetype><priority>1</priority><urlrules><match>http://a.example/</match></urlrules></site>"
			+ "<site><code>b</code><name>乙站</name><filetype>mp4_sd</filetype><priority>0</priority><urlrules><match>http://b.example/</match></urlrules></site>"
			+ "<site><code>c</code><name>丙站</name><filetype>webpage</filetype><priority>0</priority><urlrules><match>http://c.example/</match></urlrules></site>"
			+ "</sites></DOCUMENT>";

	SiteRules rules;

	static SiteRules parse(String xml) throws Exception {
		return new SystemConfig(RuntimeEnvironment.getApplication()).parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	/**
	 * The entry's name holds the site code and its label the video URL; status is the value the
	 * mp4 and sd checks compare.
	 */
	static ConfigEntry entry(String name, String url, int status) {
		ConfigEntry e = new ConfigEntry();
		e.setName(name);
		e.setLabel(url);
		e.setStatus(status);
		return e;
	}

	@Before
	public void setUp() throws Exception {
		rules = parse(SITES);
	}

	@Test
	public void queryNamesEverySiteCode() {
		// Each code becomes resourcesCode:(code), the terms are joined with OR and the whole
		// filter is URL-encoded, so %3A is the colon, %28 and %29 the brackets and + a space.
		assertEquals("fq=resourcesCode%3A%28a%29+OR+resourcesCode%3A%28b%29+OR+resourcesCode%3A%28c%29",
				rules.buildQuery(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void mp4SitesNeedCodeAndPrefixAndHdForFlvMp4Sites() {
		// Site a lists flv as well as mp4, so its entry counts as mp4 only at status 1; the code
		// must also match the site and the URL must start with its prefix.
		assertFalse(rules.matchesMp4Site(entry("a", "http://a.example/1", 0), null, false));
		assertTrue(rules.matchesMp4Site(entry("a", "http://a.example/1", 1), null, false));
		assertFalse(rules.matchesMp4Site(entry("b", "http://a.example/1", 1), null, false));
		assertTrue(rules.matchesMp4Site(entry("b", "http://b.example/1", 0), null, false)); // mp4_sd counts as mp4
		// qvod entries count as mp4 even though no site in the list has that code.
		assertTrue(rules.matchesMp4Site(entry("qvod", "qvod://x", 0), null, false));
	}

	@Test
	public void sdSitesNeedStatusTwo() {
		// The sd match needs status 2, and site a fails even at 2 because it has no sd file type.
		assertFalse(rules.matchesMp4SdSite(entry("b", "http://b.example/1", 1), null, false));
		assertTrue(rules.matchesMp4SdSite(entry("b", "http://b.example/1", 2), null, false));
		assertFalse(rules.matchesFlvSdSite(entry("a", "http://a.example/1", 2), null, false));
	}

	@Test
	public void urlMatchesGoByPrefixAlone() {
		// The URL checks look only at the prefixes of sites with the file type; no site lists
		// m3u8, so that check fails.
		assertTrue(rules.matchesFlvUrl("http://a.example/x", null, false));
		assertFalse(rules.matchesFlvUrl("http://b.example/x", null, false));
		assertTrue(rules.matchesMp4Url("http://b.example/x", null, false));
		assertTrue(rules.matchesWebpageUrl("http://c.example/x", null, false));
		assertFalse(rules.matchesM3u8Url("http://a.example/x", null, false));
	}

	@Test
	public void xmlFormReadsBack() throws Exception {
		// The round trip keeps site order, the file type string with its separator and each URL
		// prefix.
		SiteRules again = parse(rules.toXml());
		assertEquals(3, again.getSites().size());
		assertEquals("flv|mp4", again.getSites().get(0).getFileType());
		assertEquals("http://b.example/", again.getSites().get(1).getUrlRules().get(0));
	}
}
