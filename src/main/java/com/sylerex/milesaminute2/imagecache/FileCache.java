/*
 * Chooses a cache directory (external storage when it is mounted, the app cache otherwise) and
 * creates it if needed. It maps URLs to files in that directory and prunes files by age.
 */
package com.sylerex.milesaminute2.imagecache;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Holds downloaded pictures, one file per URL, named by the URL's hashcode as ItemsFileCache names
 * its files.
 */
public class FileCache {
    /**
     * Files not modified within this age are removed by clearOlderFiles.
     */
    public static final long MAX_FILE_AGE_MILLIS = 7L * 24 * 60 * 60 * 1000;

    private File cacheDir;

    public FileCache(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            this.cacheDir = new File(Environment.getExternalStorageDirectory(), "TTImages_cache");
        } else {
            this.cacheDir = context.getCacheDir();
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public File getFile(String url) {
        // The name is the decimal hashCode and may start with a minus sign; the same URL string
        // always maps to the same file.
        return new File(cacheDir, String.valueOf(url.hashCode()));
    }

    public void clearOlderFiles() {
        File[] files = cacheDir.listFiles();
        if (files == null)
            return;
        // The cutoff is now minus 604,800,000 ms, so a file last modified seven days and one
        // minute ago is older and gets deleted.
        long oldest = System.currentTimeMillis() - MAX_FILE_AGE_MILLIS;
        for (File f : files) {
            if (f.lastModified() < oldest) {
                f.delete();
            }
        }
    }
}
