/*
 * Runs an in-app browser screen: a WebView with an address bar, favicon, title, progress bars,
 * swipe-to-refresh and a popup menu, all coloured from getConfig. onCreate stores an incoming
 * link, bindViews wires the views and listeners, and loadInitialUrl then sets up the WebView and
 * loads the stored address, turning text that fails the URL pattern into an encoded address with a
 * prefix. WebPageClient and WebChromeHandler pass page events back into the address bar, icon and
 * progress UI, and decide which links are handed to other apps. The static blankPageShown flag,
 * set by the loading callbacks and the error handler, tells reloadPage whether to rebuild from the
 * stored address or just reload. A one-thread scheduler clears backPressCount every second, so
 * leaving the screen takes two quick back presses.
 */
package app.pridevex.vpncore.xkingv2rayssh.activities;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.widget.PopupMenu;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import unnamed.DrawableIds;
import unnamed.LayoutIds;
import unnamed.NetworkUtils;
import unnamed.StringDecoder;
import unnamed.ViewIds;

public class webActivity extends OpenVPNClientBase {
	public EditText urlInput;
	public TextView titleView;
	public ImageView refreshIcon;
	public ProgressBar loadingBar;
	public ProgressBar progressBar;
	public SwipeRefreshLayout swipeRefresh;
	public WebView webView;
	/**
	 * Static, so its value is shared by every instance of this activity and outlives any one of
	 * them; reloadPage reads it and then clears it.
	 */
	public static boolean blankPageShown;
	/**
	 * Holds this activity so the inner client classes can start other activities through it.
	 */
	public Context context;
	/**
	 * Stays null until the first in-progress callback; a new animation replaces it on each such
	 * callback.
	 */
	public RotateAnimation spinAnimation = null;
	/**
	 * Starts at -1, but the scheduler's first run, with zero delay, sets it to 0 almost at once.
	 */
	public int backPressCount = -1;
	public ImageView backButton;
	public ImageView menuButton;
	public ImageView faviconView;
	public ImageView clearButton;
	public ImageView goButton;
	/**
	 * Runs only the press-count reset task; onDestroy shuts it down.
	 */
	public ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(LayoutIds.activity_web);
		context = this;
		// Reads the launch link from the intent extras under a decoded key; an empty link leaves
		// the stored value as it was.
		String link = getIntent().getExtras().getString(StringDecoder.decode("", ""));
		if (!link.isEmpty()) {
			getEditor().putString(StringDecoder.decode("", ""), link).apply();
		}
		// bindViews must run before loadInitialUrl, because loadInitialUrl uses webView, urlInput
		// and the progress bars that bindViews looks up.
		bindViews();
		loadInitialUrl();
		// the back-press counter is cleared every second
		scheduler.scheduleAtFixedRate(() -> postResetPressCount(), 0, 1, TimeUnit.SECONDS);
	}

	@Override
	public void onDestroy() {
		// shutdownNow stops the repeating task, so no reset is posted to the UI thread after the
		// activity is gone.
		scheduler.shutdownNow();
		super.onDestroy();
	}

	public final void bindViews() {
		titleView = findViewById(ViewIds.web_title);
		urlInput = findViewById(ViewIds.url_input);
		loadingBar = findViewById(ViewIds.loading_bar);
		progressBar = findViewById(ViewIds.progress_bar);
		backButton = findViewById(ViewIds.web_back);
		faviconView = findViewById(ViewIds.web_favicon);
		webView = findViewById(ViewIds.webView);
		swipeRefresh = findViewById(ViewIds.swipe_refresh);
		refreshIcon = findViewById(ViewIds.swipeRefreshIcon);
		clearButton = findViewById(ViewIds.clear_url);
		goButton = findViewById(ViewIds.go_btn);
		menuButton = findViewById(ViewIds.web_menu);
		// Colours and tints come from getConfig; in light theme the title, back and menu icons are
		// black, otherwise white.
		refreshIcon.setColorFilter(getConfig().getPrimaryColor(), PorterDuff.Mode.SRC_IN);
		titleView.setTextColor(getConfig().isLightTheme() ? Color.BLACK : Color.WHITE);
		titleView.setBackgroundColor(getConfig().getPrimaryColor());
		findViewById(ViewIds.containerContainer).setBackgroundColor(getConfig().getPrimaryColor());
		findViewById(ViewIds.url_bar).setBackgroundTintList(ColorStateList.valueOf(getConfig().getSecondaryColor()));
		urlInput.setOnEditorActionListener((view, actionId, event) -> onUrlEntered(view, actionId, event));
		urlInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear and go buttons show only while the address bar holds text, and the
				// same rule is applied again in updateControls and the stop menu item.
				clearButton.setVisibility(urlInput.length() > 0 ? View.VISIBLE : View.GONE);
				goButton.setVisibility(urlInput.length() > 0 ? View.VISIBLE : View.GONE);
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every change, including the setText calls in WebPageClient, so each page
				// address shown that passes isNavigableText is also written to preferences.
				String text = urlInput.getText().toString().trim();
				if (isNavigableText(text)) {
					getEditor().putString(StringDecoder.decode("", ""), text).apply();
				}
			}

		});
		progressBar.setProgress(0);
		progressBar.setMax(100);
		// The listener and button handlers only delegate to the methods below, which hold the
		// logic.
		swipeRefresh.setOnRefreshListener(() -> onRefresh());
		webView.setDownloadListener((downloadUrl, userAgent, contentDisposition, mimetype, length) -> startDownload(downloadUrl, userAgent, contentDisposition, mimetype, length));
		backButton.setColorFilter(getConfig().isLightTheme() ? Color.BLACK : Color.WHITE, PorterDuff.Mode.SRC_IN);
		clearButton.setColorFilter(getConfig().getAccentColor(), PorterDuff.Mode.SRC_IN);
		goButton.setColorFilter(getConfig().getAccentColor(), PorterDuff.Mode.SRC_IN);
		backButton.setOnClickListener(view -> onBackClick(view));
		menuButton.setColorFilter(getConfig().isLightTheme() ? Color.BLACK : Color.WHITE, PorterDuff.Mode.SRC_IN);
		menuButton.setOnClickListener(view -> showMenu(view));
		clearButton.setOnClickListener(view -> onClearClick(view));
		goButton.setOnClickListener(view -> onGoClick(view));
	}

	public final void loadInitialUrl() {
		// The clients must be set before loadUrl so that the first page's progress, title and link
		// callbacks reach this activity.
		webView.setWebViewClient(new WebPageClient());
		webView.setWebChromeClient(new WebChromeHandler());
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// Adds a decoded suffix and the app's version name to the WebView's default user agent.
		settings.setUserAgentString(settings.getUserAgentString() + StringDecoder.decode("", "") + getAppVersion(context));
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setAllowFileAccess(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setDefaultTextEncodingName(StringDecoder.decode("", ""));
		settings.setDomStorageEnabled(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		// Pages loaded over a secure scheme may not pull insecure subresources.
		settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		// Spaces are removed everywhere, not just trimmed: for example " my site " becomes
		// "mysite" before the pattern test.
		String url = getPref().getString(StringDecoder.decode("", ""), "").replace(" ", "").trim();
		if (NetworkUtils.isNetworkConnected(this)) {
			// Text that fails the pattern is URL-encoded and given one of two decoded prefixes, or
			// replaced by a decoded default when empty; if encoding throws, the text goes on
			// unencoded.
			if (!matchesUrlPattern(url)) {
				try {
					url = URLEncoder.encode(url, StringDecoder.decode("", ""));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (url.equals("")) {
					url = StringDecoder.decode("", "");
				} else if (url.contains(StringDecoder.decode("", ""))) {
					url = StringDecoder.decode("", "") + url;
				} else {
					url = StringDecoder.decode("", "") + url;
				}
			}
			webView.loadUrl(url);
		} else {
			loadingBar.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			urlInput.setEnabled(true);
			webView.loadUrl(StringDecoder.decode("", ""));
		}
		// Shows the resolved address online, or the stored text as read when offline.
		urlInput.setText(url);
		hideKeyboard(urlInput);
	}

	/**
	 * Returns the package's version name, or a decoded fallback if the package manager cannot find
	 * this package.
	 */
	public static String getAppVersion(Context context) {
		String fallback = StringDecoder.decode("", "");
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return fallback;
		}
	}

	/**
	 * The pattern is compiled on each call, and matches() requires the whole trimmed text to fit
	 * it, not just a part.
	 */
	public final boolean matchesUrlPattern(String text) {
		return Pattern.compile(StringDecoder.decode("",
				"").trim()).matcher(text.trim()).matches();
	}

	/**
	 * First press in a one-second window steps back in history if it can; a second press in the
	 * same window counts to 2 and leaves. Example: presses at 0.3 s and 0.8 s give 1 then 2 and
	 * exit, while presses at 0.9 s and 1.1 s are split by a reset and only go back twice.
	 */
	@Override
	public void onBackPressed() {
		backPressCount++;
		if (backPressCount == 2) {
			backPressCount = 0;
			// super.onBackPressed and finish both run, and the count returns to 0 first in case
			// the activity stays.
			super.onBackPressed();
			finish();
		} else {
			if (webView.canGoBack()) {
				webView.goBack();
			}
		}
	}

	/**
	 * Puts the UI back in its idle state after a load stops at 0 or 100 percent: hides bars and
	 * spinner, restores the buttons, and recomputes blankPageShown from the address text.
	 */
	private void updateControls() {
		hideKeyboard(urlInput);
		clearButton.setVisibility(urlInput.length() > 0 ? View.VISIBLE : View.GONE);
		goButton.setVisibility(urlInput.length() > 0 ? View.VISIBLE : View.GONE);
		loadingBar.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		refreshIcon.setVisibility(View.GONE);
		refreshIcon.clearAnimation();
		if (spinAnimation != null) {
			spinAnimation.cancel();
		}
		// The flag is true when the address bar holds either of two decoded markers, which makes
		// the next reloadPage reload the stored address instead.
		blankPageShown = (urlInput.getText().toString().contains(StringDecoder.decode("", "")) || urlInput.getText().toString().contains(StringDecoder.decode("", "")));
	}

	private void resetPressCount() {
		backPressCount = 0;
	}

	/**
	 * Adds the browsable category and clears component and selector, so an intent parsed from a
	 * web link can resolve only by its action, data and categories, not to a component named
	 * inside the link.
	 */
	private static Intent toBrowsableIntent(Intent intent) {
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		intent.setComponent(null);
		intent.setSelector(null);
		return intent;
	}

	/**
	 * A blank or error page is not reloaded itself; loadInitialUrl rebuilds the stored address and
	 * also reapplies all WebView settings and clients.
	 */
	public final void reloadPage() {
		if (blankPageShown) {
			loadInitialUrl();
		} else {
			webView.reload();
		}
		blankPageShown = false;
	}

	/**
	 * Rejects empty text and text holding either of two decoded markers, so those addresses are
	 * never written to preferences.
	 */
	public final boolean isNavigableText(String text) {
		if (text.contains(StringDecoder.decode("", ""))) return false;
		if (text.contains(StringDecoder.decode("", ""))) return false;
		return !text.isEmpty();
	}

	/**
	 * A null icon, for example before a page has sent one, falls back to the app's ic_vpn
	 * drawable.
	 */
	public final void applyFavicon(Bitmap bitmap) {
		if (bitmap != null) {
			faviconView.setImageBitmap(bitmap);
		} else {
			faviconView.setImageResource(DrawableIds.ic_vpn);
		}
	}

	/**
	 * Only exact values 10, 20 and on to 100 map to decoded colours; any other value falls back to
	 * the accent colour. Example: 40 gives its decoded colour, while 0, 45 and 99 all give the
	 * accent.
	 */
	public final int colorForProgress(int progress) {
		if (progress == 10) return Color.parseColor(StringDecoder.decode("", ""));
		if (progress == 20) return Color.parseColor(StringDecoder.decode("", ""));
		if (progress == 30) return Color.parseColor(StringDecoder.decode("", ""));
		if (progress == 40) return Color.parseColor(StringDecoder.decode("", ""));
		if (progress == 50) return Color.parseColor(StringDecoder.decode("", ""));
		if (progress == 60) return Color.parseColor(StringDecoder.decode("", ""));
		if (progress == 70) return Color.parseColor(StringDecoder.decode("", ""));
		if (progress == 80) return Color.parseColor(StringDecoder.decode("", ""));
		if (progress == 90) return Color.parseColor(StringDecoder.decode("", ""));
		if (progress == 100) return Color.parseColor(StringDecoder.decode("", ""));
		return getConfig().getAccentColor();
	}

	public final void onRefresh() {
		// Loading is asynchronous, so the swipe spinner turns off as soon as the reload is
		// requested, not when the page finishes.
		swipeRefresh.setRefreshing(true);
		reloadPage();
		swipeRefresh.setRefreshing(false);
	}

	/**
	 * Closes the screen at once, unlike the system back key, which first walks the history.
	 */
	public final void onBackClick(View v) {
		finish();
	}

	/**
	 * Follows the same steps as loadInitialUrl and onGoClick, so changes to address resolution
	 * belong in all three.
	 */
	public final boolean onUrlEntered(TextView view, int actionId, KeyEvent event) {
		String url = urlInput.getText().toString().replace(" ", "").trim();
		if (isNavigableText(url)) {
			getEditor().putString(StringDecoder.decode("", ""), url).apply();
		}
		if (NetworkUtils.isNetworkConnected(this)) {
			if (!matchesUrlPattern(url)) {
				try {
					url = URLEncoder.encode(url, StringDecoder.decode("", ""));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (url.equals("")) {
					url = StringDecoder.decode("", "");
				} else if (url.contains(StringDecoder.decode("", ""))) {
					url = StringDecoder.decode("", "") + url;
				} else {
					url = StringDecoder.decode("", "") + url;
				}
			}
			webView.loadUrl(url);
		} else {
			loadingBar.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			urlInput.setEnabled(true);
			webView.loadUrl(StringDecoder.decode("", ""));
		}
		hideKeyboard(view);
		// Returning false leaves the editor action unhandled, so the system's default handling for
		// that action still runs.
		return false;
	}

	/**
	 * The go button does the same thing as submitting from the keyboard, with no return value.
	 */
	public final void onGoClick(View v) {
		String url = urlInput.getText().toString().replace(" ", "").trim();
		if (isNavigableText(url)) {
			getEditor().putString(StringDecoder.decode("", ""), url).apply();
		}
		if (NetworkUtils.isNetworkConnected(this)) {
			if (!matchesUrlPattern(url)) {
				try {
					url = URLEncoder.encode(url, StringDecoder.decode("", ""));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (url.equals("")) {
					url = StringDecoder.decode("", "");
				} else if (url.contains(StringDecoder.decode("", ""))) {
					url = StringDecoder.decode("", "") + url;
				} else {
					url = StringDecoder.decode("", "") + url;
				}
			}
			webView.loadUrl(url);
		} else {
			loadingBar.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			urlInput.setEnabled(true);
			webView.loadUrl(StringDecoder.decode("", ""));
		}
		hideKeyboard(v);
	}

	public final void postResetPressCount() {
		// The scheduler thread is not the UI thread, so the reset is posted there to avoid
		// changing the counter while onBackPressed is running.
		runOnUiThread(() -> resetPressCount());
	}

	public void hideKeyboard(View view) {
		// The decoded service name has to name the input method service, or the cast fails.
		InputMethodManager imm = (InputMethodManager) getSystemService(StringDecoder.decode("", ""));
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public final void showMenu(View v) {
		PopupMenu popup = new PopupMenu(this, v);
		// Item ids 1 to 4 here are the cases onMenuItemSelected switches on; renumbering one
		// requires changing the other.
		popup.getMenu().add(1, 1, 1, StringDecoder.decode("", ""));
		popup.getMenu().add(2, 2, 2, StringDecoder.decode("", ""));
		popup.getMenu().add(3, 3, 3, StringDecoder.decode("", ""));
		popup.getMenu().add(4, 4, 4, StringDecoder.decode("", ""));
		popup.setOnMenuItemClickListener(i -> onMenuItemSelected(i));
		popup.show();
	}

	/**
	 * 1 goes forward, 2 goes back, 3 reloads and 4 stops loading; any other id is still reported
	 * as handled.
	 */
	public final boolean onMenuItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1: {
			if (webView.canGoForward()) {
				webView.goForward();
			}
			return true;
		}
		case 2: {
			if (webView.canGoBack()) {
				webView.goBack();
			}
			return true;
		}
		case 3: {
			reloadPage();
			return true;
		}
		case 4: {
			// Stopping may leave no 0 or 100 percent callback, so this branch does the idle reset
			// that updateControls would do, but keeps the spinner running.
			webView.stopLoading();
			urlInput.setEnabled(true);
			loadingBar.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			clearButton.setVisibility(urlInput.length() > 0 ? View.VISIBLE : View.GONE);
			goButton.setVisibility(urlInput.length() > 0 ? View.VISIBLE : View.GONE);
			blankPageShown = (urlInput.getText().toString().contains(StringDecoder.decode("", "")) || urlInput.getText().toString().contains(StringDecoder.decode("", "")));
			return true;
		}
		}
		return true;
	}

	public final void onClearClick(View v) {
		// An empty string is written under a decoded key before the field is cleared; clearing the
		// field fires the watcher, which skips empty text.
		getEditor().putString(StringDecoder.decode("", ""), "").apply();
		urlInput.getText().clear();
	}

	public final void startDownload(String downloadUrl, String userAgent, String contentDisposition, String mimeType, long length) {
		// Hands the file to the system DownloadManager, which downloads it apart from the WebView
		// and stays in the public Downloads folder.
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
		request.setMimeType(mimeType);
		// Sends the WebView's cookies and user agent as headers, so the server sees the same
		// session as the page that began the download.
		String cookies = CookieManager.getInstance().getCookie(downloadUrl);
		request.addRequestHeader(StringDecoder.decode("", ""), cookies);
		request.addRequestHeader(StringDecoder.decode("", ""), userAgent);
		request.setDescription(StringDecoder.decode("", ""));
		// The same guessed name is used for the notification title and the file name.
		request.setTitle(URLUtil.guessFileName(downloadUrl, contentDisposition, mimeType));
		request.allowScanningByMediaScanner();
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(downloadUrl, contentDisposition, mimeType));
		DownloadManager dManager = (DownloadManager) getSystemService(StringDecoder.decode("", ""));
		dManager.enqueue(request);
	}

	/**
	 * Links page loading to the toolbar: title and icon updates, and progress that switches
	 * between loading and idle states.
	 */
	public class WebChromeHandler extends WebChromeClient {
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			applyFavicon(view.getFavicon());
			titleView.setText(title);
		}

		public void onReceivedIcon(WebView view, Bitmap icon) {
			super.onReceivedIcon(view, icon);
			applyFavicon(icon);
		}

		public void onProgressChanged(WebView view, int newProgress) {
			loadingBar.setIndeterminateTintList(ColorStateList.valueOf(colorForProgress(newProgress)));
			loadingBar.setProgressTintList(ColorStateList.valueOf(colorForProgress(newProgress)));
			progressBar.setIndeterminateTintList(ColorStateList.valueOf(colorForProgress(newProgress)));
			progressBar.setProgressTintList(ColorStateList.valueOf(colorForProgress(newProgress)));
			progressBar.setSecondaryProgressTintList(ColorStateList.valueOf(colorForProgress(newProgress)));
			progressBar.setProgress(newProgress);
			// Secondary progress runs five ahead of the main value, for example 40 gives 45.
			progressBar.setSecondaryProgress(newProgress + 5);
			// The title bar is hidden until some title text has arrived.
			titleView.setVisibility(Objects.equals(titleView.getText().toString(), "") ? View.GONE : View.VISIBLE);
			// Both 0 and 100 count as idle: input is enabled and controls reset; any value between
			// disables the address bar and restarts the spin.
			if (newProgress == 100 || newProgress == 0) {
				urlInput.setEnabled(true);
				updateControls();
			} else {
				urlInput.setEnabled(false);
				startLoadingAnimation();
			}
			super.onProgressChanged(view, newProgress);
		}

	}

	private void startLoadingAnimation() {
		// Spins the refresh icon about a point 37 percent across its parent, one turn every two
		// seconds, repeating until cleared.
		spinAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_PARENT, 0.37f, Animation.RELATIVE_TO_PARENT, 0.37f);
		spinAnimation.setDuration(2000);
		spinAnimation.setRepeatCount(Animation.INFINITE);
		spinAnimation.setRepeatMode(Animation.RESTART);
		clearButton.setVisibility(View.GONE);
		goButton.setVisibility(View.GONE);
		loadingBar.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		refreshIcon.setVisibility(View.VISIBLE);
		refreshIcon.startAnimation(spinAnimation);
		blankPageShown = (urlInput.getText().toString().contains(StringDecoder.decode("", "")) || urlInput.getText().toString().contains(StringDecoder.decode("", "")));
	}

	/**
	 * Keeps the address bar and icon in step with navigation and routes special links to other
	 * apps.
	 */
	public class WebPageClient extends WebViewClient {
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			applyFavicon(view.getFavicon());
			// Setting the text fires the address-bar watcher, so the finished page's address may
			// be stored.
			urlInput.setText(url);
			titleView.setText(view.getTitle());
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			urlInput.setText(url);
			applyFavicon(view.getFavicon());
		}

		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Marked blank so the next refresh rebuilds from the stored address instead of
			// reloading the error page.
			blankPageShown = true;
			if (NetworkUtils.isNetworkConnected(webActivity.this)) {
				webView.loadUrl(StringDecoder.decode("", ""));
			} else {
				webView.loadUrl(StringDecoder.decode("", ""));
			}
		}

		/**
		 * Each branch matches the link by decoded substrings and tries to start an outside
		 * activity; returning true stops the WebView from loading it, while a failed start falls
		 * through to false, so the WebView loads the link itself.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			urlInput.setText(url);
			applyFavicon(view.getFavicon());
			if (url.contains(StringDecoder.decode("", ""))) {
				try {
					Intent parsedIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					if (parsedIntent != null) {
						// Parsed intents pass through toBrowsableIntent before launch, so the link
						// cannot target a chosen component.
						context.startActivity(toBrowsableIntent(parsedIntent));
						return true;
					}
				} catch (Exception ignored) {
				}
			} else if (url.contains(StringDecoder.decode("", ""))) {
				Intent callIntent = new Intent(StringDecoder.decode("", ""), Uri.parse(url));
				try {
					context.startActivity(callIntent);
					return true;
				} catch (Exception ignored) {
				}
			} else if (url.contains(StringDecoder.decode("", ""))) {
				Intent mailIntent = new Intent(StringDecoder.decode("", ""), Uri.parse(url));
				try {
					context.startActivity(mailIntent);
					return true;
				} catch (Exception ignored) {
				}
			} else if (!url.contains(StringDecoder.decode("", ""))
					&& !url.startsWith(StringDecoder.decode("", ""))) {
				// Links that pass both negative tests go to a view intent or an intent parse; the
				// else branch builds a store address by replacing one substring and cutting at
				// another.
				if (!url.contains(StringDecoder.decode("", ""))
						&& !url.startsWith(StringDecoder.decode("", ""))) {
					if (url.contains(StringDecoder.decode("", ""))) {
						Intent viewIntent = new Intent(StringDecoder.decode("", ""), Uri.parse(url));
						try {
							context.startActivity(viewIntent);
							return true;
						} catch (Exception ignored) {
						}
					} else if (!url.startsWith(StringDecoder.decode("", ""))
							&& !url.startsWith(StringDecoder.decode("", ""))) {
						Intent appIntent = null;
						try {
							appIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
						} catch (URISyntaxException e) {
						}
						if (appIntent != null) {
							try {
								context.startActivity(toBrowsableIntent(appIntent));
								return true;
							} catch (Exception ignored) {
							}
						}
					}
				} else {
					String storeUrl = url;
					if (url.contains(StringDecoder.decode("", ""))) {
						String modifiedUrl = url.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
						storeUrl = modifiedUrl.substring(0, modifiedUrl.indexOf(StringDecoder.decode("", "")));
					}
					Intent storeIntent = new Intent(StringDecoder.decode("", ""), Uri.parse(storeUrl));
					try {
						context.startActivity(storeIntent);
						return true;
					} catch (Exception ignored) {
					}
				}
			} else {
				try {
					Intent playIntent = new Intent(StringDecoder.decode("", ""), Uri.parse(url));
					context.startActivity(playIntent);
					System.out.println(StringDecoder.decode("", ""));
					return true;
				} catch (Exception ignored) {
				}
			}
			// Reached when no branch matched or every launch failed.
			return false;
		}

	}

}
