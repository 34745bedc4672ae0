/*
 * SAX end-text listener that parses an element's text as an int and stores it as the QueryResult
 * start index.
 */
package com.allavel.common;

import android.sax.EndTextElementListener;

import com.allavel.common.model.QueryResult;

final class IntCallbackListener implements EndTextElementListener {

	final QueryResult callback;
	
	IntCallbackListener(QueryResult callback) { 
		this.callback = callback;
	}
	
	public void end(String body) {
		// Null or blank text leaves the index untouched; "abc" sets 0, and so does " 5 ", because
		// Integer.valueOf does not trim.
		if (body != null && !body.trim().equals("")) {
		    try {
		    	callback.setStartIndex(Integer.valueOf(new String(body)).intValue());
		    } catch (NumberFormatException e) {
		    	callback.setStartIndex(0);
		    }	
		}	
	}
}
