/*
 * Static helpers for sizing, pruning, deleting, copying and listing directory trees on the local
 * file system. Most of them walk a tree recursively through File.listFiles and treat a null
 * listing as an empty or failed directory. deleteExcept chains FileDirectoryFilter,
 * hasFileStartingWith and deleteRecursively to prune subdirectories. sortFilesByName wraps each
 * File in NameSortedFile so that Arrays.sort can order them by name.
 */
package com.allavel.common;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class FileUtil {
	private static String TAG = "FileUtil";
	
	/**
	 * 获得文件夹下所有文件大小
	 */
	public static long getDirectorySize(String dirPath){
		// Sums file lengths depth-first and also adds each subdirectory's own length() value. A
		// null path, a non-directory or an unlistable directory contributes 0.
		long dataSize = 0;
		if(dirPath != null){
			File f = new File(dirPath);
			if(f != null && f.isDirectory()){
				File[] flist = f.listFiles();
				if(flist == null){
					return dataSize;
				}
				for(File f1 : flist){
					if(f1.isFile()){
						dataSize += f1.length();
					}else if(f1.isDirectory()){
						dataSize += f1.length();
						dataSize += FileUtil.getDirectorySize(f1.getAbsolutePath());
					}
				}
			}
		}
		return dataSize;
	}

	/**
	 * 删除files中不含的子目录
	 */
	public static void deleteExcept(File srcFile, File[] files){
		// Does nothing for an empty keep-list, or for a source path ending in the excluded folder
		// name with or without a trailing slash.
		if(files == null || files.length == 0){
			return;
		}
		if(srcFile == null || srcFile.getAbsolutePath().endsWith("kuaishou") || srcFile.getAbsolutePath().endsWith("kuaishou/")){
			return;
		}
		try{
			File[] dirfiles = srcFile.listFiles(new FileDirectoryFilter());
			for (int i = 0; i < dirfiles.length; i++) {
				// A subdirectory survives when some entry of files has a name starting with the
				// directory's name; for example, directory "a1" is kept if files holds "a1.zip". A
				// null listing throws here and is only printed.
				if(!hasFileStartingWith(files, dirfiles[i].getName())){
					FileUtil.deleteRecursively(dirfiles[i].getAbsoluteFile());
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 递归删除文件夹及文件
	 */
	public static boolean deleteRecursively(File file){
		// Works depth-first, with children before the parent. The first failed delete returns
		// false at once and leaves the rest of the tree in place.
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children == null) {
				return false;
			}
			for (File child : children) {
				if(child.isDirectory()){
					if (!deleteRecursively(child)) {
						return false;
					}
				}else{
					if(!child.delete()){
						return false;
					}
				}				
			}
			return file.delete();
		}else{
			return file.delete();
		}
	}	
	
	public static boolean copyFiles(File[] srcFiles, File destDir){
		// Keeps copying after a failed file, but the result is then false. A null listing of a
		// subdirectory throws inside the recursive call, which also yields false.
		boolean succ = true;
		try{
			if(!destDir.exists()){
				destDir.mkdirs();
			}
			for (int i = 0; i < srcFiles.length; i++) {
				if(srcFiles[i].isFile()){
					FileInputStream in = null;
					FileOutputStream out = null;
					try {
						in = new FileInputStream(srcFiles[i]); 
						out = new FileOutputStream(new File(destDir.getPath() + File.separator + srcFiles[i].getName())); 
						byte[] buf = new byte[8192];
						int len;
						while((len = in.read(buf)) != -1){
							out.write(buf, 0, len);
						}
						out.close();  
						in.close();
					} catch (Exception e) {
						e.printStackTrace();
						succ = false;
					} finally {
						closeQuietly(out);
						closeQuietly(in);
					}
					
				}
				if(srcFiles[i].isDirectory()){
					File subdir = new File(destDir.getPath() + File.separator + srcFiles[i].getName());
					subdir.mkdirs();
					if(!FileUtil.copyFiles(srcFiles[i].listFiles(), subdir)){
						succ = false;
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			succ = false;
		}
		return succ;
	}
	
	private static void closeQuietly(Closeable c){
		if(c != null){
			try{
				c.close();
			}catch(IOException e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 判断files文件列表中是否有名称以prefix开头的文件
	 */
	public static boolean hasFileStartingWith(File[] files, String prefix){
		boolean result = false;
		for (int i = 0; i < files.length; i++) {
			// Matches by name prefix, not equality, and files must not be null.
			if(files[i].getName().startsWith(prefix)){
				result = true;
				break;
			}
		}
		return result;
	}
	/**
	 * 对某个目录下的所有文件按文件名称进行排序
	 */
	public static File[] sortFilesByName(File file){
		assert(file.isDirectory());
		File[] unsorted = file.listFiles();
		
		try{
			// A null listing throws here, and the catch returns that null unchanged.
			NameSortedFile[] sorted = new NameSortedFile[unsorted.length];
			for (int i = 0; i < unsorted.length; i++) {
				sorted[i] = new NameSortedFile(unsorted[i]);
			}
			Arrays.sort(sorted);
			File[] res = new File[unsorted.length];
			for (int i = 0; i < unsorted.length; i++) {
				res[i] = sorted[i].getFile();
			}
			return res;
		}catch(Exception e){
			return unsorted;
		}

	}
	
	static class NameSortedFile implements Comparable {
		private File file;
		
		public NameSortedFile(File _f){
			file = _f;
		}

		public File getFile() {
			return file;
		}

		@Override
		public int compareTo(Object o) {
			assert(o instanceof NameSortedFile);
			NameSortedFile f = (NameSortedFile) o;
			// Compares case-insensitively and folds the result to -1, 0 or 1, so "b.txt" and
			// "A.txt" sort as A.txt, b.txt.
			return file.getName().toLowerCase().compareTo(f.getFile().getName().toLowerCase()) > 0 ? 1 : (file.getName().toLowerCase().compareTo(f.getFile().getName().toLowerCase()) < 0 ? -1 : 0);
		}
		
	}
	
}
