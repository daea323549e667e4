/*
 * Starts WebDownloadService whenever a broadcast this receiver is registered for arrives, ignoring
 * the intent's contents.
 */
package com.sylerex.downloaders;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DownloadStartServiceReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		Intent myServiceIntent = new Intent(context, WebDownloadService.class);
		context.startService (myServiceIntent);
	}

}
