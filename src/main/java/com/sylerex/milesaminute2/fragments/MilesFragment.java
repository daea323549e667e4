/*
 * Hosts a WebView that loads one fixed page and routes the links tapped inside it. Mailto links
 * open an email app, links containing "youtube" stay in the WebView, links ending in mp4 open
 * VideoActivity, and all other links are loaded by the WebView. JavaScript, DOM storage, the app
 * cache and plugins are switched on, and the page is fitted to the screen width. The home menu
 * item and the back key both step back through the WebView's history when it has one.
 */
package com.sylerex.milesaminute2.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sylerex.milesaminute.R;
import com.sylerex.milesaminute2.VideoActivity;

public class MilesFragment extends Fragment implements OnDisplay {

	/**
	 * Set in onCreateView. navigateBack reads it, so it must run only after the view has been
	 * created.
	 */
	protected WebView milesWebView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("Miles Fragment", "On Create View");
		// Inflate the fragment layout we defined above for this fragment
		View rootView = inflater.inflate(R.layout.fragment_miles, container,
				false);
		milesWebView = (WebView) rootView.findViewById(R.id.milesWebView);

		customWebViewClient webViewClient = new customWebViewClient();
		MyWebChromeClient customWebChromeClient = new MyWebChromeClient();
		// The chrome client only logs requests to show a custom view and never displays one.
		milesWebView.setWebChromeClient(customWebChromeClient);
		milesWebView.setWebViewClient(webViewClient);
		WebSettings webSettings = milesWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setJavaScriptEnabled(true);

		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		/*
		 * this will respect the content of the web page provided by the
		 * developer and then if the viewPort content is in the meta tag, it
		 * will fit in the current device screen size and width
		 */

		milesWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		milesWebView.setScrollbarFadingEnabled(true);

		milesWebView.loadUrl("http://site.example/app/page");
		return rootView;
	}

	public class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			Log.d("WebChromeClient", "onSHowCustomView");
		}
	}

	@Override
	public void onDisplay() {
		Log.d("Miles Fragment", "On Display");

	}

	public class customWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// A return of false lets the WebView load the URL itself, and true means this method
			// has taken care of it.
			boolean handled = false;
			Log.d("Should ovverride:", url);

			// If it is a Email link, allow the mail application to handle it
			if (url.startsWith("mailto:")) {
				MailTo mt = MailTo.parse(url);
				// when launching mail app:
				Intent i = newEmailIntent(getActivity(), mt.getTo(),
						mt.getSubject(), mt.getBody(), mt.getCc());
				startActivity(i);
				view.reload();
				handled = true;
				Log.d("Starting URL:", url);

			} else if (url.contains("youtube")) {
				// YouTube links are left to the WebView
			} else {
				// Only the end of the URL is checked, so ".../clip.mp4" opens the video screen.
				if (url.endsWith("mp4")){
					Log.d("Launching URL:", url);
					LaunchVideo(url);
                    handled = true;
				}
				else{
				Log.d("Loading URL:", url);
				// A fresh client of the same class is installed before loading, so later link taps
				// still pass through this method.
				customWebViewClient wvc = new customWebViewClient();
				view.setWebViewClient(wvc);
				view.loadUrl(url);
				}
			}

			return handled;
		}

		public WebResourceResponse shouldInterceptRequest(WebView view,
				String url) {
			Log.d("Should Intercept:", url);

			// A matching request also starts an external ACTION_VIEW activity. The method always
			// returns null, so the WebView still carries out every request itself.
			if (url.contains("ifrahnjhme")) {
				Log.d("Contains Youtube Intercept:", url);
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
			return null;

		}

	}

	/**
	 * VideoActivity receives the stream address under "url" and a fixed value under "id".
	 */
	private void LaunchVideo(String url) {
		Intent intent = new Intent(getActivity(), VideoActivity.class);
		intent.putExtra("id", "000");
		intent.putExtra("url", url);
		startActivity(intent);
	}

	/**
	 * Builds an ACTION_SEND intent of type message/rfc822, the MIME type for email, so mail apps
	 * handle it. The address and cc are each wrapped in a one-element array, as EXTRA_EMAIL and
	 * EXTRA_CC take string arrays.
	 */
	public static Intent newEmailIntent(Context context, String address,
			String subject, String body, String cc) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
		intent.putExtra(Intent.EXTRA_TEXT, body);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_CC, new String[] { cc });
		intent.setType("message/rfc822");
		return intent;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clears menu items added by other fragments before inflating this screen's menu.
		menu.clear();
		inflater.inflate(R.menu.menu_miles_bio, menu);
		super.onCreateOptionsMenu(menu, inflater);

	}

	/**
	 * Home goes back and then returns false, leaving the event unhandled for other handlers; every
	 * other item returns true.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		switch (item.getItemId()) {
		case android.R.id.home:
			navigateBack();
			handled = false;
			break;
		default:
			handled = true;
		}
		return handled;
	}

	/**
	 * A back-key ACTION_DOWN steps back in the WebView. The method returns true for every key and
	 * every action.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				navigateBack();
				break;

			}
		}

		return true; // true marks it as handled
	}

	private void navigateBack() {
		// Does nothing when the WebView is at the start of its history.
		if (milesWebView.canGoBack()) {
			milesWebView.goBack();
		}
	}
}
