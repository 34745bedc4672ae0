/*
 * Stores the non-blank text of the valid element as the result's error code, converted by
 * StringUtils3.toInt with -1 as its second argument; null or blank text leaves the code unchanged.
 */
package com.allavel.common;

import android.sax.EndTextElementListener;

import com.allavel.common.model.QueryResult;

final class ValidTextListener implements EndTextElementListener {
	final QueryResult info;

	ValidTextListener(QueryResult resultInfo) {
		this.info = resultInfo;
	}

	public void end(String body) {
		if (body != null && !body.trim().equals(""))
			info.setErrorCode(StringUtils3.toInt(body, -1));
	}
}
