/*
 * Caches an Items object as JSON on disk, one file per URL, inside a directory chosen when the
 * cache is built. saveFile serializes with Gson and writes the file. getItems reads it back
 * through getFileString and getFile. isExpired judges freshness from the file's last-modified
 * time. getFile and saveFile must derive the same file name from a URL, or saved data will not be
 * found again.
 */
package com.sylerex.milesaminute2.itemscache;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylerex.milesaminute.util.DateUtils;
import com.sylerex.rockservice.model.Items;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ItemsFileCache {
    /**
     * Set once in the constructor; every file operation resolves its names inside this directory.
     */
    private File cacheDir;
    /**
     * Overwritten by saveFile, and again by isExpired, which reloads it from the file's
     * modification time, so the shown methods never read the constructor's value.
     */
    private Timestamp saveTimestamp;

    public final static String itemUrl = "http://www.videoservice.example/mobileapp/ajax/miles_video_list_items/";


    public ItemsFileCache(Context context) {
        Log.d("ItemsFileCache", "Checking the Cache");

        String dateInString = "00/01/1970 11:49:00 AM";
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa");

        // If parsing fails, date keeps the current time from this line, so saveTimestamp still
        // gets a value.
        Date date = new Date();
        try {
            date = formatter.parse(dateInString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        saveTimestamp = new Timestamp(date.getTime());

        // External storage is used only when its state is exactly MEDIA_MOUNTED; any other state,
        // such as read-only, falls back to the app's internal cache directory.
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED))
        {
            //SD card is present
            Log.d("ItemsFileCache", "cacheDir = newFile");
            this.cacheDir = new File(Environment.getExternalStorageDirectory(),  "TTItems_cache" );
        }
        else {
            //only internal Storage is present
            Log.d("ItemsFileCache", "cacheDir = context.getCacheDir()");
            this.cacheDir = context.getCacheDir();
        }

        // The mkdirs result is ignored; if the directory still does not exist, opening a
        // FileWriter in saveFile throws an IOException.
        if(!cacheDir.exists())
        {	  Log.d("ItemsFileCache", "cacheDir.mkdirs()");
            cacheDir.mkdirs();
        }
    }
    public Items getItems(String url)
    {
        Log.d("ItemsFileCache", "Getting the Items");

        // The expiry result only changes the log output here; the file is read whether or not it
        // has expired.
        if(isExpired())
        {
            Log.d("Cache", "Items Expired");
        }

        Log.d("ItemsFileCache", "Items Not Expired");

        Type itemsType = new TypeToken<Items>() {}.getType();
        Items items = null;
        try {
            Gson gson = new Gson();
            // A missing file gives an empty string rather than an exception; a read error is
            // printed and leaves items null.
            String fileString = getFileString(url);
            items = gson.fromJson(fileString, itemsType);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return items;
    }
    public String getFileString(String url) throws IOException
    {   Log.d("ItemsFileCache", "Getting the File String");
        File f= getFile(url);
        if(f.exists())
        {
            Log.d("ItemsFileCache", "File Exists");
            BufferedReader br = new BufferedReader(new FileReader(f));
            StringBuilder builder = new StringBuilder("");
            String line;
            // readLine drops line terminators, so a multi-line file is joined without separators;
            // the single-line JSON that Gson writes by default is unaffected.
            while((line = br.readLine()) != null)
            {
                builder.append(line);
            }
            br.close();
            Log.d("Cache", "String: " + builder.toString());
            return builder.toString();
        }
        return "";
    }
    public File getFile(String url)
    {   Log.d("Cache", "Getting the File");
        // Files are identified by the url's hashcode.
        String filename=String.valueOf(url.hashCode());
        // Example: a URL whose hashCode is -42 maps to a file named "-42" in cacheDir; saveFile
        // builds the same name the same way.
        File f = new File(cacheDir, filename);

        return f;
    }
    public void clear() {
        // listFiles returns null when cacheDir is not a readable directory, and the guard below
        // turns that into a no-op; only direct children are deleted.
        File[] files=cacheDir.listFiles();

        Log.d("ItemsFileCache", "Deleting the File");

        if(files==null)
            return;
        for(File f:files)
            f.delete();
    }

    public void saveFile(String url, Items result) throws IOException
    {   Log.d("ItemsFileCache", "Saving the File");

        String filename=String.valueOf(url.hashCode());
        Gson gson = new Gson();
        String fileOut = gson.toJson(result);
        File f = new File(cacheDir, filename);

        // Because the old file is deleted first, a write that fails afterwards leaves no cached
        // file for this URL.
        if (f.exists())
        {
            f.delete();
        }

        BufferedWriter bw = new BufferedWriter(new FileWriter(f));
        bw.write(fileOut);
        bw.close();

        saveTimestamp = new Timestamp(System.currentTimeMillis());
    }

    public boolean isExpired()
    {
        // Expiry always looks at the file for itemUrl, whatever URL was used to read or save; for
        // a missing file, lastModified() returns 0.
        File file = getFile(itemUrl);
        saveTimestamp = new Timestamp(file.lastModified());
        Timestamp currentTimestamp = new Timestamp(System.currentTimeMillis());
        // The cached items expire after 12 hours
        long difHour = DateUtils.getHoursDiff(currentTimestamp, saveTimestamp);
        // The comparison is strictly greater than 12, so a difference of 12 still counts as fresh
        // and 13 counts as expired.
        boolean expired = difHour > 12;

        return expired;
    }

}
