/*
 * Shows a page in a WebView inside a toolbar activity and sends navigation requests through
 * PageWebViewClient.handleUrl, which either lets the WebView load them or hands them to another
 * app according to their scheme. onCreate configures the WebView and then picks the first page: an
 * asset page named in the launching intent, then saved state, then a URL from a string resource.
 * The WebView client and the activity share currentUrl, isLoading and isResumed, which drive the
 * refresh item, the retry dialog and the refresh action. Geolocation prompts wait in
 * pendingLocationCallback and pendingLocationOrigin until onRequestPermissionsResult answers them
 * under request code 1.
 */
package com.mivorio.dev492494.app954856;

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

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Custompage849725 extends MivorioActivity
{
    /**
     * Both location permissions are requested together, and onRequestPermissionsResult treats the
     * request as granted only when every returned result is granted.
     */
    private static String[] LOCATION_PERMISSIONS = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    /**
     * One instance is shared by all instances of this activity, and isParentReachable queries it
     * with the key "material".
     */
    private static ParentChecker parentChecker = new ParentChecker();
    WebView webView;
    MenuItem refreshItem;
    /**
     * -1 means unset, and onCreate fills it from AdConfig.getAdType only while it still holds -1.
     */
    int customWindowColor = -1;

    /**
     * Holds the last non-blank URL reported by onPageStarted. It decides whether a load error
     * belongs to the current page, and Retry and the refresh item reload it.
     */
    private String currentUrl;
    private int pendingIndex = -1;
    /**
     * True between onResume and onPause, and showConnectionError shows its dialog only while it is
     * true.
     */
    private boolean isResumed;
    /**
     * When true, any URI that is not internal, not a web URI and not one of the fixed schemes is
     * converted and opened outside the WebView. sms and smsto links then also take that path
     * instead of startExternalActivity.
     */
    private boolean handleSchemesExternally = true;
    /**
     * Set in onPageStarted and cleared in onPageFinished, so onCreateOptionsMenu can expand the
     * refresh item if the menu is built while a page is loading.
     */
    private boolean isLoading = false;
    /**
     * With the value false set here, onCreate leaves WebView geolocation off and PageChromeClient
     * denies every prompt.
     */
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;
    /**
     * Callback and origin of a geolocation prompt that is waiting for a permission answer.
     * onRequestPermissionsResult invokes the callback only when both are set, then clears both.
     */
    private GeolocationPermissions.Callback pendingLocationCallback = null;
    private String pendingLocationOrigin = null;

    // Calls a no-argument WebView method by name, ignoring any failure.
    @SuppressWarnings("deprecation")
    private void invokeWebViewMethod(final String methodName)
    {
        // The reference is null after onRenderProcessGone has destroyed the view, and then
        // lifecycle forwarding is skipped.
        if (webView == null) return;

        try
        {
            // The method is looked up by reflection at run time, so it is called only when WebView
            // has a public no-argument method of that name.
            final Method method = WebView.class.getMethod(methodName);
            method.invoke(webView);
        }
        catch (NoSuchMethodException e)
        {
        }
        catch (IllegalAccessException e)
        {
        }
        catch (InvocationTargetException e)
        {
        }
    }

    // Checks that a file URL resolves to a location within the application's assets.
    private static boolean isAssetUrl(final String url)
    {
        // getPath returns the decoded path, so escaped dot segments are already plain "../" by the
        // time the path is normalized.
        final String path = Uri.parse(url).getPath();
        if (path == null) return false;

        // Normalizing collapses dot segments before the prefix test. Example:
        // /android_asset/Custompage849725/../x.html becomes /android_asset/x.html and passes,
        // while /android_asset/../data/x becomes /data/x and fails.
        final String normalized = new File(path).toURI().normalize().getPath();
        return normalized != null && normalized.startsWith("/android_asset/");
    }

    protected final void updateRefreshItem()
    {
        // Expands the refresh item's action view while a page loads, and onPageFinished collapses
        // it again. Nothing happens until onCreateOptionsMenu has stored the item.
        if (refreshItem != null)
        {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Custompage849725_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Custom Page";
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    @Override
    protected boolean isDetailActivity()
    {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable()
    {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Decides for each overridable navigation whether the WebView loads it, and reports load state
     * and errors to the activity. lastLoadedUrl records the last URL it handled, and a later
     * about:blank navigation uses it to replay or reload that URL.
     */
    final class PageWebViewClient extends WebViewClient
    {
        String lastLoadedUrl = "";

        /**
         * Records the URI first, then opens it through IntentHelper.createIntent. Any exception
         * shows a toast and returns false.
         */
        private boolean startExternalActivity(final Uri uri, final String scheme)
        {
            lastLoadedUrl = uri.toString();

            try
            {
                Intent i = IntentHelper.createIntent(uri, scheme);
                startActivity(i);
                return true;
            }
            catch (Exception e)
            {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            }
            return false;
        }

        /**
         * Like startExternalActivity, but builds a plain Intent for the given action. Any
         * exception from startActivity counts as no activity found, and a message id of 0
         * suppresses the toast.
         */
        private boolean startActivityWithFallback(final String action, final Uri uri, final int noActivityFoundMessageResId)
        {
            lastLoadedUrl = uri.toString();

            try
            {
                final Intent intent = new Intent(action, uri);
                startActivity(intent);
                return true;
            }
            catch (final Exception e)
            {
            }

            if (noActivityFoundMessageResId != 0)
            {
                Toast.makeText(getApplicationContext(), noActivityFoundMessageResId, Toast.LENGTH_SHORT).show();
            }

            return false;
        }

        private void showConnectionError(final WebView view, final String requestUrl)
        {
            // Only a failure of the page last started clears the view and offers a retry. Errors
            // for other requests are ignored.
            if (currentUrl == null || !currentUrl.equals(requestUrl)) return;

            // Replaces the error page with a blank one. currentUrl keeps the failed URL because
            // onPageStarted skips about:blank, and onPageFinished clears the history for it.
            view.loadUrl("about:blank");

            // The blank page stays even when no dialog can be shown because the activity is paused
            // or finishing.
            if (!isResumed || isFinishing()) return;

            final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Custompage849725.this);
            builder.setTitle("No Internet connection");
            builder.setMessage("Please check your connection and try again.");
            builder.setPositiveButton("Retry", new DialogInterface.OnClickListener()
            {
                public void onClick(final DialogInterface dialog, final int which)
                {
                    if (currentUrl == null) return;

                    // currentUrl is read at click time, so a page started after the dialog
                    // appeared changes what is retried.
                    view.loadUrl(currentUrl);
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
            {
                public void onClick(final DialogInterface dialog, final int which)
                {
                    dialog.dismiss();
                }
            });

            builder.create().show();
        }

        /**
         * Returns true when the navigation is consumed here and false to let the WebView load it.
         * The checks run in a fixed order: internal URIs, tel, sms when not handled externally,
         * mailto, geo, market, vnd.youtube, the external-scheme path, the webkit asset root, and
         * then about:blank.
         */
        private boolean handleUrl(final WebView view, final Uri uri)
        {
            final String scheme = uri.getScheme();
            final String url = uri.toString();

            if (UriHelper.isInternalUri(uri))
            {
                // A failure to open is reported, but the navigation is still consumed.
                if (!IntentHelper.openInternalUri(Custompage849725.this, uri))
                {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
                }

                lastLoadedUrl = uri.toString();
                return true;
            }

            if ("tel".equals(scheme))
            {
                // ACTION_DIAL opens the dialer with the number, so the user still has to place the
                // call.
                startActivityWithFallback(Intent.ACTION_DIAL, UriBuilder.build(UriHelper.getTelUri(uri), 5432), R.string.dialer_not_available);
                return true;
            }

            // Reached only when handleSchemesExternally is false, because otherwise sms links go
            // on to the external path below.
            if (!handleSchemesExternally && ("sms".equals(scheme) || "smsto".equals(scheme)))
            {
                startExternalActivity(UriBuilder.build(uri, 5432), scheme);
                return true;
            }

            if ("mailto".equals(scheme))
            {
                startActivityWithFallback(Intent.ACTION_VIEW, UriBuilder.build(uri, 5418), R.string.no_email_clients_configured);
                return true;
            }

            if ("geo".equals(scheme))
            {
                startActivityWithFallback(Intent.ACTION_VIEW, UriBuilder.build(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            }

            if ("market".equals(scheme))
            {
                startActivityWithFallback(Intent.ACTION_VIEW, UriBuilder.build(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            }

            if ("vnd.youtube".equals(scheme))
            {
                startActivityWithFallback(Intent.ACTION_VIEW, UriBuilder.build(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            }

            // Every path in this block returns, so while handleSchemesExternally is true the asset
            // and about:blank checks below are never reached.
            if (handleSchemesExternally)
            {
                Uri fixedUri = null;
                String fixedUrl = null;

                try
                {
                    // Web URIs load in the WebView itself.
                    if (UriHelper.isWebUri(uri))
                    {
                        lastLoadedUrl = url;
                        return false;
                    }

                    // Other schemes are converted and opened outside the WebView. An
                    // ActivityNotFoundException only shows a toast, and the navigation is still
                    // consumed.
                    fixedUri = UriBuilder.toExternalUri(uri);
                    fixedUrl = fixedUri.toString();

                    try
                    {
                        IntentHelper.openUrl(view.getContext(), fixedUrl);
                    }
                    catch (final ActivityNotFoundException e)
                    {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }

                    lastLoadedUrl = fixedUrl;
                    return true;
                }
                catch (final Exception e)
                {
                }

                // Reached after an exception escaped the try. A web URI gets its formatted display
                // URL. Otherwise fixedUri is set only if conversion succeeded, so the toast names
                // the converted URI when there is one and the original URI when there is not.
                if (UriHelper.isWebUri(uri))
                {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.formatForDisplay(UriHelper.getDisplayUrl(uri))), Toast.LENGTH_SHORT).show();
                }
                else if (fixedUri != null)
                {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.getDisplayUrl(fixedUri)), Toast.LENGTH_SHORT).show();
                    lastLoadedUrl = fixedUrl;
                    return true;
                }
                else
                {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
                }

                lastLoadedUrl = url;
                return true;
            }

            // The WebView's internal asset root is let through unchanged.
            if ("file:///android_asset/webkit/".equals(url))
            {
                return false;
            }

            // A navigation to about:blank replays the last handled URL. A URL with one of the
            // schemes handled above goes through handleUrl again; for example, after a mailto link
            // the mail client reopens. Any other URL is reloaded in the WebView.
            if ("about:blank".equalsIgnoreCase(url))
            {
                Uri uriToHandle = Uri.parse(lastLoadedUrl);
                boolean important = false;

                if (uriToHandle != null)
                {
                    final String uriScheme = uriToHandle.getScheme();
                    important = "mivorio".equals(uriScheme) || "tel".equals(uriScheme) || "mailto".equals(uriScheme) || "geo".equals(uriScheme) || "market".equals(uriScheme) || "vnd.youtube".equals(uriScheme) || "sms".equals(uriScheme) || "smsto".equals(uriScheme);
                }

                if (important)
                {
                    handleUrl(view, uriToHandle);
                }
                else
                {
                    view.loadUrl(lastLoadedUrl);
                }

                return true;
            }

            // Any remaining URL loads in the WebView and is remembered.
            lastLoadedUrl = url;
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url)
        {
            // A null or empty URL is consumed without reaching handleUrl.
            if (url == null || url.equals(""))
            {
                lastLoadedUrl = url;
                return true;
            }

            return handleUrl(view, Uri.parse(url));
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request)
        {
            // This overload receives a parsed Uri and uses the same handler.
            return handleUrl(view, request.getUrl());
        }

        @Override
        public void onLoadResource(final WebView view, final String url)
        {
        }

        @Override
        public boolean onRenderProcessGone(final WebView view, final RenderProcessGoneDetail detail)
        {
            // Destroys the view and drops the reference after its render process has gone.
            // Returning true reports the loss as handled, and onKeyDown, the refresh item and the
            // lifecycle forwarding check for null afterwards.
            if (webView != null)
            {
                webView.destroy();
                webView = null;
            }

            return true;
        }

        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon)
        {
            // about:blank is skipped so that currentUrl keeps the page that failed, which Retry
            // and refresh then reload.
            if (!url.equals("about:blank")) currentUrl = url;
            isLoading = true;
            updateRefreshItem();
        }

        @Override
        public void onPageFinished(final WebView view, final String url)
        {
            isLoading = false;
            if (refreshItem != null)
            {
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
            }

            // Flushes cookies after each finished page. CookieSyncManager is created in onCreate
            // and is started and stopped with the activity.
            CookieSyncManager.getInstance().sync();

            // Clears the back stack once the blank error page finishes, so back handling in
            // onKeyDown leaves the activity instead of revisiting the failed page.
            if (url.equals("about:blank"))
            {
                view.clearHistory();
            }
        }

        @Override
        public void onReceivedError(final WebView view, final int errorCode, final String description, final String requestUrl)
        {
            // Used on older APIs and filtered by URL in showConnectionError, like the
            // request-based overload.
            showConnectionError(view, requestUrl);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(final WebView view, final String url)
        {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error)
        {
            showConnectionError(view, request.getUrl().toString());
        }
    }

    final class PageChromeClient extends WebChromeClient
    {
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)
        {
            // Grants twice the estimated size. Example: an estimate of 5 MB yields a 10 MB quota.
            quotaUpdater.updateQuota(2 * estimatedSize);
        }

        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback)
        {
            // With geolocation off, every prompt is denied without asking. Otherwise a prompt is
            // allowed at once when both permissions are held. When either is missing, the
            // permissions are requested, first behind an explanation dialog if the platform says a
            // rationale should be shown.
            if (geolocationEnabled)
            {
                if (android.support.v4.content.ContextCompat.checkSelfPermission(Custompage849725.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || android.support.v4.content.ContextCompat.checkSelfPermission(Custompage849725.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Custompage849725.this, android.Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(Custompage849725.this, android.Manifest.permission.ACCESS_COARSE_LOCATION))
                    {
                        // Stored before the dialog appears so that onRequestPermissionsResult can
                        // answer the page later.
                        pendingLocationCallback = callback;
                        pendingLocationOrigin = origin;

                        final String message = getString(R.string.location_permission_request);
                        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which)
                            {
                                switch (which)
                                {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // Request code 1 is the code that
                                        // onRequestPermissionsResult matches.
                                        ActivityCompat.requestPermissions(Custompage849725.this, LOCATION_PERMISSIONS, 1);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        // Declining denies the origin, and the choice is not
                                        // retained.
                                        pendingLocationCallback.invoke(pendingLocationOrigin, false, false);
                                        break;
                                }
                            }
                        };

                        final DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener()
                        {
                            @Override
                            public void onCancel(final DialogInterface dialog)
                            {
                                // Dismissing the dialog with back or an outside touch also denies
                                // the origin.
                                pendingLocationCallback.invoke(pendingLocationOrigin, false, false);
                            }
                        };

                        final android.support.v7.app.AlertDialog.Builder dlgBuilder = new android.support.v7.app.AlertDialog.Builder(Custompage849725.this);
                        dlgBuilder.setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).setOnCancelListener(cancelListener).create().show();
                    }
                    else
                    {
                        pendingLocationCallback = callback;
                        pendingLocationOrigin = origin;
                        ActivityCompat.requestPermissions(Custompage849725.this, LOCATION_PERMISSIONS, 1);
                    }
                }
                else
                {
                    // Both permissions are already granted, so the origin is allowed without
                    // retaining the choice.
                    callback.invoke(origin, true, false);
                }
            }
            else
            {
                callback.invoke(origin, false, false);
            }
        }
    }

    @Override
    protected void setContentView()
    {
        setContentView(R.layout.webview_main);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
        // Stored for the page callbacks. If a page is already loading when the menu is built, the
        // item is expanded at once.
        refreshItem = menu.findItem(R.id.refresh);
        if (isLoading)
        {
            updateRefreshItem();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();
        AdLoader.loadAd(Custompage849725.this, findViewById(R.id.contentAdLayout), AdPlacement.NONE);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (customWindowColor == -1)
        {
            customWindowColor = AdConfig.getAdType(this);
        }

        setToolbarTitle(R.string.Custompage849725_activity_title);

        // CookieSyncManager.getInstance in onPageFinished, onPause and onResume needs this
        // instance.
        CookieSyncManager.createInstance(this);

        webView = findViewById(R.id.webView1);
        // Clients are installed before any load below, so onPageStarted and the error handling
        // also cover the first page.
        webView.setWebChromeClient(new PageChromeClient());
        if (geolocationEnabled)
        {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new PageWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
        {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // zoomEnabled controls pinch zoom, overview mode and the wide viewport together. The
        // on-screen zoom buttons stay hidden either way.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // A download is handed to an app that can view the URL with its MIME type. If none exists,
        // the URL goes to IntentHelper.openUrl instead.
        webView.setDownloadListener(new DownloadListener()
        {
            @Override
            public void onDownloadStart(final String url, final String useragent, final String contentDisposition, final String mimetype, final long contentLength)
            {
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                intent.setDataAndType(uri, mimetype);

                try
                {
                    startActivity(intent);
                }
                catch (final ActivityNotFoundException e)
                {
                    IntentHelper.openUrl(webView.getContext(), url);
                }
            }
        });

        String page = "";
        final Intent intent = getIntent();
        if (intent != null)
        {
            page = intent.getStringExtra(IntentHelper.NAVIGATION_PAGE);
        }

        final String pageUrl = (page != null && !page.equals("")) ? "file:///android_asset/Custompage849725" + page : null;
        // The intent page takes priority over saved state, and isAssetUrl rejects a page whose
        // normalized path leaves /android_asset/. With no usable page and no saved state, the URL
        // from the string resource is loaded.
        if (pageUrl != null && isAssetUrl(pageUrl))
        {
            webView.loadUrl(pageUrl);
        }
        else if (savedInstanceState != null)
        {
            webView.restoreState(savedInstanceState);
        }
        else
        {
            webView.loadUrl(getString(R.string.Custompage849725_webview_content));
        }

        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdPlacement.NONE);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem)
    {
        if (menuItem.getItemId() != R.id.refresh)
        {
            return super.onOptionsItemSelected(menuItem);
        }

        if (webView != null)
        {
            // Refresh reloads the last started page rather than the view's current entry, so after
            // an error it retries the failed URL instead of about:blank.
            if (currentUrl != null)
            {
                webView.loadUrl(currentUrl);
            }
            else
            {
                webView.reload();
            }
        }

        return true;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (webView != null)
        {
            // The saved back-forward list is restored in onCreate only when the intent names no
            // usable page.
            webView.saveState(outState);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Pauses the WebView and cookie syncing while the activity is in the background. isResumed
        // set to false suppresses the error dialog.
        invokeWebViewMethod("onPause");

        CookieSyncManager.getInstance().stopSync();

        isResumed = false;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Mirrors onPause: the WebView and cookie syncing resume, and error dialogs may be shown
        // again.
        invokeWebViewMethod("onResume");

        CookieSyncManager.getInstance().startSync();

        isResumed = true;
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String permissions[], final int[] grantResults)
    {
        // Other request codes, or a result that arrives while no prompt is waiting, go to the
        // superclass.
        if (requestCode != 1 || pendingLocationCallback == null || pendingLocationOrigin == null)
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        else
        {
            boolean allowed = false;
            // allowed ends true only when every entry is granted, and an empty array denies.
            // Example: a result of granted then denied breaks at the second entry with false.
            if (grantResults.length > 0)
            {
                for (final int r : grantResults)
                {
                    if (r != PackageManager.PERMISSION_GRANTED)
                    {
                        allowed = false;
                        break;
                    }
                    else
                    {
                        allowed = true;
                    }
                }
            }

            // The waiting prompt is answered once and then cleared, so a repeated result for code
            // 1 goes to the superclass.
            pendingLocationCallback.invoke(pendingLocationOrigin, allowed, false);

            pendingLocationCallback = null;
            pendingLocationOrigin = null;
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back steps through the WebView history first. It reaches the superclass only when no
        // history is left or the WebView is gone.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack())
        {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
