/*
 * Exercises ServiceConfig's parsing of the service-line XML and its fallback when no configuration
 * can be fetched. Parsing an empty list or a malformed service returns false and leaves the three
 * entries getEntries reports unchanged, while a well-formed single line is accepted. The second
 * test swaps the static configuration URL and restores it in finally, so tests that run later see
 * the real address.
 */
package com.allavel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceConfigTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Wraps the given service elements in the DOCUMENT and serviceconfig elements the parser
	 * expects, as UTF-8 bytes so the Chinese names keep their characters.
	 */
	private static ByteArrayInputStream xml(String services) throws Exception {
		return new ByteArrayInputStream(("<DOCUMENT><serviceconfig>" + services + "</serviceconfig></DOCUMENT>").getBytes("UTF-8"));
	}

	@Test
	public void listIsReplacedOnlyByParsedServicesAndOneLineIsFetchedAgain() throws Exception {
		ServiceConfig config = new ServiceConfig(app);
		assertFalse(config.parseConfig(xml("")));
		assertFalse(config.parseConfig(xml("<service><name>坏</name><entrance>x</entrance><status> 1 </status></service>")));
		assertEquals(3, config.getEntries().size());

		assertTrue(config.parseConfig(xml("<service><name>单线</name><entrance>one.example</entrance><status>2</status></service>")));
		assertEquals(3, config.getEntries().size()); // a single line makes getEntries ask the server again
	}

	@Test
	public void noServerGivesTheDefaultLine() {
		String url = AppConfig.serviceConfigUrl;
		// Nothing at this address is a configuration, so getEntries has to use the built-in
		// default line.
		AppConfig.serviceConfigUrl = "http://w.tvportal.example/webservice/none.jsp";
		try {
			ServiceConfig config = new ServiceConfig(app);
			assertEquals(1, config.getEntries().size());
			assertEquals(ServiceConfig.defaultHost, config.getEntries().get(0).getEntrance());
			assertEquals(ServiceConfig.defaultLineName, config.getEntries().get(0).getName());
		} finally {
			AppConfig.serviceConfigUrl = url;
		}
	}
}
