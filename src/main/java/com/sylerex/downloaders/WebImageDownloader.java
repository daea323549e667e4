/*
 * Fills an ImageSource with a bitmap off the main thread. The URL picks a file in FileCache, and
 * the file is fetched over HTTP only when it is absent. The file is then decoded, and
 * onPostExecute passes the same source object on to the listener.
 */
package com.sylerex.downloaders;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.sylerex.milesaminute2.MamApplication;
import com.sylerex.milesaminute2.imagecache.FileCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Reads the source's picture from the image FileCache, downloading it there first when it is
 * missing, and hands the source back to the listener on the main thread. A source without a URL, or
 * a failed fetch, comes back without an image.
 */
public class WebImageDownloader extends AsyncTask<ImageSource, Void, ImageSource>
{
    private OnDownloadImageCompleted listener;

    public WebImageDownloader(OnDownloadImageCompleted listener)
    {
        this.listener = listener;
    }

    @Override
    protected ImageSource doInBackground(ImageSource... sources)
    {
        // Only the first source given to execute is handled; any others are ignored.
        ImageSource source = sources[0];
        if (source.getUrl() == null)
        {
            return source;
        }
        File file = new FileCache(MamApplication.getContext()).getFile(source.getUrl());
        try
        {
            // An existing file is decoded without touching the network, so a picture is fetched
            // once per URL until its file is removed.
            if (!file.exists())
            {
                download(source.getUrl(), file);
            }
            source.setImage(BitmapFactory.decodeFile(file.getPath()));
        }
        catch (IOException e)
        {
            Log.d("WebImageDownloader", "Download failed: " + source.getUrl(), e);
            // Removing the partly written file makes the next request download again instead of
            // finding the file and decoding it.
            file.delete();
        }
        return source;
    }

    private void download(String url, File file) throws IOException
    {
        InputStream in = new URL(url).openStream();
        OutputStream out = new FileOutputStream(file);
        try
        {
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 at the end of the stream, and each pass writes only the count bytes
            // just read, so the last, shorter chunk is not padded.
            while ((count = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, count);
            }
        }
        finally
        {
            out.close();
            in.close();
        }
    }

    @Override
    protected void onPostExecute(ImageSource source)
    {
        listener.onDownloadImageCompleted(source);
    }
}
