/*
 * Does nothing when a valid element ends; ValidTextListener handles its text.
 */
package com.allavel.common;

import android.sax.EndElementListener;

final class ValidEndListener implements EndElementListener {
	public void end() {
	}
}
