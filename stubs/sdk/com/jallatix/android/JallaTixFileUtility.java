/*
 * Stand-in for the ad SDK's file helper: reads and writes whole UTF-8 text files. A file that
 * cannot be read gives null.
 */
package com.jallatix.android;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class JallaTixFileUtility {
	public static String readStringFromFile(File file) {
		try {
			return readString(new FileInputStream(file));
		} catch (IOException e) {
			return null;
		}
	}

	/** The whole stream as UTF-8 text; the stream is closed. */
	public static String readString(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	public static boolean writeStringToFile(File file, String text) {
		try {
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			OutputStream out = new FileOutputStream(file);
			try {
				out.write(text.getBytes("UTF-8"));
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
