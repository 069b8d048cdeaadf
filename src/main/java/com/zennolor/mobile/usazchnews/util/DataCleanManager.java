/*
 * Clears three app directories in place and measures and formats sizes in bytes. cleanAppCache
 * deletes each directory's contents but keeps the directories. getFolderSize walks a tree
 * recursively, and getFormatSize turns a byte count into a short label.
 */
package com.zennolor.mobile.usazchnews.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Measures and clears the app's cache: the external cache dir and the "splash" and "pop" files dirs.
 */
public class DataCleanManager {

    public static void cleanAppCache(Context context) {
        deleteContent(context.getExternalCacheDir());
        deleteContent(context.getExternalFilesDir("splash"));
        deleteContent(context.getExternalFilesDir("pop"));
    }

    /**
     * Depth first: a directory's contents are removed before the directory itself, because a
     * non-empty directory is not deleted. A null dir, or one that can't be listed, does nothing.
     */
    private static void deleteContent(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteContent(file);
            file.delete();
        }
    }

    public static long getFolderSize(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            // listFiles gives null for a plain file, so its length is the leaf case; an empty
            // directory adds up to 0.
            return file.length();
        }
        long size = 0;
        for (File f : files) {
            size += getFolderSize(f);
        }
        return size;
    }

    /**
     * Example: 1536 gives "1.50KB", 3145728 gives "3.00MB".
     */
    public static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB"};
        int i = 0;
        // Stops at GB, so 2 TiB divides three times and gives "2048.00GB".
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        if (i == 0) {
            // Below 1024 the count is shown whole, as in 512 giving "512B".
            return (long) size + units[0];
        }
        return new BigDecimal(size).setScale(2, RoundingMode.HALF_UP).toPlainString() + units[i];
    }
}
