/*
 * Shows a web page in an embedded WebView and decides, link by link, whether the WebView loads it
 * or another app opens it. onCreate configures the view, attaches ChromeClient for storage quota
 * and location prompts and PageClient for navigation and errors, then loads an asset page named by
 * the launching intent, the saved state or a default page from resources. PageClient records
 * lastPageUrl as pages start and currentUrl as links are handled, and the offline dialog, the
 * refresh item and the about:blank retry all read these. A location request waits in the pending
 * fields until a dialog choice or onRequestPermissionsResult answers it. Lifecycle callbacks pause
 * and resume the view and cookie syncing and keep the resumed flag that gates dialogs.
 */
package com.mivorio.dev492494.app954856;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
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
import java.net.URI;
import java.net.URISyntaxException;

public class Custompage849723 extends MivorioActivity {

	/**
	 * Request code for the location permission request, checked again in
	 * onRequestPermissionsResult to recognise its own result.
	 */
	private static final int PERMISSIONS_REQUEST_CODE = 1;
	/**
	 * Both location permissions are requested together, and the result counts as granted only if
	 * every entry in grantResults is granted.
	 */
	private static String[] locationPermissions = new String[]{
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION
	};

	/**
	 * Static, so one checker is shared by every instance of this activity.
	 */
	private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();
	/**
	 * Set true in onResume and false in onPause; the offline dialog is shown only while it is
	 * true.
	 */
	private boolean resumed;
	/**
	 * While true, handleUrl returns from its external-link branch, so the asset and about:blank
	 * checks after it run only when this is false.
	 */
	private boolean handleExternalLinks = true;
	WebView webView;

	MenuItem refreshItem;
	/**
	 * Last non-blank URL that started loading; the offline dialog's Retry and the refresh menu
	 * item load it again.
	 */
	private String lastPageUrl;
	
	/**
	 * True between onPageStarted and onPageFinished; lets onCreateOptionsMenu show the loading
	 * state if the menu is built mid-load.
	 */
	private boolean pageLoading = false;
	/**
	 * Controls both the WebView geolocation setting in onCreate and whether ChromeClient grants
	 * location prompts at all.
	 */
	private boolean geolocationEnabled = false;

	/**
	 * One flag drives all four zoom and viewport settings applied in onCreate.
	 */
	private boolean zoomEnabled = true;

	/**
	 * -1 means not yet read; onCreate fills it from AdConfig only while it still holds -1.
	 */
	int styleId = -1;
	private int lastPosition = -1;
	
	// Pending geolocation request, completed once the permission result arrives.
	private GeolocationPermissions.Callback pendingGeoCallback = null;
	/**
	 * Stored together with pendingGeoCallback and cleared with it after the permission result is
	 * delivered.
	 */
	private String pendingGeoOrigin = null;

	/**
	 * Returns true only if the URL's path, after "." and ".." segments are resolved, still begins
	 * with this page's asset folder. For example "/android_asset/Custompage849723/../x.html"
	 * normalizes to "/android_asset/x.html" and is rejected.
	 */
	private static boolean isAssetPageUrl(String url) {
		String path = Uri.parse(url).getPath();
		if (path == null) return false;
		String normalized;
		try {
			// A path that java.net.URI cannot parse is treated as not an asset page.
			normalized = new URI(null, null, path, null).normalize().getPath();
		} catch (URISyntaxException e) {
			return false;
		}
		return normalized != null && normalized.startsWith("/android_asset/Custompage849723");
	}

	/**
	 * Calls a no-argument WebView method by name through reflection; does nothing when the view
	 * has been destroyed, and a missing or failing method is ignored.
	 */
	private void callWebViewMethod(String name) {
		
		if (webView == null) return;
		Method m = null;
		try {
			m = WebView.class.getMethod(name);
			m.invoke(webView);
		} 
		catch (NoSuchMethodException e) {}
		catch (IllegalAccessException e) {}
		catch (InvocationTargetException e) {}
	}
	
