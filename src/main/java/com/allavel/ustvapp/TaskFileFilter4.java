/*
 * Accepts only names ending exactly in .task, so 1.task passes and 1.tmp fails; the directory is
 * ignored.
 */
package com.allavel.ustvapp;

import java.io.File;
import java.io.FilenameFilter;

class TaskFileFilter4 implements FilenameFilter {
    final DownloadService service;

    TaskFileFilter4(DownloadService service) {
     this.service = service;
    }

    @Override
    public boolean accept(File file, String s) {
     if (s.endsWith(".task"))
      return true;
     return false;
    }
}
