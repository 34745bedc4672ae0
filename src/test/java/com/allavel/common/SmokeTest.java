package com.allavel.common;

import static org.junit.Assert.assertEquals;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void appName() throws Exception {
		assertEquals("影视", RuntimeEnvironment.getApplication().getString(com.allavel.ustvapp.R.string.app_name));
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://w.tvportal.example/nothing").openConnection();
		assertEquals(404, c.getResponseCode());
	}
}
