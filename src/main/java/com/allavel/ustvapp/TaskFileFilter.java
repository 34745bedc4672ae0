/*
 * Accepts file names ending in .task, with a case-sensitive check; the directory argument is not
 * checked.
 */
package com.allavel.ustvapp;

import java.io.File;
import java.io.FilenameFilter;

class TaskFileFilter implements FilenameFilter {
 final DownloadService service;

 TaskFileFilter(DownloadService service) {
  this.service = service;
 }

 @Override
 public boolean accept(File file, String s) {
  if (s.endsWith(".task"))
   return true;
  return false;
 }
}
