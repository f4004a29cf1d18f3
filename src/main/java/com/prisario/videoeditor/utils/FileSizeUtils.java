/*
 * Turns a path into a readable size string. A directory is summed by recursing through its
 * entries, and a file is measured through its FileChannel. The byte total is then scaled to B, KB,
 * MB or GB in steps of 1024. Any failure while measuring is logged and counted as zero, so callers
 * get "0B" rather than an exception.
 */
package com.prisario.videoeditor.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.Locale;

public class FileSizeUtils {

	/**
	 * A missing file gives 0 after a log entry, and the stream is closed in finally even when
	 * size() throws.
	 */
	private static long getFileLength(File f) throws IOException {
		long size = 0;
		if (f.exists()) {
			FileInputStream fis = new FileInputStream(f);
			try {
				size = fis.getChannel().size();
			} finally {
				fis.close();
			}
		} else {
			Log.e("获取文件大小", "文件不存在!");
		}
		return size;
	}

	private static String formatSize(long size) {
		NumberFormat df = NumberFormat.getNumberInstance(Locale.US);
		df.setMinimumFractionDigits(2);

		long kiloByte = 1024;
		long megaByte = kiloByte * 1024;
		long gigaByte = megaByte * 1024;

		// The format is US with at least two decimals. For example, 1536 is below 1048576, so it
		// becomes 1536/1024 = 1.5 and prints "1.50KB", while 1023 prints "1,023.00B" with
		// grouping.
		if (size == 0)
			return "0B";
		else if (size < kiloByte)
			return df.format((double) size) + "B";
		else if (size < megaByte)
			return df.format((double) size / kiloByte) + "KB";
		else if (size < gigaByte)
			return df.format((double) size / megaByte) + "MB";
		else
			return df.format((double) size / gigaByte) + "GB";
	}

	// 取得文件大小
	public static String getFileSize(String path) {
		File f = new File(path);
		long size = 0;
		try {
			if (f.isDirectory()) {
				size = FileSizeUtils.getDirectorySize(f);
			} else {
				size = FileSizeUtils.getFileLength(f);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("获取文件大小", "获取失败!");
		}

		return formatSize(size);
	}

	// 取得目录下所有文件的大小
	private static long getDirectorySize(File dir) throws IOException {
		long dirSize = 0;
		File[] files = dir.listFiles();
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				dirSize += FileSizeUtils.getDirectorySize(files[i]);
			} else {
				dirSize += FileSizeUtils.getFileLength(files[i]);
			}
		}
		return dirSize;
	}

}
