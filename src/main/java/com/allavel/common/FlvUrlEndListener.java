package com.allavel.common;

import android.sax.EndElementListener;

/**
 * The Class FlvUrlEndListener.
 */
final class FlvUrlEndListener implements EndElementListener {
	
	/* (non-Javadoc)
	 * @see android.sax.EndElementListener#end()
	 */
	public void end() {
	}
}
