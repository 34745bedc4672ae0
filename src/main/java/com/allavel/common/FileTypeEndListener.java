/*
 * Does nothing when a filetype element ends; FileTypeTextListener handles its text.
 */
package com.allavel.common;

import android.sax.EndElementListener;

final class FileTypeEndListener implements EndElementListener {
	public void end() {
	}
}
