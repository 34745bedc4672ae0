/*
 * File filter that accepts only non-null paths that are existing directories and rejects plain
 * files.
 */
package com.allavel.common;

import java.io.File;
import java.io.FileFilter;

final class FileDirectoryFilter implements FileFilter{
	@Override
	public boolean accept(File pathname) {
		if(pathname != null && pathname.isDirectory()){
			return true;
		}
		return false;
	}
}
