/*
 * End-element listener whose end does nothing; registering it makes an element's close have no
 * effect.
 */
package com.allavel.common;

import android.sax.EndElementListener;

final class NoOpEndElement implements EndElementListener {
	
	NoOpEndElement() {}
	
	public void end() {
	}
	
}
