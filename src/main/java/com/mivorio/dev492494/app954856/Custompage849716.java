/*
 * Shows a web page in a WebView: either a bundled asset page picked by an intent extra or a
 * default URL from resources, while routing link clicks, downloads and location prompts to other
 * apps or system dialogs. PageViewClient decides for each navigation whether the WebView loads it
 * or an intent is started, and it tracks load progress in the activity's pageUrl, loadingPage and
 * refresh menu item. PageChromeClient answers geolocation prompts, parking the WebView's callback
 * in locationCallback and locationOrigin until onRequestPermissionsResult receives request code 1.
 * The lifecycle methods pause and resume the WebView and cookie syncing, and keep the resumed flag
 * that gates the connection-error dialog.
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
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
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

public class Custompage849716 extends MivorioActivity
  {
    /**
     * Both location permissions are requested together under request code 1, the only code that
     * onRequestPermissionsResult treats as a location reply.
     */
    private static String[] locationPermissions = { "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION" };
    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();
    WebView webView;
    MenuItem refreshItem;
    /**
     * Last URL whose load started, excluding about:blank. Refresh and the error dialog's Retry
     * reload it, and showConnectionError ignores errors for any other URL.
     */
    private String pageUrl;
    /**
     * True between onResume and onPause; the connection-error dialog is only shown while this is
     * true.
     */
    private boolean resumed;
    /**
     * -1 means not yet set; onCreate fills it once from AdConfig.
     */
    int themeId = -1;
    private int pendingValue = -1;
    /**
     * When true, web links stay in the WebView and other schemes are converted and opened
     * externally. When false, sms/smsto links go through openIntentForUri, and about:blank
     * navigations replay lastUrl.
     */
    private boolean openExternalLinks = true;
    /**
     * Set by onPageStarted and cleared by onPageFinished. It is read when the menu is created,
     * because a load can begin before the refresh item exists.
     */
    private boolean loadingPage = false;
    /**
     * When false, geolocation is not enabled in the WebView settings and every page location
     * prompt is denied.
     */
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;
    /**
     * Pending location prompt, set while the permission request or rationale dialog is open and
     * cleared once onRequestPermissionsResult answers it.
     */
    private GeolocationPermissions.Callback locationCallback = null;
    private String locationOrigin = null;

    // Tells whether a file URL stays inside the asset folder it was built on.
    private static boolean isInsideAssetFolder(String url)
    {
      // Uri.parse does not normalise the path, so a ".." segment is still present here. For
      // example, a page extra of "/../x.html" yields a segment "..", so the method returns false
      // and onCreate loads the default URL instead.
      for (String segment : Uri.parse(url).getPathSegments())
      {
        if ("..".equals(segment))
          return false;
      }
      return true;
    }

    // Calls a no-argument WebView method by name, ignoring it when unavailable.
    private void invokeWebViewMethod(String methodName)
    {
      // webView is null after onRenderProcessGone, so the call is skipped then. getMethod finds
      // public methods only, and a throw inside the invoked method is swallowed too.
      if (this.webView != null)
        try
        {
          WebView.class.getMethod(methodName).invoke(this.webView);
          return;
        }
        catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e)
        {
          return;
        }
    }

    /**
     * Expanding the action view shows the loading state while a page loads; onPageFinished
     * collapses it. refreshItem is null until onCreateOptionsMenu runs.
     */
    protected final void updateRefreshIcon()
    {
      if (this.refreshItem != null)
        MenuItemCompat.expandActionView(this.refreshItem);
    }

    protected String getActivityTitleForAnalytics()
    {
      return getString(R.string.Custompage849716_activity_title);
    }

    protected String getActivityTypeForAnalytics()
    {
      return "Custom Page";
    }

    protected boolean getHandleCustomWindowColor()
    {
      return false;
    }

    public String[] getParentClassNamesArray()
    {
      return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isDetailActivity()
    {
      return false;
    }

    protected boolean isParentReachable()
    {
      // Delegates to the shared static checker with the key "material".
      return parentChecker.isReachable(this, "material");
    }

    protected boolean isToolbarEnabled()
    {
      return true;
    }

    public void onBackPressed()
    {
      super.onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState)
    {
      super.onCreate(savedInstanceState);
      // Only filled when still unset, so a value already present is not overwritten.
      if (this.themeId == -1)
        this.themeId = AdConfig.getAdType(this);
      setToolbarTitle(R.string.Custompage849716_activity_title);
      // The CookieSyncManager instance must exist before onResume, onPause and onPageFinished call
      // getInstance on it.
      CookieSyncManager.createInstance(this);
      this.webView = findViewById(R.id.webView1);
      this.webView.setWebChromeClient(new PageChromeClient());
      if (this.geolocationEnabled)
        this.webView.getSettings().setGeolocationEnabled(true);
      this.webView.setWebViewClient(new PageViewClient());
      this.webView.getSettings().setJavaScriptEnabled(true);
      this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
      this.webView.getSettings().setLightTouchEnabled(true);
      this.webView.getSettings().setDatabaseEnabled(true);
      // Database files go under this app's private databases folder, built from the package name.
      this.webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
      this.webView.getSettings().setDomStorageEnabled(true);
      // From API 21, mixed HTTP/HTTPS content runs in compatibility mode and third-party cookies
      // are accepted for this WebView.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
      {
        this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
      }
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
        this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
      // One flag drives built-in zoom, zoom support, overview mode and wide viewport together,
      // while the on-screen zoom buttons stay hidden either way.
      this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
      this.webView.getSettings().setDisplayZoomControls(false);
      this.webView.getSettings().setSupportZoom(this.zoomEnabled);
      this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
      this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);
      this.webView.setDownloadListener(new DownloadListener()
      {
        // Downloads are handed to another app as an ACTION_VIEW with the URL and MIME type. If no
        // app accepts that pair, IntentHelper.openUrl is tried with the URL alone.
        public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
        {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setDataAndType(Uri.parse(url), mimetype);
          try
          {
            Custompage849716.this.startActivity(intent);
            return;
          }
          catch (ActivityNotFoundException e)
          {
            IntentHelper.openUrl(Custompage849716.this.webView.getContext(), url);
          }
        }
      });
      // A missing extra or intent leaves page null or empty. In that case saved WebView state is
      // restored on recreation, otherwise the default URL from resources loads.
      String page = "";
      Intent intent = getIntent();
      if (intent != null)
        page = intent.getStringExtra(IntentHelper.NAVIGATION_PAGE);
      if ((page == null) || (page.equals("")))
      {
        if (savedInstanceState != null)
          this.webView.restoreState(savedInstanceState);
        else
          this.webView.loadUrl(getString(R.string.Custompage849716_webview_content));
      }
      else
      {
        String assetUrl = "file:///android_asset/Custompage849716" + page;
        if (isInsideAssetFolder(assetUrl))
          this.webView.loadUrl(assetUrl);
        else
          this.webView.loadUrl(getString(R.string.Custompage849716_webview_content));
      }
      // The ad goes into contentAdLayout with placement NONE; onDelayedAdLoad repeats the same
      // call.
      AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdPlacement.NONE);
    }

    public boolean onCreateOptionsMenu(Menu menu)
    {
      getMenuInflater().inflate(R.menu.webview_options_menu, menu);
      this.refreshItem = menu.findItem(R.id.refresh);
      // Syncs the icon with a load that may have started before the menu was created.
      if (this.loadingPage)
        updateRefreshIcon();
      return super.onCreateOptionsMenu(menu);
    }

    public void onDelayedAdLoad()
    {
      super.onDelayedAdLoad();
      AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdPlacement.NONE);
    }

    public void onDestroy()
    {
      super.onDestroy();
    }

    /**
     * Back steps back through the WebView history before leaving the activity.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
      // webView is null after the renderer is lost, so Back then goes straight to the default
      // handling.
      if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.webView != null) && (this.webView.canGoBack()))
      {
        this.webView.goBack();
        return true;
      }
      return super.onKeyDown(keyCode, event);
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
      if (item.getItemId() == R.id.refresh)
      {
        if (this.webView != null)
        {
          // pageUrl is preferred over reload because, after a connection error, the WebView shows
          // about:blank while pageUrl still holds the failed page. reload is used only when no
          // page has started yet. The item counts as handled even when webView is null.
          if (this.pageUrl != null)
          {
            this.webView.loadUrl(this.pageUrl);
            return true;
          }
          this.webView.reload();
        }
        return true;
      }
      return super.onOptionsItemSelected(item);
    }

    public void onPause()
    {
      super.onPause();
      // Pauses the WebView and cookie syncing, and clears resumed so no error dialog opens while
      // the activity is in the background.
      invokeWebViewMethod("onPause");
      CookieSyncManager.getInstance().stopSync();
      this.resumed = false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
      // Other request codes, or a result with no pending prompt, are left to the superclass.
      if ((requestCode != 1) || (this.locationCallback == null) || (this.locationOrigin == null))
      {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        return;
      }
      // Granted only when every requested permission was granted.
      boolean granted = false;
      // An empty grantResults array, which Android returns when the request is interrupted, counts
      // as denied.
      if (grantResults.length > 0)
      {
        granted = true;
        for (int k = 0; k < grantResults.length; k++)
        {
          if (grantResults[k] != PackageManager.PERMISSION_GRANTED)
          {
            granted = false;
            break;
          }
        }
      }
      // retain is false, so the WebView asks again the next time the page requests location. The
      // fields are cleared so a later result cannot answer the same callback twice.
      this.locationCallback.invoke(this.locationOrigin, granted, false);
      this.locationCallback = null;
      this.locationOrigin = null;
    }

    public void onResume()
    {
      super.onResume();
      invokeWebViewMethod("onResume");
      CookieSyncManager.getInstance().startSync();
      this.resumed = true;
    }

    public void onSaveInstanceState(Bundle outState)
    {
      super.onSaveInstanceState(outState);
      // Saving the WebView state lets onCreate call restoreState when the activity is recreated
      // without a page extra.
      if (this.webView != null)
        this.webView.saveState(outState);
    }

    public void onStart()
    {
      super.onStart();
    }

    public void onStop()
    {
      super.onStop();
    }

    protected void setContentView()
    {
      setContentView(R.layout.webview_main);
    }

    final class PageChromeClient extends WebChromeClient
    {
      private PageChromeClient()
      {
      }

      /**
       * The estimated database size is doubled as the new quota. For example, an estimate of
       * 1,048,576 bytes gives a quota of 2,097,152.
       */
      public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)
      {
        quotaUpdater.updateQuota(2L * estimatedSize);
      }

      public final void onGeolocationPermissionsShowPrompt(final String origin, GeolocationPermissions.Callback callback)
      {
        // The order is: deny if the feature is off, allow at once if both permissions are already
        // held, otherwise ask the user.
        if (!Custompage849716.this.geolocationEnabled)
        {
          callback.invoke(origin, false, false);
          return;
        }
        if ((ContextCompat.checkSelfPermission(Custompage849716.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(Custompage849716.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED))
        {
          callback.invoke(origin, true, false);
          return;
        }
        // Stored before any request so onRequestPermissionsResult or the dialog listeners can
        // answer the prompt later.
        Custompage849716.this.locationCallback = callback;
        Custompage849716.this.locationOrigin = origin;
        // The rationale dialog appears only when the system says a rationale should be shown for
        // either permission; otherwise the request goes out directly.
        if ((!ActivityCompat.shouldShowRequestPermissionRationale(Custompage849716.this, Manifest.permission.ACCESS_FINE_LOCATION)) && (!ActivityCompat.shouldShowRequestPermissionRationale(Custompage849716.this, Manifest.permission.ACCESS_COARSE_LOCATION)))
        {
          ActivityCompat.requestPermissions(Custompage849716.this, Custompage849716.locationPermissions, 1);
          return;
        }
        String message = Custompage849716.this.getString(R.string.location_permission_request);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
        {
          public final void onClick(DialogInterface dialog, int which)
          {
            // The positive button requests the permissions. The negative button denies the origin.
            // Any other button does nothing.
            switch (which)
            {
            default:
              return;
            case DialogInterface.BUTTON_POSITIVE:
              ActivityCompat.requestPermissions(Custompage849716.this, Custompage849716.locationPermissions, 1);
              return;
            case DialogInterface.BUTTON_NEGATIVE:
            }
            Custompage849716.this.locationCallback.invoke(Custompage849716.this.locationOrigin, false, false);
          }
        };
        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener()
        {
          public final void onCancel(DialogInterface dialog)
          {
            // Dismissing the dialog with Back or an outside touch denies the origin, just like the
            // negative button.
            Custompage849716.this.locationCallback.invoke(Custompage849716.this.locationOrigin, false, false);
          }
        };
        // One listener serves both buttons, and its switch on the button id tells them apart.
        new AlertDialog.Builder(Custompage849716.this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).setOnCancelListener(cancelListener).create()
          .show();
      }
    }

    final class PageViewClient extends WebViewClient
    {
      /**
       * Last URL handled or launched. With openExternalLinks false, an about:blank navigation
       * replays it.
       */
      String lastUrl = "";

      private PageViewClient()
      {
      }

      private void showConnectionError(final WebView view, final String url)
      {
        // Errors for anything other than the current page, such as sub-resources, are ignored. The
        // failed page is then replaced by about:blank, and the dialog opens only for a resumed
        // activity that is not finishing.
        if ((Custompage849716.this.pageUrl == null) || (!Custompage849716.this.pageUrl.equals(url)))
          return;
        view.loadUrl("about:blank");
        if ((!Custompage849716.this.resumed) || (Custompage849716.this.isFinishing()))
          return;
        AlertDialog.Builder builder = new AlertDialog.Builder(Custompage849716.this);
        builder.setTitle("No Internet connection");
        builder.setMessage("Please check your connection and try again.");
        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener()
        {
          public final void onClick(DialogInterface dialog, int which)
          {
            if (Custompage849716.this.pageUrl != null)
              view.loadUrl(Custompage849716.this.pageUrl);
          }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {
          public final void onClick(DialogInterface dialog, int which)
          {
            dialog.dismiss();
          }
        });
        builder.create().show();
      }

      /**
       * Returns true when the link was dealt with here and the WebView must not load it, and false
       * to let the WebView load it. Checks run in order: internal URIs, tel, sms/smsto, mailto,
       * geo, market and vnd.youtube, then the external-link branch or the about:blank replay.
       */
      private boolean handleUrl(WebView view, Uri uri)
      {
        String scheme = uri.getScheme();
        String url = uri.toString();
        if (UriHelper.isInternalUri(uri))
        {
          if (!IntentHelper.openInternalUri(Custompage849716.this, uri))
            Toast.makeText(Custompage849716.this.getApplicationContext(), Custompage849716.this.getString(R.string.failed_to_open_url, UriHelper.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
          this.lastUrl = uri.toString();
          return true;
        }
        if ("tel".equals(scheme))
        {
          // Phone links open the dialer with ACTION_DIAL instead of placing a call.
          startIntent(Intent.ACTION_DIAL, UriBuilder.build(UriHelper.getTelUri(uri), 5432), R.string.dialer_not_available);
          return true;
        }
        // When openExternalLinks is true, sms/smsto links skip this branch and reach the
        // external-link branch below.
        if ((!Custompage849716.this.openExternalLinks) && (("sms".equals(scheme)) || ("smsto".equals(scheme))))
        {
          openIntentForUri(UriBuilder.build(uri, 5432), scheme);
          return true;
        }
        if ("mailto".equals(scheme))
        {
          startIntent(Intent.ACTION_VIEW, UriBuilder.build(uri, 5418), R.string.no_email_clients_configured);
          return true;
        }
        if ("geo".equals(scheme))
        {
          startIntent(Intent.ACTION_VIEW, UriBuilder.build(uri, 5418), R.string.no_app_found_to_open_map_location);
          return true;
        }
        if ("market".equals(scheme))
        {
          startIntent(Intent.ACTION_VIEW, UriBuilder.build(uri, 5432), R.string.no_app_found_to_open_market_link);
          return true;
        }
        if ("vnd.youtube".equals(scheme))
        {
          startIntent(Intent.ACTION_VIEW, UriBuilder.build(uri, 5383), R.string.no_app_found_to_open_url);
          return true;
        }
        // Web URIs return false so they load inside the WebView. Other URIs are converted and
        // opened elsewhere; if no app is found, a toast appears but the link still counts as
        // handled.
        if (Custompage849716.this.openExternalLinks)
        {
          Uri externalUri = null;
          String externalUrl = null;
          try
          {
            if (UriHelper.isWebUri(uri))
            {
              this.lastUrl = url;
              return false;
            }
            externalUri = UriBuilder.toExternalUri(uri);
            externalUrl = externalUri.toString();
            try
            {
              IntentHelper.openUrl(view.getContext(), externalUrl);
            }
            catch (ActivityNotFoundException e)
            {
              Toast.makeText(Custompage849716.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            }
            this.lastUrl = externalUrl;
            return true;
          }
          catch (Exception e)
          {
            // falls through to the failure message below
          }
          if (UriHelper.isWebUri(uri))
          {
            Toast.makeText(Custompage849716.this.getApplicationContext(), Custompage849716.this.getString(R.string.failed_to_open_url, UriHelper.formatForDisplay(UriHelper.getDisplayUrl(uri))), Toast.LENGTH_SHORT).show();
          }
          else
          {
            // A non-null externalUri means toExternalUri succeeded but opening it failed, so the
            // toast shows the converted URL.
            if (externalUri != null)
            {
              Toast.makeText(Custompage849716.this.getApplicationContext(), Custompage849716.this.getString(R.string.failed_to_open_url, UriHelper.getDisplayUrl(externalUri)), Toast.LENGTH_SHORT).show();
              this.lastUrl = externalUrl;
              return true;
            }
            // externalUri is still null here, so no converted URI exists and the original URL is
            // shown.
            Toast.makeText(Custompage849716.this.getApplicationContext(), Custompage849716.this.getString(R.string.failed_to_open_url, UriHelper.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
          }
          // Returning true keeps the WebView from trying to load a link it could not open.
          this.lastUrl = url;
          return true;
        }
        // This exact URL is left to the WebView without updating lastUrl.
        if ("file:///android_asset/webkit/".equals(url))
          return false;
        if ("about:blank".equalsIgnoreCase(url))
        {
          // Re-dispatch the last special-scheme link, otherwise reload the last page.
          Uri lastUri = Uri.parse(this.lastUrl);
          boolean replay = false;
          if (lastUri != null)
          {
            String lastScheme = lastUri.getScheme();
            if (("mivorio".equals(lastScheme)) || ("tel".equals(lastScheme)) || ("mailto".equals(lastScheme)) || ("geo".equals(lastScheme)) || ("market".equals(lastScheme)) || ("vnd.youtube".equals(lastScheme)) || ("sms".equals(lastScheme)) || ("smsto".equals(lastScheme)))
              replay = true;
          }
          // For example, if lastUrl is a mailto link, the mail app is opened again; if it is an
          // https page, that page is reloaded in the WebView.
          if (replay)
            handleUrl(view, lastUri);
          else
            view.loadUrl(this.lastUrl);
          return true;
        }
        // Any remaining URL loads in the WebView and becomes the replay target.
        this.lastUrl = url;
        return false;
      }

      private boolean openIntentForUri(Uri uri, String scheme)
      {
        // Recorded before the launch, so a link that failed to open is still the one replayed.
        this.lastUrl = uri.toString();
        try
        {
          Intent intent = IntentHelper.createIntent(uri, scheme);
          Custompage849716.this.startActivity(intent);
          return true;
        }
        catch (Exception e)
        {
          Toast.makeText(Custompage849716.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
        }
        return false;
      }

      private boolean startIntent(String action, Uri uri, int messageResId)
      {
        // A messageResId of 0 suppresses the toast when the launch fails.
        this.lastUrl = uri.toString();
        try
        {
          Intent intent = new Intent(action, uri);
          Custompage849716.this.startActivity(intent);
          return true;
        }
        catch (Exception e)
        {
          if (messageResId != 0)
            Toast.makeText(Custompage849716.this.getApplicationContext(), messageResId, Toast.LENGTH_SHORT).show();
        }
        return false;
      }

      public final void onLoadResource(WebView view, String url)
      {
      }

      public final void onPageFinished(WebView view, String url)
      {
        // Clears the loading flag and collapses the refresh icon, then flushes cookies to storage.
        Custompage849716.this.loadingPage = false;
        if (Custompage849716.this.refreshItem != null)
          MenuItemCompat.collapseActionView(Custompage849716.this.refreshItem);
        CookieSyncManager.getInstance().sync();
        // Clearing history on the error page makes canGoBack false, so Back leaves the activity
        // instead of returning to the failed page.
        if (url.equals("about:blank"))
          view.clearHistory();
      }

      public final void onPageStarted(WebView view, String url, Bitmap favicon)
      {
        // about:blank is skipped so pageUrl keeps the page that failed, for Refresh and Retry to
        // use.
        if (!url.equals("about:blank"))
          Custompage849716.this.pageUrl = url;
        Custompage849716.this.loadingPage = true;
        Custompage849716.this.updateRefreshIcon();
      }

      public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
      {
        // Older error callback that gets only the failing URL; both overloads share the same error
        // handling.
        showConnectionError(view, failingUrl);
      }

      @TargetApi(Build.VERSION_CODES.N)
      public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
      {
        showConnectionError(view, request.getUrl().toString());
      }

      public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail)
      {
        if (Custompage849716.this.webView != null)
        {
          // The dead WebView is destroyed and nulled, which is why other methods check webView for
          // null. Returning true tells the system the app handled the loss, so the app process is
          // not killed.
          Custompage849716.this.webView.destroy();
          Custompage849716.this.webView = null;
        }
        return true;
      }

      public final WebResourceResponse shouldInterceptRequest(WebView view, String url)
      {
        return super.shouldInterceptRequest(view, url);
      }

      @TargetApi(Build.VERSION_CODES.N)
      public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
      {
        // API 24+ route; it sends the request URL through the same handleUrl logic.
        return handleUrl(view, request.getUrl());
      }

      public final boolean shouldOverrideUrlLoading(WebView view, String url)
      {
        // A null or empty URL is consumed, so nothing loads.
        if ((url == null) || (url.equals("")))
        {
          this.lastUrl = url;
          return true;
        }
        return handleUrl(view, Uri.parse(url));
      }
    }
  }
