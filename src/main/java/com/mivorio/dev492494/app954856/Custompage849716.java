package com.mivorio.dev492494.app954856;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;

public class Custompage849716 extends MivorioActivity
  {
    /**
     * Requested together with request code 1.
     */
    private static String[] locationPermissions = { "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION" };
    private static MivorioActivity.ParentChecker helper = new MivorioActivity.ParentChecker();
    WebView webView;
    MenuItem refreshItem;
    private String pageUrl;
    private boolean resumed;
    int themeId = -1;
    private int pendingValue = -1;
    private boolean openExternalLinks = true;
    private boolean loadingPage = false;
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;
    private GeolocationPermissions.Callback locationCallback = null;
    private String locationOrigin = null;

    // Tells whether a file URL stays inside the asset folder it was built on.
    private static boolean isInsideAssetFolder(String paramString)
    {
      for (String segment : Uri.parse(paramString).getPathSegments())
      {
        if ("..".equals(segment))
          return false;
      }
      return true;
    }

    // Calls a no-argument WebView method by name, ignoring it when unavailable.
    private void invokeWebViewMethod(String paramString)
    {
      if (this.webView != null)
        try
        {
          WebView.class.getMethod(paramString, new Class[0]).invoke(this.webView, new Object[0]);
          return;
        }
        catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException localNoSuchMethodException)
        {
          return;
        }
    }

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
      return helper.isReachable(this, "material");
    }

    protected boolean isToolbarEnabled()
    {
      return true;
    }

    public void onBackPressed()
    {
      super.onBackPressed();
    }

    public void onCreate(Bundle paramBundle)
    {
      super.onCreate(paramBundle);
      // themeId is looked up only while it still holds the -1 default.
      if (this.themeId == -1)
        this.themeId = AdConfig.getAdType(this);
      setToolbarTitle(R.string.Custompage849716_activity_title);
      CookieSyncManager.createInstance(this);
      this.webView = ((WebView)findViewById(R.id.webView1));
      this.webView.setWebChromeClient(new PageChromeClient());
      if (this.geolocationEnabled)
        this.webView.getSettings().setGeolocationEnabled(true);
      this.webView.setWebViewClient(new PageViewClient());
      this.webView.getSettings().setJavaScriptEnabled(true);
      this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
      this.webView.getSettings().setLightTouchEnabled(true);
      this.webView.getSettings().setDatabaseEnabled(true);
      this.webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
      this.webView.getSettings().setDomStorageEnabled(true);
      if (Build.VERSION.SDK_INT >= 21)
      {
        this.webView.getSettings().setMixedContentMode(2);
        CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
      }
      if (Build.VERSION.SDK_INT > 7)
        this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
      this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
      this.webView.getSettings().setDisplayZoomControls(false);
      this.webView.getSettings().setSupportZoom(this.zoomEnabled);
      this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
      this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);
      this.webView.setDownloadListener(new DownloadListener()
      {
        // The last string argument is the MIME type. With no app for the URL and type, the link
        // opens in a browser.
        public final void onDownloadStart(String paramString1, String paramString2, String paramString3, String paramString4, long paramLong)
        {
          Intent localIntent = new Intent("android.intent.action.VIEW");
          localIntent.setDataAndType(Uri.parse(paramString1), paramString4);
          try
          {
            Custompage849716.this.startActivity(localIntent);
            return;
          }
          catch (ActivityNotFoundException localActivityNotFoundException)
          {
            IntentHelper.openUrl(Custompage849716.this.webView.getContext(), paramString1);
          }
        }
      });
      String str = "";
      Intent localIntent = getIntent();
      if (localIntent != null)
        str = localIntent.getStringExtra("com.mivorio.dev492494.app954856.NAVIGATION_PAGE");
      // With no page extra, a saved WebView state wins over the default content. A page extra
      // always loads fresh and ignores saved state.
      if ((str == null) || (str.equals("")))
      {
        if (paramBundle != null)
          this.webView.restoreState(paramBundle);
        else
          this.webView.loadUrl(getString(R.string.Custompage849716_webview_content));
      }
      else
      {
        String assetUrl = "file:///android_asset/Custompage849716" + str;
        // A path containing a ".." segment is not loaded. The default content loads instead.
        if (isInsideAssetFolder(assetUrl))
          this.webView.loadUrl(assetUrl);
        else
          this.webView.loadUrl(getString(R.string.Custompage849716_webview_content));
      }
      AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdPlacement.NONE);
    }

    public boolean onCreateOptionsMenu(Menu paramMenu)
    {
      getMenuInflater().inflate(R.menu.webview_options_menu, paramMenu);
      this.refreshItem = paramMenu.findItem(R.id.refresh);
      if (this.loadingPage)
        updateRefreshIcon();
      return super.onCreateOptionsMenu(paramMenu);
    }

    public void onDelayedAdLoad()
    {
      super.onDelayedAdLoad();
      AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdPlacement.NONE);
    }

    public void onDestroy()
    {
      super.onDestroy();
    }

    /**
     * Key code 4 is Back. It steps back through the WebView history before leaving the activity.
     */
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
    {
      if ((paramInt == 4) && (this.webView != null) && (this.webView.canGoBack()))
      {
        this.webView.goBack();
        return true;
      }
      return super.onKeyDown(paramInt, paramKeyEvent);
    }

    public boolean onOptionsItemSelected(MenuItem paramMenuItem)
    {
      if (paramMenuItem.getItemId() == R.id.refresh)
      {
        if (this.webView != null)
        {
          // Loading pageUrl is preferred over reload(), because after an error the view shows
          // about:blank and reload() would only reload that.
          if (this.pageUrl != null)
          {
            this.webView.loadUrl(this.pageUrl);
            return true;
          }
          this.webView.reload();
        }
        return true;
      }
      return super.onOptionsItemSelected(paramMenuItem);
    }

    public void onPause()
    {
      super.onPause();
      invokeWebViewMethod("onPause");
      CookieSyncManager.getInstance().stopSync();
      // The resumed flag gates the connection-error dialog in PageViewClient.
      this.resumed = false;
    }

    public void onRequestPermissionsResult(int paramInt, String[] paramArrayOfString, int[] paramArrayOfInt)
    {
      // Results for other request codes, or results arriving with no pending geolocation prompt,
      // go to the superclass.
      if ((paramInt != 1) || (this.locationCallback == null) || (this.locationOrigin == null))
      {
        super.onRequestPermissionsResult(paramInt, paramArrayOfString, paramArrayOfInt);
        return;
      }
      // Granted only when every requested permission was granted.
      boolean bool = false;
      // An empty result array, as when the request was interrupted, counts as denied.
      if (paramArrayOfInt.length > 0)
      {
        bool = true;
        for (int k = 0; k < paramArrayOfInt.length; k++)
        {
          if (paramArrayOfInt[k] != 0)
          {
            bool = false;
            break;
          }
        }
      }
      this.locationCallback.invoke(this.locationOrigin, bool, false);
      // Cleared so the pending prompt is answered exactly once.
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

    /**
     * The saved state is restored in onCreate only when no page extra is given.
     */
    public void onSaveInstanceState(Bundle paramBundle)
    {
      super.onSaveInstanceState(paramBundle);
      if (this.webView != null)
        this.webView.saveState(paramBundle);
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
       * The estimated database size (paramLong2) is doubled as the new quota. For example, an
       * estimate of 1,048,576 bytes gives a quota of 2,097,152.
       */
      public final void onExceededDatabaseQuota(String paramString1, String paramString2, long paramLong1, long paramLong2, long paramLong3, WebStorage.QuotaUpdater paramQuotaUpdater)
      {
        paramQuotaUpdater.updateQuota(2L * paramLong2);
      }

      /**
       * Order of checks: if geolocation is disabled, deny. If both permissions are already
       * granted, allow without remembering the choice. Otherwise keep the callback and origin
       * until the permission result arrives.
       */
      public final void onGeolocationPermissionsShowPrompt(final String paramString, GeolocationPermissions.Callback paramCallback)
      {
        if (!Custompage849716.this.geolocationEnabled)
        {
          paramCallback.invoke(paramString, false, false);
          return;
        }
        if ((ContextCompat.checkSelfPermission(Custompage849716.this, "android.permission.ACCESS_FINE_LOCATION") == 0) && (ContextCompat.checkSelfPermission(Custompage849716.this, "android.permission.ACCESS_COARSE_LOCATION") == 0))
        {
          paramCallback.invoke(paramString, true, false);
          return;
        }
        Custompage849716.this.locationCallback = paramCallback;
        Custompage849716.this.locationOrigin = paramString;
        // With no rationale needed, the system dialog is requested directly. Request code 1 must
        // match onRequestPermissionsResult.
        if ((!ActivityCompat.shouldShowRequestPermissionRationale(Custompage849716.this, "android.permission.ACCESS_FINE_LOCATION")) && (!ActivityCompat.shouldShowRequestPermissionRationale(Custompage849716.this, "android.permission.ACCESS_COARSE_LOCATION")))
        {
          ActivityCompat.requestPermissions(Custompage849716.this, Custompage849716.locationPermissions, 1);
          return;
        }
        String str = Custompage849716.this.getString(R.string.location_permission_request);
        DialogInterface.OnClickListener local1 = new DialogInterface.OnClickListener()
        {
          public final void onClick(DialogInterface paramDialogInterface, int paramInt)
          {
            // -1 is the positive button, which requests the permissions. -2 is the negative
            // button, which denies the origin. Any other button does nothing.
            switch (paramInt)
            {
            default:
              return;
            case -1:
              ActivityCompat.requestPermissions(Custompage849716.this, Custompage849716.locationPermissions, 1);
              return;
            case -2:
            }
            Custompage849716.this.locationCallback.invoke(Custompage849716.this.locationOrigin, false, false);
          }
        };
        DialogInterface.OnCancelListener localCancelListener = new DialogInterface.OnCancelListener()
        {
          public final void onCancel(DialogInterface paramDialogInterface)
          {
            Custompage849716.this.locationCallback.invoke(Custompage849716.this.locationOrigin, false, false);
          }
        };
        new AlertDialog.Builder(Custompage849716.this).setMessage(str).setPositiveButton(android.R.string.ok, local1).setNegativeButton(android.R.string.cancel, local1).setOnCancelListener(localCancelListener).create()
          .show();
      }
    }

    final class PageViewClient extends WebViewClient
    {
      String lastUrl = "";

      private PageViewClient()
      {
      }

      /**
       * Only errors for the main page (pageUrl) are handled, so failed subresources are ignored.
       * The error page is replaced with about:blank. The dialog is shown only while the activity
       * is resumed and not finishing.
       */
      private void showConnectionError(final WebView paramWebView, final String paramString)
      {
        if ((Custompage849716.this.pageUrl == null) || (!Custompage849716.this.pageUrl.equals(paramString)))
          return;
        paramWebView.loadUrl("about:blank");
        if ((!Custompage849716.this.resumed) || (Custompage849716.this.isFinishing()))
          return;
        AlertDialog.Builder locala = new AlertDialog.Builder(Custompage849716.this);
        locala.setTitle("No Internet connection");
        locala.setMessage("Please check your connection and try again.");
        locala.setPositiveButton("Retry", new DialogInterface.OnClickListener()
        {
          public final void onClick(DialogInterface paramDialogInterface, int paramInt)
          {
            if (Custompage849716.this.pageUrl != null)
              paramWebView.loadUrl(Custompage849716.this.pageUrl);
          }
        });
        locala.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {
          public final void onClick(DialogInterface paramDialogInterface, int paramInt)
          {
            paramDialogInterface.dismiss();
          }
        });
        locala.create().show();
      }

      /**
       * Returns true when the app handles the URL itself and the WebView must not load it, and
       * false to let the WebView load it. The order of the checks matters: app links come first,
       * and "tel" always goes to the dialer.
       */
      private boolean handleUrl(WebView paramWebView, Uri paramUri)
      {
        String str1 = paramUri.getScheme();
        String str2 = paramUri.toString();
        if (UriHelper.isInternalUri(paramUri))
        {
          if (!IntentHelper.openInternalUri(Custompage849716.this, paramUri))
            Toast.makeText(Custompage849716.this.getApplicationContext(), Custompage849716.this.getString(R.string.failed_to_open_url, new Object[] { UriHelper.getDisplayUrl(paramUri) }), 0).show();
          this.lastUrl = paramUri.toString();
          return true;
        }
        if ("tel".equals(str1))
        {
          startIntent("android.intent.action.DIAL", UriBuilder.build(UriHelper.getTelUri(paramUri), 5432), R.string.dialer_not_available);
          return true;
        }
        // When openExternalLinks is true, sms links are not caught here and fall through to the
        // external-link branch below.
        if ((!Custompage849716.this.openExternalLinks) && (("sms".equals(str1)) || ("smsto".equals(str1))))
        {
          openIntentForUri(UriBuilder.build(paramUri, 5432), str1);
          return true;
        }
        if ("mailto".equals(str1))
        {
          startIntent("android.intent.action.VIEW", UriBuilder.build(paramUri, 5418), R.string.no_email_clients_configured);
          return true;
        }
        if ("geo".equals(str1))
        {
          startIntent("android.intent.action.VIEW", UriBuilder.build(paramUri, 5418), R.string.no_app_found_to_open_map_location);
          return true;
        }
        if ("market".equals(str1))
        {
          startIntent("android.intent.action.VIEW", UriBuilder.build(paramUri, 5432), R.string.no_app_found_to_open_market_link);
          return true;
        }
        if ("vnd.youtube".equals(str1))
        {
          startIntent("android.intent.action.VIEW", UriBuilder.build(paramUri, 5383), R.string.no_app_found_to_open_url);
          return true;
        }
        // Links the WebView should keep load in place and record lastUrl. Any other link is
        // converted and handed to a browser. If anything throws, the code falls through to a
        // failure toast instead.
        if (Custompage849716.this.openExternalLinks)
        {
          Uri localUri = null;
          String str3 = null;
          try
          {
            if (UriHelper.isWebUri(paramUri))
            {
              this.lastUrl = str2;
              return false;
            }
            localUri = UriBuilder.toExternalUri(paramUri);
            str3 = localUri.toString();
            try
            {
              IntentHelper.openUrl(paramWebView.getContext(), str3);
            }
            catch (ActivityNotFoundException localActivityNotFoundException)
            {
              Toast.makeText(Custompage849716.this.getApplicationContext(), R.string.no_app_found_to_open_url, 0).show();
            }
            this.lastUrl = str3;
            return true;
          }
          catch (Exception localException)
          {
            // falls through to the failure message below
          }
          if (UriHelper.isWebUri(paramUri))
          {
            Toast.makeText(Custompage849716.this.getApplicationContext(), Custompage849716.this.getString(R.string.failed_to_open_url, new Object[] { UriHelper.formatForDisplay(UriHelper.getDisplayUrl(paramUri)) }), 0).show();
          }
          else
          {
            // A non-null localUri means forExternal succeeded but opening it failed, so the toast
            // shows the converted URL.
            if (localUri != null)
            {
              Toast.makeText(Custompage849716.this.getApplicationContext(), Custompage849716.this.getString(R.string.failed_to_open_url, new Object[] { UriHelper.getDisplayUrl(localUri) }), 0).show();
              this.lastUrl = str3;
              return true;
            }
            Toast.makeText(Custompage849716.this.getApplicationContext(), Custompage849716.this.getString(R.string.failed_to_open_url, new Object[] { UriHelper.getDisplayUrl(paramUri) }), 0).show();
          }
          this.lastUrl = str2;
          return true;
        }
        // This asset URL is always left to the WebView.
        if ("file:///android_asset/webkit/".equals(str2))
          return false;
        // Reached only when openExternalLinks is false. A blank page here replays the last link
        // instead: special schemes go back through handleUrl, and any other URL is loaded again.
        if ("about:blank".equalsIgnoreCase(str2))
        {
          // Re-dispatch the last special-scheme link, otherwise reload the last page.
          Uri localUri = Uri.parse(this.lastUrl);
          boolean bool = false;
          if (localUri != null)
          {
            String str4 = localUri.getScheme();
            if (("mivorio".equals(str4)) || ("tel".equals(str4)) || ("mailto".equals(str4)) || ("geo".equals(str4)) || ("market".equals(str4)) || ("vnd.youtube".equals(str4)) || ("sms".equals(str4)) || ("smsto".equals(str4)))
              bool = true;
          }
          if (bool)
            handleUrl(paramWebView, localUri);
          else
            paramWebView.loadUrl(this.lastUrl);
          return true;
        }
        this.lastUrl = str2;
        return false;
      }

      /**
       * lastUrl is recorded before the attempt. Returns false and shows a toast when no activity
       * can handle the intent.
       */
      private boolean openIntentForUri(Uri paramUri, String paramString)
      {
        this.lastUrl = paramUri.toString();
        try
        {
          Intent localIntent = IntentHelper.createIntent(paramUri, paramString);
          Custompage849716.this.startActivity(localIntent);
          return true;
        }
        catch (Exception localException)
        {
          Toast.makeText(Custompage849716.this.getApplicationContext(), R.string.no_app_found_to_open_url, 0).show();
        }
        return false;
      }

      /**
       * lastUrl is recorded before the attempt, so a following about:blank can replay the link. A
       * zero message resource means the failure toast is skipped.
       */
      private boolean startIntent(String paramString, Uri paramUri, int paramInt)
      {
        this.lastUrl = paramUri.toString();
        try
        {
          Intent localIntent = new Intent(paramString, paramUri);
          Custompage849716.this.startActivity(localIntent);
          return true;
        }
        catch (Exception localException)
        {
          if (paramInt != 0)
            Toast.makeText(Custompage849716.this.getApplicationContext(), paramInt, 0).show();
        }
        return false;
      }

      public final void onLoadResource(WebView paramWebView, String paramString)
      {
      }

      public final void onPageFinished(WebView paramWebView, String paramString)
      {
        Custompage849716.this.loadingPage = false;
        if (Custompage849716.this.refreshItem != null)
          MenuItemCompat.collapseActionView(Custompage849716.this.refreshItem);
        CookieSyncManager.getInstance().sync();
        // Clearing history here means Back cannot return to the blank page left by a connection
        // error. Earlier history is dropped as well.
        if (paramString.equals("about:blank"))
          paramWebView.clearHistory();
      }

      /**
       * pageUrl never holds about:blank, so refresh and Retry target the last real page and not
       * the blank error placeholder.
       */
      public final void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap)
      {
        if (!paramString.equals("about:blank"))
          Custompage849716.this.pageUrl = paramString;
        Custompage849716.this.loadingPage = true;
        Custompage849716.this.updateRefreshIcon();
      }

      public final void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2)
      {
        showConnectionError(paramWebView, paramString2);
      }

      @TargetApi(24)
      public final void onReceivedError(WebView paramWebView, WebResourceRequest paramWebResourceRequest, WebResourceError paramWebResourceError)
      {
        paramWebResourceError.getErrorCode();
        showConnectionError(paramWebView, paramWebResourceRequest.getUrl().toString());
      }

      /**
       * Returning true reports the crash as handled, so the app process is not killed with the
       * renderer. The destroyed WebView is dropped and must not be touched again. The null checks
       * in refresh, saveState and invokeWebViewMethod depend on this.
       */
      public final boolean onRenderProcessGone(WebView paramWebView, RenderProcessGoneDetail paramRenderProcessGoneDetail)
      {
        if (Custompage849716.this.webView != null)
        {
          Custompage849716.this.webView.destroy();
          Custompage849716.this.webView = null;
        }
        return true;
      }

      public final WebResourceResponse shouldInterceptRequest(WebView paramWebView, String paramString)
      {
        return super.shouldInterceptRequest(paramWebView, paramString);
      }

      @TargetApi(24)
      public final boolean shouldOverrideUrlLoading(WebView paramWebView, WebResourceRequest paramWebResourceRequest)
      {
        return handleUrl(paramWebView, paramWebResourceRequest.getUrl());
      }

      /**
       * A null or empty URL is consumed so nothing loads, and lastUrl takes that value.
       */
      public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
      {
        if ((paramString == null) || (paramString.equals("")))
        {
          this.lastUrl = paramString;
          return true;
        }
        return handleUrl(paramWebView, Uri.parse(paramString));
      }
    }
  }
