/*
 * Sorts File objects by plain string comparison of their names. B.task comes before a.task because
 * uppercase character codes are lower. Non-File arguments fail the cast.
 */
package com.allavel.ustvapp;

import java.io.File;
import java.util.Comparator;

class TaskFileNameComparator2 implements Comparator {
	//按文件名称排序
	final DownloadService service;

	TaskFileNameComparator2(DownloadService service) {
		this.service = service;
	}
    //按名称排序
    public int compareByName(File f1, File f2) {
        String filename1 = f1.getName();
        String filename2 = f2.getName();      
        
        return filename1.compareTo(filename2);
    }

	@Override
	public int compare(Object o1, Object o2) {
		return compareByName((File)o1, (File)o2);
	}
	
}
