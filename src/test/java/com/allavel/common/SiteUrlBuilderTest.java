/*
 * Checks how SiteUrlBuilder turns config entries into labelled entries using the sites of
 * SiteRulesTest. An entry yields one result for each file type its site and status allow, labelled
 * with the site name and a quality word; web pages go to allEntries instead of getEntries, and
 * getMp4Entries holds a subset of the results.
 */
package com.allavel.common;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SiteUrlBuilderTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void entriesGetOneLabelPerMatchingType() throws Exception {
		SiteRules rules = SiteRulesTest.parse(SiteRulesTest.SITES);
		SiteUrlBuilder b = new SiteUrlBuilder();
		b.buildUrlEntries(new ArrayList<ConfigEntry>(Arrays.asList(
				SiteRulesTest.entry("a", "http://a.example/1", 1),
				SiteRulesTest.entry("b", "http://b.example/2", 2),
				SiteRulesTest.entry("c", "http://c.example/3", 1))), rules, app);

		// Site a at status 1 gives an HD mp4 and an flv result and b at status 2 gives two mp4
		// qualities, while c's web page is kept apart.
		assertEquals(4, b.getEntries().size());
		assertEquals("甲站 高清mp4", b.getEntries().get(0).getLabel());
		assertEquals("甲站 流畅flv", b.getEntries().get(1).getLabel());
		assertEquals("乙站 普清mp4", b.getEntries().get(2).getLabel()); // priority 0
		assertEquals(5, b.getEntries().get(3).getType());
		assertEquals("乙站 超清mp4", b.getEntries().get(3).getLabel());
		assertEquals(2, b.getMp4Entries().size());
		assertEquals(1, b.allEntries.size()); // the web page
		assertEquals("丙站 网页", b.allEntries.get(0).getLabel());
	}

	@Test
	public void qvodAndUnknownSitesAndNoRules() throws Exception {
		SiteRules rules = SiteRulesTest.parse(SiteRulesTest.SITES);
		SiteUrlBuilder b = new SiteUrlBuilder();
		assertEquals("快播 RMVB", b.buildLabel("qvod", 2, rules.getSites()));
		// An unknown code has no site name, so the label is a space followed by the quality word.
		assertEquals(" 流畅flv", b.buildLabel("zz", 1, rules.getSites()));

		b.buildUrlEntries(new ArrayList<ConfigEntry>(Arrays.asList(SiteRulesTest.entry("a", "http://a.example/1", 1))), rules, app);
		// A call without rules leaves getEntries empty, even though the call before it with rules
		// used the same entry.
		b.buildUrlEntries(new ArrayList<ConfigEntry>(Arrays.asList(SiteRulesTest.entry("a", "http://a.example/1", 1))), null, app);
		assertEquals(0, b.getEntries().size());
	}
}
