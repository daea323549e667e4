/*
 * Fetches the item list off the main thread. doInBackground POSTs to a fixed URL with timeouts and
 * parses the JSON body into Items with Gson. onPostExecute then hands a non-null result to the
 * listener on the main thread. Any failure is logged and yields null, so the listener is never
 * told about errors.
 */
package com.sylerex.downloaders;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.sylerex.rockservice.model.Items;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class WebContentDownloader extends AsyncTask<Void, Void, Items>
{
	public OnDownloadCompleted listener;
	/**
	 * Used for both the connection timeout and the socket read timeout, so each phase may take up
	 * to 10 seconds.
	 */
	int TIMEOUT_MILLISEC = 10000;

	public WebContentDownloader(OnDownloadCompleted listener) 
	{
		this.listener = listener;
	}
	
	@Override
	protected void onPostExecute(Items items) 
	{
	    Log.d("WebContentDownloader", "onPostExecute");
		// A null result means the request or parsing failed.
		if(items != null)
		{
			listener.onDownloadCompleted(items);
		}
	}
	
	@Override
	protected Items doInBackground(Void... params) 
	{
	    Log.d("WebContentDownloader", "Do In Background");
		return callWebService();
	}
	
	private Items callWebService()
	{   
		try
		{
		    Log.d("WebContentDownloader", "Call Web Service");
		    HttpParams httpParameters = new BasicHttpParams();
		    HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT_MILLISEC);
		    HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_MILLISEC);
		    
		    HttpClient httpclient = new DefaultHttpClient(httpParameters);
			String url = "http://www.app-host.example/mobileapp/ajax/video_list_items/?resultsPerPage=all";
	        HttpPost httppost = new HttpPost(url);
		    // get the response body as a String
		    try
		    {
			    Log.d("WebContentDownloader", "Get Call");
			    ResponseHandler<String> responseHandler = new BasicResponseHandler();
			    // BasicResponseHandler returns the body for status codes below 300 and throws
			    // HttpResponseException, a ClientProtocolException, for 300 and above.
			    String responseBody = httpclient.execute(httppost, responseHandler);
	            Gson gson = new Gson();
	            // Gson returns null for an empty body, which means the listener is also skipped in
	            // that case.
	            Items items = gson.fromJson(responseBody, Items.class);
	            return items; 
		    }
		    catch(ClientProtocolException clientProtocolException)
		    {
			    Log.d("WebContentDownloader", "Catch 1");
		    	clientProtocolException.printStackTrace();
		    }
		    catch(IOException e)
		    {
			    Log.d("WebContentDownloader", "Catch 2");
				e.printStackTrace();
			}
		}
		catch(Throwable e)
		{
		    // Catches anything the inner handlers do not, such as a JsonSyntaxException from
		    // malformed JSON, and falls through to return null.
		    Log.d("WebContentDownloader", "Catch 3");
			System.out.println(e.toString());
	    }
		
		return null;
	}	
}
