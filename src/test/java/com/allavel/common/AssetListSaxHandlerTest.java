/*
 * Feeds search-index XML responses through AssetListSaxHandler with the platform SAX parser and
 * checks the AssetSearchResult it fills. Fields are matched by their name attribute, not by the
 * element type. Text is trimmed. The result's total comes from numFound, while its count is the
 * number of assets actually kept.
 */
package com.allavel.common;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssetListSaxHandlerTest {

	/**
	 * Wraps the docs in a response whose numFound is 7, so getTotalCount is 7 whatever the docs
	 * contain.
	 */
	private AssetSearchResult parse(String docs) throws Exception {
		String xml = "<response><lst name=\"responseHeader\"><int name=\"QTime\">1</int></lst>"
				+ "<result name=\"response\" numFound=\"7\" start=\"0\">" + docs + "</result></response>";
		AssetSearchResult result = new AssetSearchResult();
		// In these tests newInstance gives the factory registered for the sandbox, which turns
		// namespaces on so the handler receives localName.
		SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")),
				new AssetListSaxHandler(RuntimeEnvironment.getApplication(), result));
		return result;
	}

	@Test
	public void readsFieldsByNameAttribute() throws Exception {
		// The id and the asset name both carry surrounding spaces, so the test checks that each is
		// trimmed.
		AssetSearchResult r = parse("<doc><long name=\"id\"> 12 </long><str name=\"key\">12_3</str>"
				+ "<str name=\"assetType\">11</str><int name=\"idx\">3</int><str name=\"assetName\"> 名字 </str>"
				+ "<arr name=\"category\"><str>喜剧</str><str>剧情</str></arr>"
				+ "<str name=\"resourcesName\">甲站,乙站,</str><str name=\"oplusThumb\">t/12.png</str>"
				+ "<double name=\"vote\">0.75</double><int name=\"isFinished\">2</int><int name=\"total\">20</int></doc>");

		assertEquals(7, r.getTotalCount());
		VideoAsset a = r.getAssets().get(0);
		assertEquals(12, a.getAssetId());
		assertEquals("12_3", a.getKey());
		assertEquals(3, a.getIdx());
		assertEquals("名字", a.getAssetName());
		assertEquals("喜剧", a.getCategory()); // first value of an array
		assertEquals("甲站,乙站", a.getResourcesName()); // trailing separator dropped
		// The thumbnail path gets AppConfig.imageServerUrl as a prefix.
		assertEquals(AppConfig.imageServerUrl + "t/12.png", a.getOplusThumb());
		assertEquals(0.75, a.getVote(), 0);
		assertEquals(2, a.getFinished());
		assertEquals(20, a.getTotal());
	}

	@Test
	public void dropsDocsWithoutIdAndKeepsBadVotesAsMinusOne() throws Exception {
		// The first doc has no id and is dropped, so the count is 1. The second doc's vote is
		// non-numeric text, and it comes back as -1 even though it sits in a str element.
		AssetSearchResult r = parse("<doc><str name=\"assetName\">无编号</str></doc>"
				+ "<doc><long name=\"id\">5</long><str name=\"key\">5_0</str><str name=\"assetType\">10</str>"
				+ "<str name=\"vote\">好</str></doc>");

		assertEquals(1, r.getCount());
		assertEquals(-1, r.getAssets().get(0).getVote(), 0);
	}
}
