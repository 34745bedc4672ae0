/*
 * Deletes stale files from five fixed directories: Temp and Cache under the package cache
 * directory and under a JallaTix folder on external storage, each cleared of files older than 7
 * days, and Track under the package data directory, cleared of files older than 3 days.
 */
package com.jallatix.android;

import android.os.Environment;

import java.io.File;

class JallaTixCleanCacheTask extends JallaTixTask {

	protected JallaTixCleanCacheTask()
	{
	}
	
	private void deleteFilesOlderThan3Days(File dir, long nowTimestamp)
	{
		if (dir.exists())
		{
			File[] files = dir.listFiles();
			// listFiles returns null when the path is not a directory or cannot be read, so such a
			// directory is skipped.
			if (files == null)
			{
				return;
			}
			for (int i=0; i<files.length; i++)
			{
				File aFile = files[i];
				// 3*24*60*60*1000L is 259,200,000 ms, so a file last modified at time t is removed
				// once now exceeds t+259,200,000; only direct children are checked.
				if (aFile.lastModified() + 3*24*60*60*1000L < nowTimestamp)
				{
					// The result of delete is ignored, so a file that cannot be removed, or a
					// non-empty subdirectory, stays without error.
					aFile.delete();
				}
			}
		}
	}
	
	private void deleteFilesOlderThan7Days(File dir, long nowTimestamp)
	{
		if (dir.exists())
		{
			File[] files = dir.listFiles();
			if (files == null)
			{
				return;
			}
			for (int i=0; i<files.length; i++)
			{
				File aFile = files[i];
				// 7*24*60*60*1000L is 604,800,000 ms; the trailing L makes the final
				// multiplication run in long.
				if (aFile.lastModified() + 7*24*60*60*1000L < nowTimestamp)
				{
					aFile.delete();
				}
			}
		}
	}

	@Override
	public void run() {
		// One timestamp is taken up front so every directory is judged against the same cutoff.
		long nowTimestamp = System.currentTimeMillis();
		// delete older than 7 days tmp files
		{
			String path = JallaTixAppInfo.packageCacheDir + "/" + "Temp" + "/";
			File dir = new File(path);
			deleteFilesOlderThan7Days(dir, nowTimestamp);
		}
		// delete older than 7 days cache files
		{
			String path = JallaTixAppInfo.packageCacheDir + "/" + "Cache" + "/";
			File dir = new File(path);
			deleteFilesOlderThan7Days(dir, nowTimestamp);
		}

		// delete sd older than 7 days tmp files
		{
			String path = Environment.getExternalStorageDirectory() + "/JallaTix/Temp/";
			File dir = new File(path);
			deleteFilesOlderThan7Days(dir, nowTimestamp);
		}
		// delete sd older than 7 days cache files
		{
			String path = Environment.getExternalStorageDirectory() + "/JallaTix/Cache/";
			File dir = new File(path);
			deleteFilesOlderThan7Days(dir, nowTimestamp);
		}
		// delete older than 3 days track files
		{
			String path = JallaTixAppInfo.packageDataDir + "/" + "Track" + "/";
			File dir = new File(path);
			deleteFilesOlderThan3Days(dir, nowTimestamp);
		}
	}

}
