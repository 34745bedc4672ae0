package appserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The media files the server hands out, made on request: container headers with no real picture
 * (an MP4 with an empty movie of 60 s, an FLV header with a metadata-free body, MPEG-TS null packets).
 */
class MediaFiles {

	/** ftyp + moov (mvhd, 60 s) + mdat naming the item. */
	static byte[] mp4(long itemId) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(out);
			d.writeInt(20);
			d.writeBytes("ftypisom");
			d.writeInt(0x200);
			d.writeBytes("isom");
			d.writeInt(8 + 108);
			d.writeBytes("moov");
			d.writeInt(108);
			d.writeBytes("mvhd");
			d.writeInt(0); // version, flags
			d.writeInt(0); // creation
			d.writeInt(0); // modification
			d.writeInt(1000); // timescale
			d.writeInt(60000); // duration
			d.writeInt(0x00010000); // rate
			d.writeShort(0x0100); // volume
			d.write(new byte[10]);
			int[] matrix = { 0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000 };
			for (int m : matrix) {
				d.writeInt(m);
			}
			d.write(new byte[24]);
			d.writeInt(1); // next track id
			byte[] body = ("item " + itemId).getBytes("US-ASCII");
			d.writeInt(8 + body.length);
			d.writeBytes("mdat");
			d.write(body);
			return out.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** FLV header (audio + video), first previous-tag size, and no tags. */
	static byte[] flv(long itemId, int segment) {
		return new byte[] { 'F', 'L', 'V', 1, 5, 0, 0, 0, 9, 0, 0, 0, 0 };
	}

	/** count MPEG-TS null packets. */
	static byte[] ts(int count) {
		byte[] out = new byte[188 * count];
		for (int p = 0; p < count; p++) {
			int o = p * 188;
			out[o] = 0x47;
			out[o + 1] = 0x1F;
			out[o + 2] = (byte) 0xFF;
			out[o + 3] = 0x10;
			for (int k = 4; k < 188; k++) {
				out[o + k] = (byte) 0xFF;
			}
		}
		return out;
	}
}