	final class ChromeClient extends WebChromeClient {
		
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
		    // Grants twice the size the page estimates, e.g. an estimate of 5 MB yields a 10 MB
		    // quota.
		    quotaUpdater.updateQuota(2 * estimatedSize);
		}
		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			// With geolocation off the prompt is denied at once; otherwise it is granted directly
			// when both permissions are already held, or else the request is parked and permission
			// is asked for.
			if (geolocationEnabled) {
				if (ContextCompat.checkSelfPermission(Custompage849723.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
						&& ContextCompat.checkSelfPermission(Custompage849723.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					callback.invoke(origin, true, false);
					return;
				}
				// Saved before asking, so the dialog buttons or onRequestPermissionsResult can
				// answer the page later.
				pendingGeoCallback = callback;
				pendingGeoOrigin = origin;
				// When no rationale is needed for either permission, the system request is made
				// directly without the explanatory dialog.
				if (!ActivityCompat.shouldShowRequestPermissionRationale(Custompage849723.this, Manifest.permission.ACCESS_FINE_LOCATION)
						&& !ActivityCompat.shouldShowRequestPermissionRationale(Custompage849723.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
					// Request permission without showing a dialog
					ActivityCompat.requestPermissions(Custompage849723.this, locationPermissions, PERMISSIONS_REQUEST_CODE);
					return;
				}
				final String message = getString(R.string.location_permission_request);
				// One listener serves both buttons: OK asks the system for permission and Cancel
				// denies the page request.
				final DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								ActivityCompat.requestPermissions(Custompage849723.this, locationPermissions, PERMISSIONS_REQUEST_CODE);
								return;
							case DialogInterface.BUTTON_NEGATIVE:
								pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
								break;
						}
					}
				};
				// Ask the user if they want to provide location access, explaining why.
				AlertDialog.Builder builder = new AlertDialog.Builder(Custompage849723.this)
						.setMessage(message)
						.setPositiveButton(android.R.string.ok, l)
						.setNegativeButton(android.R.string.cancel, l)
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialogInterface) {
								// Dismissing the dialog by back or an outside tap also denies, so
								// the pending request still gets an answer.
								pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
							}
						});

				builder.create().show();
			} else {
				// Denied without remembering the choice, so the page may prompt again later.
				callback.invoke(origin, false, false);
			}
		}
	}
	final class PageClient extends WebViewClient {

		/**
		 * URL of the last link handled; the about:blank branch of handleUrl uses it to retry that
		 * link.
		 */
		String currentUrl = "";

		/**
		 * Reacts only when the failing URL equals lastPageUrl, so errors for images or scripts of
		 * a page are ignored. It swaps the page for about:blank, and onPageFinished then clears
		 * history so back does not return to the error.
		 */
		private void showOfflineDialog(final WebView view, String url) {

			// If we request the last url, show the offline error dialog.
			if (lastPageUrl != null && lastPageUrl.equals(url)) {
				view.loadUrl("about:blank");
				
				// Show the dialog only if the resumed flag is true
				if (resumed && !isFinishing()) {

					AlertDialog.Builder builder = new AlertDialog.Builder(Custompage849723.this);
					
					builder.setTitle("No Internet connection");
					builder.setMessage("Please check your connection and try again.");
					builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							
							// Retry loading the page.
							if (lastPageUrl != null)
								view.loadUrl(lastPageUrl);
						}
					});

					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
					});

					AlertDialog dialog = builder.create();
					dialog.show();
				}
			}

		}
		/**
		 * Older error callback; the request-based overload below serves newer platform versions,
		 * and both route to showOfflineDialog.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			showOfflineDialog(view, failingUrl);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			showOfflineDialog(view, request.getUrl().toString());

		}

		@Override
		public void onLoadResource(WebView view, String url) {}
		
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			// Ends the loading state: collapses the refresh action view that updateRefreshIcon
			// expanded and flushes cookies to storage.
			pageLoading = false;
			if (refreshItem != null)
				android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
			CookieSyncManager.getInstance().sync();
			if (url.equals("about:blank"))
				view.clearHistory();

		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// about:blank is excluded so the Retry and refresh actions reload the real page, not
			// the blank placeholder.
			if (!url.equals("about:blank")) {
				// Remember the last loaded url - needed to retry the loading.
				lastPageUrl = url;
			}
			pageLoading = true;
			updateRefreshIcon();
		}
		@TargetApi(Build.VERSION_CODES.O)
		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// The crashed view cannot be reused, so it is destroyed and nulled; other methods
			// check webView for null before use. Returning true tells the WebView the app handled
			// the crash so the app is not terminated.
			if (webView != null) {
                webView.destroy();
				webView = null;
			}
			return true;
		}
		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			return handleUrl(view, request.getUrl());
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Empty or null URLs are consumed so the WebView loads nothing.
			if ((url == null) || url.equals("")) {
				// Lets ignore empty url's
				currentUrl = url;
				return true;
			}

			return handleUrl(view, Uri.parse(url));
		}
		/**
		 * Records the URI as currentUrl before launching so an about:blank retry can launch it
		 * again. A failed launch returns false and shows errorMsgId as a toast unless it is 0.
		 */
		private boolean launchIntent(String action, Uri uri, int errorMsgId) {

			currentUrl = uri.toString();
			try {
				Intent newIntent = new Intent(action, uri);
				startActivity(newIntent);
			} catch (Exception e) {
				if (errorMsgId != 0)
					Toast.makeText(getApplicationContext(), errorMsgId, Toast.LENGTH_SHORT ).show();
				return false;
			}
			return true;
		}
		/**
		 * Like launchIntent, but IntentHelper builds the intent from the URI and its scheme, and
		 * any failure shows the same "no app found" toast.
		 */
		private boolean launchUriIntent(Uri uri, String scheme) {
			currentUrl = uri.toString();
			try {
				Intent newIntent = IntentHelper.createIntent(uri, scheme);
				startActivity(newIntent);
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT ).show();
				return false;
			}
			return true;
		}
		/**
		 * Returning true keeps the WebView from loading the URI; false lets it load. Checks run in
		 * order: internal links, tel, sms/smsto when external handling is off, mailto, geo,
		 * market, vnd.youtube, then the external-link branch, then the asset and about:blank
		 * cases.
		 */
		private boolean handleUrl(WebView view, Uri uri) {

			String scheme = uri.getScheme();
			String url = uri.toString();
			if (UriHelper.isInternalUri(uri)) {
				if (!IntentHelper.openInternalUri(Custompage849723.this, uri))
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
				currentUrl = uri.toString();
				return true;
			} else if ("tel".equals(scheme)) {
				// Convert to normal "dial" call
				launchIntent(Intent.ACTION_DIAL, UriBuilder.build(UriHelper.getTelUri(uri), 5432), R.string.dialer_not_available);
				return true;
			} else if (!handleExternalLinks && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				launchUriIntent(UriBuilder.build(uri, 5432), scheme);
				return true;
			} else if ("mailto".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, UriBuilder.build(uri, 5418), R.string.no_email_clients_configured);
				return true;
			} else if ("geo".equals(scheme)) {
				// URL starts with geo:, should open the map.
				launchIntent(Intent.ACTION_VIEW, UriBuilder.build(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			} else if ("market".equals(scheme)) {
				// URL starts with market:, should open the store application.
				launchIntent(Intent.ACTION_VIEW, UriBuilder.build(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			} else if ("vnd.youtube".equals(scheme)) {
				// URL starts with vnd.youtube:, should open the YouTube application.
				launchIntent(Intent.ACTION_VIEW, UriBuilder.build(uri, 5383), R.string.no_app_found_to_open_url);
				return true;
			} else if (handleExternalLinks) {
				
				// Let the web view load web links; hand any other link to an external app.
				String newUrl = null;
				Uri newUri = null;
				try {
					// Web URIs stay inside this WebView.
					if (UriHelper.isWebUri(uri)) {
						currentUrl = url;
						return false;
					}
					
					newUri = UriBuilder.toExternalUri(uri);
					newUrl = newUri.toString();
					try {
						IntentHelper.openUrl(view.getContext(), newUrl);
					} catch(ActivityNotFoundException e) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT ).show();
					}
					currentUrl = newUrl;
					return true;
				} catch (Exception e) {}

				// Reached only if something above threw; the toast names the original URI for web
				// links, otherwise the converted one when conversion had succeeded.
				if (UriHelper.isWebUri(uri))
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.formatForDisplay(UriHelper.getDisplayUrl(uri))), Toast.LENGTH_SHORT).show();
				else {
					if (newUri != null) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.getDisplayUrl(newUri)), Toast.LENGTH_SHORT).show();
						currentUrl = newUrl;
						return true;
					}
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
				}
				currentUrl = url;
				return true;
			}

			else if ("file:///android_asset/webkit/".equals(url)) {
				return false;
			}

			else if ("about:blank".equalsIgnoreCase(url)) {
				// Retry the last link: hand special schemes to their apps again, reload anything else.
				boolean shouldRetry = false;
				Uri retryUri = Uri.parse(currentUrl);
				if (retryUri != null) {
					String retryScheme = retryUri.getScheme();
					if ("mivorio".equals(retryScheme) || "tel".equals(retryScheme) || "mailto".equals(retryScheme)
							|| "geo".equals(retryScheme) || "market".equals(retryScheme)
							|| "vnd.youtube".equals(retryScheme) || "sms".equals(retryScheme) || "smsto".equals(retryScheme)) {
						shouldRetry = true;
					}
				}
				if (shouldRetry) handleUrl(view, retryUri);
				else view.loadUrl(currentUrl);
				return true;
			}
			
			// Any other URL is recorded and loaded by the WebView itself.
			currentUrl = url;
			return false;
		}
	}
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Custompage849723_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Custom Page";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() { 
		return false;

	}

	@Override
	protected boolean isParentReachable() { 
		// Delegates the reachability check to the shared parentChecker with the style name
		// "material".
		return parentChecker.isReachable(this, "material");
	}
	
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	public void onCreate(Bundle savedInstanceState ) {
        
		super.onCreate(savedInstanceState);
		
		// Reads the ad type once per instance; later calls keep the stored value.
		if (styleId == -1)
			styleId = AdConfig.getAdType(this);
		
		setToolbarTitle(R.string.Custompage849723_activity_title);

		// Creates the CookieSyncManager singleton that onPageFinished, onResume and onPause later
		// fetch with getInstance.
		CookieSyncManager.createInstance(this);

		String url = "";
        
		webView = findViewById(R.id.webView1);
		
		webView.setWebChromeClient(new ChromeClient());
		// The WebView geolocation setting is turned on only when the flag is set, matching the
		// prompt handling in ChromeClient.
		if (geolocationEnabled)
			webView.getSettings().setGeolocationEnabled(true);

		webView.setWebViewClient(new PageClient());
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		
		webView.getSettings().setDatabaseEnabled(true);
		// Database storage is placed in the app's own databases folder, built from the package
		// name.
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		// Mixed content mode and third-party cookie settings exist only from Lollipop on, hence
		// the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		webView.getSettings().setBuiltInZoomControls(zoomEnabled );
		// Pinch zoom follows zoomEnabled, but the on-screen zoom buttons stay hidden either way.
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		
		// Downloads are handed to an app that can view the MIME type; if none exists, the URL
		// itself is opened through IntentHelper.
		webView.setDownloadListener(new DownloadListener(){
			
		    public void onDownloadStart(String url, String userAgent,
		                                String contentDisposition, String mimetype,
		                                long contentLength) {
		    	Intent i = new Intent(Intent.ACTION_VIEW);
		    	i.setDataAndType(Uri.parse(url), mimetype);
		    	try {
			    	startActivity(i);
		    	} catch (ActivityNotFoundException e) {		    		
		    		// No app handles the file type, open the url instead.
		    		IntentHelper.openUrl(webView.getContext(), url);
		    	}
		    }
		});
		
		
        Intent intent = getIntent();
        
        // Check for URL
        String urlOverride = "";
        if (intent != null) {
        	// The NAVIGATION_PAGE extra, when present, is a path appended to this page's asset
        	// folder.
        	urlOverride = intent.getStringExtra(IntentHelper.NAVIGATION_PAGE);
        }
        
        // Load page from the app's assets.
        if (urlOverride != null && !urlOverride.equals("")
        		&& isAssetPageUrl("file:///android_asset/Custompage849723" + urlOverride)) {
        	url = "file:///android_asset/Custompage849723" + urlOverride;

            webView.loadUrl(url);

        } else if (savedInstanceState != null) {
           webView.restoreState(savedInstanceState);
        } 
        else {
        	url = getString(R.string.Custompage849723_webview_content);
    		
            webView.loadUrl(url);
        }

		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdPlacement.NONE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		MenuInflater inflater = this.getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		// Kept so updateRefreshIcon and onPageFinished can toggle its action view; if a load began
		// before the menu existed, the loading state is shown now.
		refreshItem = menu.findItem(R.id.refresh);
		// Initialize the loading state of the menu.
		if (pageLoading)
			updateRefreshIcon();
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdPlacement.NONE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back first steps through the WebView's history, and leaves the activity only when there
    	// is none.
    	if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
    		webView.goBack();
            return true;
    	}
        return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
            case R.id.refresh:
            	if (webView != null) {
	                // lastPageUrl is preferred because after an offline error the current page is
	                // about:blank, which reload() would only reload.
	                if (lastPageUrl != null)
	                	webView.loadUrl(lastPageUrl);
	                else
	                	webView.reload();
            	}
                return true;
            default:
                return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

        // Pause the web view.
		callWebViewMethod("onPause");

		CookieSyncManager.getInstance().stopSync();

        resumed = false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Results for another request code, or with no pending location request, go to the
		// superclass.
		if (requestCode != PERMISSIONS_REQUEST_CODE || pendingGeoCallback == null || pendingGeoOrigin == null) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}
		boolean granted = true;
		// An empty result array counts as denied, as does any single denied permission.
		if (grantResults.length > 0) {
			// Permission is granted only if all requested permissions return PERMISSION_GRANTED.
			for (int allowed : grantResults) {
				if (allowed != PackageManager.PERMISSION_GRANTED) {
					granted = false;
					break;
				}
			}
		} else {
			granted = false;
		}
		// Answers the page, then clears the pending fields so the same request is not answered
		// twice.
		pendingGeoCallback.invoke(pendingGeoOrigin, granted, false);
		pendingGeoCallback = null;
		pendingGeoOrigin = null;
	}

	@Override
	public void onResume() {
        super.onResume();

        // Resume the web view.
		callWebViewMethod("onResume");
		
		CookieSyncManager.getInstance().startSync();

        resumed = true;
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		// Saves history and page state for the restoreState call in onCreate, which is used when
		// no asset override is given.
		if (webView != null)
			webView.saveState(bundle);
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
	protected void setContentView() {
		// The layout must contain webView1 and contentAdLayout, which onCreate looks up.
		setContentView(R.layout.webview_main);
	}

	/**
	 * Expanding the refresh item's action view marks a load in progress; onPageFinished collapses
	 * it again.
	 */
	protected final void updateRefreshIcon() {
		if (refreshItem != null)
			android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);	
	}
    
}
