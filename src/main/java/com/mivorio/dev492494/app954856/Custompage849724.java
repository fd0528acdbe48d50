/*
 * Shows one page in a WebView and decides, for each navigation, whether the page loads in place or
 * the link goes to another app. WebClient sends every link through handleUrl, which launches
 * intents for phone, mail, map, store, video and other non-web links and lets web URLs load.
 * onPageStarted records currentUrl, which the Refresh item and the Retry button of the
 * no-connection dialog reload. ChromeClient answers geolocation prompts, keeping the pending
 * callback in geoCallback and geoOrigin until onRequestPermissionsResult answers request code 1.
 * onResume and onPause set the resumed flag, which decides whether dialogs may be shown.
 */
package com.mivorio.dev492494.app954856;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Custompage849724 extends MivorioActivity {
	/**
	 * Set in onCreateOptionsMenu and null until then, so every use checks for null; expanded while
	 * a page loads and collapsed when it finishes.
	 */
	MenuItem refreshItem;
    
	/**
	 * -1 means not yet known; onCreate fills it from AdConfig only in that case.
	 */
	int adType = -1;
	
	/**
	 * True between onResume and onPause; the no-connection dialog is shown only while it is true.
	 */
	private boolean resumed;
	
	/**
	 * Last URL a page started loading, never about:blank; Refresh and Retry reload it.
	 */
	private String currentUrl;
    
    @SuppressWarnings("unused")
	private int unusedCode = -1;

    /**
     * When true, links that are not web pages are opened outside the WebView.
     */
    private boolean handleCustomSchemes = true;

    /**
     * This is true if the current page is loading.
     */
    private boolean pageLoading = false;
    
    /**
     * While false, onCreate leaves WebView geolocation off and every page prompt is denied at
     * once.
     */
    private boolean geolocationEnabled = false;
    
    /**
     * Allow the user to zoom.  Default is true;
     */
    private boolean zoomEnabled = true;

	/**
	 * Null after the renderer process dies, so later uses check for null.
	 */
	WebView webView;
	
	private class WebClient extends WebViewClient {
		/**
		 * Last URL that handleUrl decided on; when an about:blank navigation arrives, this is the
		 * link that gets handled again.
		 */
		String lastUrl = "";
		/**
		 * Acts only when the failing URL is the page in currentUrl. Blanking the view hides the
		 * error page, and because onPageStarted skips about:blank, currentUrl still holds the
		 * failed URL for Retry.
		 */
		private void showNoConnectionDialog(final WebView view, String url) {
			 // We'll display an alert dialog if we can recover from the error by retrying
             if (currentUrl != null && currentUrl.equals(url)) {
            	 view.loadUrl("about:blank");
	        	 // The dialog is built only for a resumed activity that is not finishing, because
	        	 // an activity outside the foreground can't show it.
	        	 if (resumed && !isFinishing()) {
	        	    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Custompage849724.this);
		        	builder.setTitle("No Internet connection");
		        	builder.setMessage("Please check your connection and try again.");
		        	builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
		            	public void onClick(DialogInterface dialog, int id) {
		            		if (currentUrl!= null) {
		            			view.loadUrl(currentUrl);
		            		}
		            	}
		        	});
		        	builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		            	public void onClick(DialogInterface dialog, int id) {
		                    dialog.dismiss();
		            	}
		        	});
		        	builder.create().show();
	        	 }
             }
		}

		/**
		 * Returns true if the intent started. On any exception it shows the given message, unless
		 * the resource id is 0, and returns false. lastUrl is set first, so it is recorded even
		 * when the launch fails.
		 */
		private boolean startIntent(String action, Uri uri, int errorStringResource) {
			lastUrl = uri.toString();
			try {
				Intent intent = new Intent(action, uri);
				Custompage849724.this.startActivity(intent);
				return true;
			}
			catch(Exception e) {
				if (errorStringResource != 0) {
					Toast.makeText(getApplicationContext(), errorStringResource, Toast.LENGTH_SHORT).show();
				}
			}
			return false;
		}
		
		/**
		 * Same pattern as startIntent, but the intent comes from IntentHelper and the failure
		 * message is fixed.
		 */
		private boolean openExternalUri(Uri originalUri, String type) {
			lastUrl = originalUri.toString();
			try {
				Intent intent = IntentHelper.createIntent(originalUri, type);
				Custompage849724.this.startActivity(intent);
				return true;
			}
			catch(Exception e) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
			}
			return false;
		}
		
		/**
		 * Returns true when the WebView must not load the URI itself and false when it should.
		 * Order matters: internal URIs come first, then fixed schemes, then the
		 * handleCustomSchemes catch-all. Every path in that catch-all returns, so the checks after
		 * it run only when handleCustomSchemes is false.
		 */
		private boolean handleUrl(final WebView view, Uri uri) {
			String originalScheme = uri.getScheme();
			String originalUri = uri.toString();
			
			if (UriHelper.isInternalUri(uri)) {
				if (!IntentHelper.openInternalUri(Custompage849724.this, uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
				}
				lastUrl = uri.toString();
				return true;
			}

			// ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
			if ("tel".equals(originalScheme)) {
				startIntent(Intent.ACTION_DIAL, UriBuilder.build(UriHelper.getTelUri(uri), 5432), R.string.dialer_not_available);
				return true;
			}
			
			// With handleCustomSchemes true, sms and smsto links skip this branch and reach the
			// catch-all below.
			if (!handleCustomSchemes && ("sms".equals(originalScheme) || "smsto".equals(originalScheme))) {
				openExternalUri(UriBuilder.build(uri, 5432), originalScheme);
				return true;
			}
			
			if ("mailto".equals(originalScheme)) {
				startIntent(Intent.ACTION_VIEW, UriBuilder.build(uri, 5418), R.string.no_email_clients_configured);
				return true;
			}

			if ("geo".equals(originalScheme)) {
				startIntent(Intent.ACTION_VIEW, UriBuilder.build(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			}
			
			if ("market".equals(originalScheme)) {
				startIntent(Intent.ACTION_VIEW, UriBuilder.build(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			}

			if ("vnd.youtube".equals(originalScheme)) {
				startIntent(Intent.ACTION_VIEW, UriBuilder.build(uri, 5383), R.string.no_app_found_to_open_url);
				return true;
			}

			// Web URIs return false and load in place. Any other URI is converted and opened
			// outside. A missing app only shows a toast and still returns true. Any other
			// exception lands in the fallback below, which picks the URL to name in its message
			// from how far the conversion got.
			if (handleCustomSchemes) {
				Uri newUri = null;
				String newUrl = null;
				try {
					if (UriHelper.isWebUri(uri)) {
						lastUrl = originalUri;
						return false;
					}
					newUri = UriBuilder.toExternalUri(uri);
					newUrl = newUri.toString();
					try {
						IntentHelper.openUrl(view.getContext(), newUrl);
					} catch (ActivityNotFoundException ex) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					lastUrl = newUrl;
					return true;
				} catch(Exception e) {
					// Fall through and report the failure below
				}
				if (UriHelper.isWebUri(uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.formatForDisplay(UriHelper.getDisplayUrl(uri))), Toast.LENGTH_SHORT).show();
					lastUrl = originalUri;
					return true;
				}
				if (newUri != null) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.getDisplayUrl(newUri)), Toast.LENGTH_SHORT).show();
					lastUrl = newUrl;
					return true;
				}
				Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
				lastUrl = originalUri;
				return true;
			}
			
			// The asset webkit URL is always allowed to load in the WebView.
			if ("file:///android_asset/webkit/".equals(originalUri)) {
				return false;				
			}
			
			// A blank page replaced the previous link; handle that link again if it is an external scheme
			if ("about:blank".equalsIgnoreCase(originalUri)) {
				// Example: with lastUrl "mailto:x@y", the scheme is in the list, so handleUrl runs
				// again and opens a mail app. With an http lastUrl, that page is loaded again
				// instead.
				Uri referrer = Uri.parse(lastUrl);
				boolean handledUrl = false;
				if (referrer != null) {
					String scheme = referrer.getScheme();
					handledUrl = "mivorio".equals(scheme)
							|| "tel".equals(scheme)
							|| "mailto".equals(scheme)
							|| "geo".equals(scheme)
							|| "market".equals(scheme)
							|| "vnd.youtube".equals(scheme)
							|| "sms".equals(scheme)
							|| "smsto".equals(scheme);
				}
				if (handledUrl) {
					handleUrl(view, referrer);
				} else {
					view.loadUrl(lastUrl);
				}
				return true;
			}
			
			// Any other URL is recorded and loads in place.
			lastUrl = originalUri;
			return false;
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url == null || url.equals("")) {
				lastUrl = url;
			} else {
				return handleUrl(view, Uri.parse(url));
			}
			return true;
		}
		
		@Override
			@TargetApi(Build.VERSION_CODES.N)
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			return handleUrl(view, request.getUrl());
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			pageLoading = false;
			if (refreshItem != null) {
				 android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
			}
			CookieSyncManager.getInstance().sync();
			if (url.equals("about:blank")) {
				view.clearHistory();
			}
	    }
		
		@Override
		public void onLoadResource(WebView view, String url) {
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (!url.equals("about:blank")) {
				currentUrl = url;
			}
			pageLoading = true;
			updateRefreshItem();
		}
		
		@Override
		public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
			showNoConnectionDialog(view, failingUrl);
		}
		
		@Override
		@TargetApi(Build.VERSION_CODES.N)
		public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
			showNoConnectionDialog(view, request.getUrl().toString());
		}
		
		@Override
		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}
		
		@Override
		@TargetApi(Build.VERSION_CODES.O_MR1)
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			if (webView != null) {
				webView.destroy();
				webView = null;
			}
			return true;
		}
	}

	/**
	 * Both permissions are asked for together with request code 1, which
	 * onRequestPermissionsResult matches.
	 */
	private static String[] locationPermissions = new String[] {
		        Manifest.permission.ACCESS_FINE_LOCATION,
		        Manifest.permission.ACCESS_COARSE_LOCATION
	};
	private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();
	/**
	 * Prompt waiting for the user's answer; set before the permission request and cleared once it
	 * is answered.
	 */
	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;
			
	final class ChromeClient extends WebChromeClient {
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
   		 	// Grants twice the estimated size, e.g. an estimate of 5 MB becomes a 10 MB quota.
   		 	quotaUpdater.updateQuota(estimatedSize * 2);
		}
		
		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			if (!geolocationEnabled) {
				callback.invoke(origin, false, false);
				return;
			}
			boolean hasPermission =
					ContextCompat.checkSelfPermission(Custompage849724.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
					ContextCompat.checkSelfPermission(Custompage849724.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
			if (hasPermission) {
				callback.invoke(origin, true, false);
				return;
			}
            geoCallback = callback;
            geoOrigin = origin;
            
            if (ActivityCompat.shouldShowRequestPermissionRationale(Custompage849724.this, Manifest.permission.ACCESS_FINE_LOCATION) ||              
            	ActivityCompat.shouldShowRequestPermissionRationale(Custompage849724.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
				String message = getString(R.string.location_permission_request);
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int v) {
						switch (v) {
						case DialogInterface.BUTTON_POSITIVE:
				            ActivityCompat.requestPermissions(Custompage849724.this, locationPermissions, 1);
							break;
						case DialogInterface.BUTTON_NEGATIVE:
							geoCallback.invoke(geoOrigin, false, false);
							break;
						}
					}
				};
				android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Custompage849724.this);
				builder.setMessage(message)
					.setPositiveButton(android.R.string.ok, listener)
					.setNegativeButton(android.R.string.cancel, listener)
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							geoCallback.invoke(geoOrigin, false, false);
						}
					});
				builder.create().show();
			} else {
	            // Location permission has not been granted yet. Request it directly.
	            ActivityCompat.requestPermissions(Custompage849724.this, locationPermissions, 1);
			}
		}
	}
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void invokeWebViewMethod(String name) {
		if (webView != null) {
	    	try {
	    	    Method method = WebView.class.getMethod(name);
	    	    method.invoke(webView);
	    	} catch (NoSuchMethodException e) {
	    	} catch (IllegalAccessException e) {
	    	} catch (InvocationTargetException e) {
	    	}
		}
	}
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.webview_main);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    if (adType == -1) {
	    	adType = AdConfig.getAdType(this);
	    }
	    
	    // Set the title
    	setToolbarTitle(R.string.Custompage849724_activity_title);
    	
	    CookieSyncManager.createInstance(this);
		webView = findViewById(R.id.webView1);
		webView.setWebChromeClient(new ChromeClient());
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
        webView.setWebViewClient(new WebClient()); 
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Database files go under the app's own data directory, built from the package name.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        // Mixed content and third-party cookies are set only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        	CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            // Local variable exists just to suppress the warning on this deprecated method
        	@SuppressWarnings("deprecation")
        	WebSettings.PluginState pluginState = WebSettings.PluginState.ON;
        	webView.getSettings().setPluginState(pluginState);
        }
        // zoomEnabled drives all four zoom and viewport settings; hidden zoom controls leave pinch
        // zoom as the only way to zoom.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
		webView.setDownloadListener(new DownloadListener() {
			  @Override
			  public void onDownloadStart(String url, String ua, String contentDisposition, String mimetype, long length) {
			      // Offers the download to an app for its MIME type; if none exists, the URL is
			      // opened through IntentHelper instead.
			      Intent i = new Intent(Intent.ACTION_VIEW);
			      i.setDataAndType(Uri.parse(url), mimetype);
			      try {
			          Custompage849724.this.startActivity(i);
			      } catch(ActivityNotFoundException ex) {
			    	  IntentHelper.openUrl(webView.getContext(), url);
			      }
			 }
		});
        
		String url = "";
        Intent intent = getIntent();
        if (intent != null) {
        	url = intent.getStringExtra(IntentHelper.NAVIGATION_PAGE);
        }
		if(url != null && !url.equals("")) {
			webView.loadUrl("file:///android_asset/Custompage849724" + url);
		} else if(savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		} else {
			webView.loadUrl(getString(R.string.Custompage849724_webview_content)); 
		}

		// This is the place we setup our AdLoader
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdPlacement.NONE);
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(webView != null) {
			// Saves the history that onCreate restores when no navigation extra is given.
			webView.saveState(outState);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.refresh) {
			if (webView != null) {
				// Load the current URL if we have one, or a reload if we don't
				if (currentUrl != null) {
					webView.loadUrl(currentUrl);
				} else {
					webView.reload();
				}
			}
		    return true;
		} else {
			return super.onOptionsItemSelected(item); 
		}
	}
	
	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}
	
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Custompage849724_activity_title);
	}
	
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Custom Page";
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		
		// The menu can be created after a page has started loading, so the spinner is turned on
		// here in that case.
		refreshItem = menu.findItem(R.id.refresh);
		if (pageLoading) {
			updateRefreshItem();
		}
		
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Expanding the action view shows the loading state; onPageFinished collapses it.
	 */
	protected final void updateRefreshItem() {
		if (refreshItem != null) {
			android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
		}
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

    @Override
    protected boolean getHandleCustomWindowColor() {
    	return false;
    }
    
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
    
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pauses the WebView and stops cookie syncing, then clears resumed so no dialog opens
		// while paused.
		invokeWebViewMethod("onPause");
    	CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resumes the WebView and cookie syncing; setting resumed allows the no-connection dialog
		// again.
		invokeWebViewMethod("onResume");
    	CookieSyncManager.getInstance().startSync();
		resumed = true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Check if the key event was the Back button and if there's history
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
	        webView.goBack();
	        return true;
	    }
	    // If it wasn't the Back key or there's no web page history, bubble up to the default
	    // system behavior (probably exit the activity)
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdPlacement.NONE);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Results are handled only for request code 1 with a prompt still pending; anything else
		// goes to the superclass.
		if (requestCode != 1 || geoCallback == null || geoOrigin == null) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}
		
		// Granted only if the result array is non-empty and every entry is granted; an empty
		// array, as from an interrupted request, counts as denied.
		boolean hasPermission = grantResults.length > 0;
		if (hasPermission) {
			for (int result : grantResults) {
				if (result != PackageManager.PERMISSION_GRANTED) {
					hasPermission = false;
					break;
				}
			}
		}
		
		geoCallback.invoke(geoOrigin, hasPermission, false);
		// Clearing the pending prompt means a repeated result for it is passed to the superclass
		// instead.
		geoCallback = null;
		geoOrigin = null;
	}
}
