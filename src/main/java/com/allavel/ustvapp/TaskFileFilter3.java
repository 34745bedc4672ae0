/*
 * Accepts names ending in .task, so a.task passes while a.TASK and a.task.bak do not.
 */
package com.allavel.ustvapp;

import java.io.File;
import java.io.FilenameFilter;

class TaskFileFilter3 implements FilenameFilter {
	final DownloadService service;

	TaskFileFilter3(DownloadService service) {
		this.service = service;
	}

	@Override
	public boolean accept(File file, String s) {
		if (s.endsWith(".task"))
			return true;
		return false;
	}
}
