package com.fentenix.pay.mobile.iapppaysecservice.utils;

import java.io.File;

/**
 * File helpers of the resource pack.
 */
public final class FileUtils {
	private FileUtils() {
	}

	/** Deletes a file, or a folder with all it holds. */
	public static void deleteRecursive(String path) {
		deleteRecursive(new File(path));
	}

	private static void deleteRecursive(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursive(child);
			}
		}
		file.delete();
	}
}
