/*
 * A WebView that loads product pages, sends the first page with app request headers, and reports
 * navigation, loading state, errors, titles, icons and file-chooser requests to listeners set by
 * its host. The constructor sets up the web settings, a WebViewClient, a WebChromeClient, a
 * back-key handler and a JavaScript interface named panda, then builds the header map from the
 * current user and device state. openUrl records the initial URL, and the overridden loadUrl
 * compares each URL with it to decide whether the headers are sent. The view handles links with
 * the pandaloan scheme itself, hands .apk links to the system and loads other links inside itself.
 */
package com.mg.pandaloan.ui.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.develop.baselibrary.util.ChannelUtil;
import com.develop.baselibrary.util.PackageUtil;
import com.develop.baselibrary.util.StringUtil;
import com.mg.pandaloan.BuildConfig;
import com.mg.pandaloan.UserManager;
import com.mg.pandaloan.util.PhoneInfoUtil;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public class ProudctWebView extends WebView {
	private OnOpenUrlListener mOnOpenUrlListener;
	private OnShowFileChooserListener onShowFileChooserListener;

	/**
	 * While true, which is the default, the back key steps back through the page history before
	 * the host sees it.
	 */
	private boolean interceptBack = true;
	ValueCallback<Uri> mUploadMessage = null;

	Context mContext;

	/**
	 * onOpenUrl can fire several times for one page: from loadUrl, from onPageStarted and from
	 * onPageFinished.
	 */
	public interface OnOpenUrlListener {
		void showLoadingLayout();

		void hideLoadingLayout();

		void loadUrl(String url);

		void getGps();

		void onOpenUrl(String url);

		void onReceivedError();
	}

	private onReceiveInfoListener mOnReceiveListener;

	public interface onReceiveInfoListener {
		void onReceiveIcon(Bitmap icon);

		void OnReceiveTitle(String title);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public ProudctWebView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// In the layout editor preview, isInEditMode is true, and all setup below is skipped.
		if (!isInEditMode()) {
			WebSettings settings = getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setLoadWithOverviewMode(true);
			settings.setUseWideViewPort(true);
			settings.setDomStorageEnabled(true);
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
			settings.setPluginState(WebSettings.PluginState.ON);
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);

			settings.getUserAgentString();
			setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					Logger.d("webView  loading:" + url);
					Uri uri = Uri.parse(url);
					String scheme = uri.getScheme();
					String host = uri.getHost();
					// Links with the custom scheme are always consumed, even with no listener set.
					// Only the host GPS, compared case-sensitively, triggers a callback.
					if (scheme.equals("pandaloan")) {
						if (mOnOpenUrlListener != null) {
							if (host.equals("GPS")) {
								mOnOpenUrlListener.getGps();
							}
						}
						return true;
					} else {
						try {
							try {
								String lastPathSegment = uri.getLastPathSegment();
								// A link whose last path segment ends in .apk starts an
								// ACTION_VIEW intent and then reaches return false. Any other URL
								// goes through this class's loadUrl, which adds headers only when
								// the URL equals the initial one.
								if (!StringUtil.isEmpty(url)
										&& lastPathSegment.endsWith(".apk")) {
									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_VIEW);
									intent.setData(Uri.parse(url));
									getContext().startActivity(intent);
								} else {
									loadUrl(url);
									return true;
								}
							} catch (Exception e) {
								// Any exception from the check or from launching the intent is
								// printed, and the method then returns false.
								e.printStackTrace();
							}
						} catch (Throwable throwable) {
						}
					}

					return false;
				}

				@Override
				public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
					super.onReceivedHttpAuthRequest(view, handler, host, realm);
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);

					Logger.d("webview  url:" + url);
					// The URL is reported and the loading layout is shown here. onPageFinished
					// reports the URL again and hides the layout.
					if (mOnOpenUrlListener != null) {
						mOnOpenUrlListener.onOpenUrl(url);
						mOnOpenUrlListener.showLoadingLayout();  //显示页面加载中的布局

					}
				}

				public void onPageFinished(WebView view, String url) {
					Logger.d("onPageFinished===" + url);
					super.onPageFinished(view, url);
					if (mOnOpenUrlListener != null) {
						mOnOpenUrlListener.onOpenUrl(url);
						mOnOpenUrlListener.hideLoadingLayout();
					}

				}

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					// The listener is told about the error before the default handling runs.
					if (mOnOpenUrlListener != null) {
						mOnOpenUrlListener.onReceivedError();
					}
					super.onReceivedError(view, errorCode, description, failingUrl);
				}

				@Override
				public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
					// WebView calls this for every resource request on a background thread, so the
					// listener's loadUrl is called off the main thread. Example: a URL ending in
					// app.js is not reported, while apply?id=1 is reported. A URL with no path
					// segment is always reported.
					if (mOnOpenUrlListener != null) {
						Uri uri = Uri.parse(url);
						String lastPathSegment = uri.getLastPathSegment();
						if (uri != null && !TextUtils.isEmpty(lastPathSegment)) {
							// Static resources are not reported
							if (!lastPathSegment.endsWith(".png")
									&& !lastPathSegment.endsWith(".jpg")
									&& !lastPathSegment.endsWith(".ico")
									&& !lastPathSegment.endsWith(".js")
									&& !lastPathSegment.endsWith(".css")
									&& !lastPathSegment.endsWith(".gif")) {
								mOnOpenUrlListener.loadUrl(url);
							}
						} else {
							mOnOpenUrlListener.loadUrl(url);
						}
					}
					// Returning the default response leaves every request to the WebView; nothing
					// is replaced.
					return super.shouldInterceptRequest(view, url);
				}
			});
			setWebChromeClient(new WebChromeClient() {

				// Each openFileChooser overload passes the single-file callback with null for the
				// array callback. The accept-type array always has one entry, an empty string when
				// no type is given. The capture argument is not passed on.
				public void openFileChooser(ValueCallback<Uri> uploadMsg) {

					if (onShowFileChooserListener != null) {
						String[] value = new String[]{""};
						onShowFileChooserListener.showFileChooser(uploadMsg, null, value);
					}
				}

				public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
					if (onShowFileChooserListener != null) {
						String[] value = new String[]{acceptType};
						onShowFileChooserListener.showFileChooser(uploadMsg, null, value);
					}
				}

				public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {

					if (onShowFileChooserListener != null) {
						String[] value = new String[]{acceptType};
						onShowFileChooserListener.showFileChooser(uploadMsg, null, value);
					}
				}

				// Returns true whether or not a listener is set. The multi-file callback and the
				// page's accept types go to the listener.
				@SuppressLint("NewApi")
				public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
												 WebChromeClient.FileChooserParams fileChooserParams) {
					Logger.e("===", fileChooserParams.toString());
					if (onShowFileChooserListener != null) {
						onShowFileChooserListener.showFileChooser(null, filePathCallback, fileChooserParams.getAcceptTypes());
					}
					return true;
				}

				public void onReceivedTitle(WebView view, String title) {
					super.onReceivedTitle(view, title);
					Logger.d("webview onReceivedTitle");

					if (mOnReceiveListener != null) {
						mOnReceiveListener.OnReceiveTitle(title);
					}
				}

				public void onReceivedIcon(WebView view, Bitmap icon) {
					super.onReceivedIcon(view, icon);
					Logger.d("webview onReceivedIcon");

					if (mOnReceiveListener != null) {
						mOnReceiveListener.onReceiveIcon(icon);
					}
				}

				public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
					Logger.d("webview onReceivedTouchIconUrl");
					super.onReceivedTouchIconUrl(view, url, precomposed);
				}

				@Deprecated
				@SuppressLint("NewApi")
				public void onShowCustomView(View view, int requestedOrientation,
											 WebChromeClient.CustomViewCallback callback) {

					super.onShowCustomView(view, requestedOrientation, callback);
					Logger.d("WEBVIDEO", "show:" + view.toString() + "orientation:" + requestedOrientation);

				}

				public void onShowCustomView(View view, CustomViewCallback callback) {
					// showChild only logs the non-group descendants of this view before the custom
					// view is shown.
					showChild(ProudctWebView.this);
					super.onShowCustomView(view, callback);
					Logger.d("WEBVIDEO", "show:" + view.toString());
				}

				public void onHideCustomView() {
					super.onHideCustomView();
					Logger.d("WEBVIDEO", "hide");
				}

				@Override
				public boolean onJsAlert(WebView view, String url, String message,
										 final JsResult result) {
					// The page's alert call stays blocked until result.confirm runs. The dialog
					// cannot be cancelled, so confirm comes only from its OK button.
					AlertDialog.Builder b = new AlertDialog.Builder(getContext());
					b.setTitle("Alert");
					b.setMessage(message);
					b.setPositiveButton(android.R.string.ok,
							new AlertDialog.OnClickListener() {
								public void onClick(DialogInterface dialog,
													int which) {
									result.confirm();
								}
							});
					b.setCancelable(false);
					b.create().show();
					return true;
				}

			});
			setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						// Only the first down event of the back key is handled, and only while
						// history exists. Otherwise false lets the key reach other handlers.
						if (interceptBack && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
							if (canGoBack()) {
								goBack(); // goBack()表示返回WebView的上一页面
								return true;
							}
						}
					}
					return false;
				}
			});

			// Registered before any page loads, so pages can reach this object as window.panda.
			jsInterface = new ProductAPIJSInterface(this);
			addJavascriptInterface(jsInterface, "panda");
			// Header values are read once here. Later changes in login, push id or location reach
			// the headers only if initHeader is called again.
			initHeader();
		}


	}

	ProductAPIJSInterface jsInterface;
	String pId;
	String sessionId;

	public String getpId() {
		return pId;
	}

	public void setpId(String pId) {
		this.pId = pId;
	}


	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	Map<String, String> header;

	public void initHeader() {
		header = new HashMap<>();
		// The push id and location keys are added only when their values are non-empty. User-Id is
		// 0 when no user is logged in.
		header.put("Version", String.valueOf(PackageUtil.getVersionCode(getContext())));

		if (!UserManager.ins().isLogin()) {
			header.put("User-Id", "0");
		} else {
			header.put("User-Id", UserManager.ins().getUserId());
		}

		if (!TextUtils.isEmpty(UserManager.ins().getJpushId())) {
			header.put("Jpush-Id", UserManager.ins().getJpushId());
		}

		if (!TextUtils.isEmpty(UserManager.ins().getLocationInfo())) {
			header.put("Long-lat", UserManager.ins().getLocationInfo());
		}

		header.put("Package-Name", BuildConfig.APPLICATION_ID);
		header.put("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

		header.put("Device-Id", PhoneInfoUtil.getUuid(getContext()));

		header.put("Channel-Id", ChannelUtil.getMetaData(getContext(), ""));

	}

	private String initUrl;


	/**
	 * Walks the view tree depth-first, descending into groups and logging only leaf views.
	 */
	private void showChild(ViewGroup vg) {
		int count = vg.getChildCount();
		for (int i = 0; i < count; i++) {
			View v = vg.getChildAt(i);
			if (v instanceof ViewGroup) {
				showChild((ViewGroup) v);
			} else {
				Logger.d("WEBVIDEO", v.toString());
			}
		}
	}

	public void callJSFunction(String funcName) {
		// For example, callJSFunction("refresh") loads javascript: refresh(), which calls a global
		// function with no arguments. This takes the branch of loadUrl that sends no headers.
		loadUrl("javascript: " + funcName + "()");
	}

	@Override
	public void loadUrl(String url) {
		// Only the initial page is loaded with the custom request headers
		if (initUrl != null && initUrl.equals(url)) {
			// Request-Uri, Pid and Sid are written into the shared map, so they stay there for
			// later loads that send the headers. Pid is added only when it is non-empty.
			header.put("Request-Uri", url);
			if (!TextUtils.isEmpty(getpId())) {
				header.put("Pid", getpId());
			}
			header.put("Sid", getSessionId());
			Logger.d("header==" + header.keySet());
			super.loadUrl(url, header);
		} else {
			// Any other URL loads without headers and is reported to the listener straight away.
			super.loadUrl(url);
			if (mOnOpenUrlListener != null) {
				mOnOpenUrlListener.onOpenUrl(url);
			}
		}

		Logger.d("webView url:" + url);
	}

	public void openUrl(String url) {

		if (StringUtil.isEmpty(url)) {
			// An empty URL blanks the page with empty HTML and leaves initUrl unchanged.
			loadData("", "text/html", "UTF-8");
		} else {
			// initUrl must be set before loadUrl so the headers are attached. A later load of the
			// same URL, for example through a clicked link, also gets them.
			initUrl = url;
			loadUrl(url);
		}
	}

	public void setOnOpenUrlListener(OnOpenUrlListener onOpenUrlListener) {
		this.mOnOpenUrlListener = onOpenUrlListener;
	}


	/**
	 * The chooser paths above pass either uploadMsg with null for the array callback, or null with
	 * filePathCallback.
	 */
	public interface OnShowFileChooserListener {
		void showFileChooser(ValueCallback<Uri> uploadMsg, ValueCallback<Uri[]> filePathCallback, String[] acceptTypes);
	}

	public void setOnShowFileChooserListener(OnShowFileChooserListener onShowFileChooserListener) {
		this.onShowFileChooserListener = onShowFileChooserListener;
	}


	public void setInterceptBack(boolean interceptBack) {
		this.interceptBack = interceptBack;
	}

	public void setOnReceiveInfoListener(onReceiveInfoListener onReceiveListener) {
		this.mOnReceiveListener = onReceiveListener;
	}

	public void clear_view() {
		// about:blank goes through the overridden loadUrl, so the listener's onOpenUrl receives it
		// unless it equals initUrl.
		this.loadUrl("about:blank");
	}

	public interface OnShareListener {
		void share(String title, String content, String linkUrl, String imageLink);
	}
}
