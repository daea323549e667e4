/*
 * Background service that asks the application to deliver the item list to it. It then starts
 * downloads of both image sizes for every item and clears older cached files.
 */
package com.sylerex.downloaders;

import android.app.IntentService;
import android.content.Intent;

import com.sylerex.milesaminute2.MamApplication;
import com.sylerex.milesaminute2.imagecache.FileCache;
import com.sylerex.rockservice.model.Item;
import com.sylerex.rockservice.model.Items;

public class WebDownloadService extends IntentService implements OnDownloadCompleted
{
	public WebDownloadService() 
	{
		super("MilesAMinuteDownloadService");
    }

	@Override
	protected void onHandleIntent(Intent workIntent)
	{
		((MamApplication)this.getApplication()).registerForItems(this);
	}

	@Override
	public void onDownloadCompleted(Items items) 
	{
        // Loops over a copy, so changes to the Items list while downloads are being started do not
        // disturb the iteration.
        java.util.ArrayList<Item> allItems = new java.util.ArrayList<Item>(items.getItems());

        for(Item item : allItems)
        {
            item.getImage1800Source().get();
            item.getImage138Source().get();
        }

        FileCache cache = new FileCache(MamApplication.getContext());
        // Runs right after the downloads are started, not after they finish, because each get()
        // only launches a task.
        cache.clearOlderFiles();
	}

}
