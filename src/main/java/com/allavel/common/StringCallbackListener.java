/*
 * Stores non-blank element text, untrimmed, as the QueryResult url; null or blank text keeps the
 * previous url.
 */
package com.allavel.common;

import android.sax.EndTextElementListener;

import com.allavel.common.model.QueryResult;

final class StringCallbackListener implements EndTextElementListener {

	final QueryResult callback;
	
	StringCallbackListener(QueryResult callback) { 
		this.callback = callback;
	}
	
	public void end(String body) {
		if (body != null && !body.trim().equals("")) {
			callback.setUrl(new String(body));
		}	
	}
}
