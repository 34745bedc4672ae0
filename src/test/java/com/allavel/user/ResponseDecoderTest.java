package com.allavel.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import appserver.Wire;

@RunWith(RobolectricTestRunner.class)
public class ResponseDecoderTest {

	@Test
	public void encodingMatchesTheServerBothWays() {
		String json = "{\"resultCode\":1,\"message\":\"绑定成功\"}";
		assertEquals(json, Wire.decode(ResponseDecoder.encrypt(json)));
		assertEquals(json, Wire.decode(ResponseDecoder.encode(json)));
		assertEquals(json, ResponseDecoder.decrypt(Wire.encode(json)));
		assertEquals(json, ResponseDecoder.decodeResponse(Wire.encode(json)));
		assertEquals(json, ResponseDecoder.decode(Wire.encode(json) + "\n"));
	}

	@Test
	public void nothingOrNoBase64GivesNull() {
		assertNull(ResponseDecoder.decode(null));
		assertNull(ResponseDecoder.encrypt(null));
		assertNull(ResponseDecoder.decrypt("<html>错误</html>"));
	}
}
