package com.allavel.common;

import android.sax.EndTextElementListener;

import com.allavel.common.model.QueryResult;

/**
 * Stores the non-blank filetype text of the parser reply as the label of the result.
 */
final class FileTypeTextListener implements EndTextElementListener {
	final QueryResult info;

	FileTypeTextListener(QueryResult queryResult) {
		this.info = queryResult;
	}

	public void end(String body) {
		if (body != null && !body.trim().equals("")) {
			info.setLabel(new String(body));
		}
	}
}
