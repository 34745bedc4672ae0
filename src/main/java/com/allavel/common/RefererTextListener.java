package com.allavel.common;

import android.sax.EndTextElementListener;

import com.allavel.common.model.QueryResult;

/**
 * Stores the non-blank referer text of the parser reply as the url of the result, which callers
 * read back as the source page.
 */
final class RefererTextListener implements EndTextElementListener {
	final QueryResult info;

	RefererTextListener(QueryResult queryResult) {
		this.info = queryResult;
	}

	public void end(String body) {
		if (body != null && !body.trim().equals("")) {
			info.setUrl(new String(body));
		}
	}
}
