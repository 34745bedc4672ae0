/*
 * Filename filter that accepts only names ending in .task; the check is case-sensitive and the
 * directory is ignored.
 */
package com.allavel.ustvapp;

import java.io.File;
import java.io.FilenameFilter;

class TaskFileFilter2 implements FilenameFilter {

	final DownloadService service;
	TaskFileFilter2(DownloadService service) {
		this.service = service;
	}
	
		@Override
		public boolean accept(File file, String filename) {
			if (filename.endsWith(".task")) {
				return true;
			}
			return false;
		}

}
