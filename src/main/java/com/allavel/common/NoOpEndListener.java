/*
 * End-element listener with an empty end, so the element's close has no effect.
 */
package com.allavel.common;

import android.sax.EndElementListener;

final class NoOpEndListener implements EndElementListener{
	
	NoOpEndListener() { } 
	
	public void end() { }
	
}
