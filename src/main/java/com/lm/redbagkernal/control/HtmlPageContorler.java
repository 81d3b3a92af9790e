/*
 * Turns the host activity into a full-screen WebView with an overlay bar holding a back button,
 * and routes page downloads to a DownloadManager. The constructor reads the URL from the
 * activity's intent and calls initView, which builds the layout, configures the WebView and starts
 * two timers. The timers and the touch listener share mSecondsToHide and the bar's visibility.
 * When a download succeeds, this class, acting as the DownloadCallback, opens the file with the
 * package installer.
 */
package com.lm.redbagkernal.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lm.redbagkernal.download.DownloadCallback;
import com.lm.redbagkernal.download.DownloadManager;
import com.lm.redbagkernal.download.DownloadRequest;
import com.lm.redbagkernal.download.Priority;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class HtmlPageContorler  implements DownloadCallback
{

	private String conntent;
	private WebSettings mSettings;
	private Boolean mIsChuangyiye = true;
	private DownloadManager mDownloadManager;  //下载管理器
	private Context mContext;
 
	private String urlString;
	private RelativeLayout topLayout; // 顶部导航条

	/**
	 * mSecondsToHide is the countdown in one-second ticks before the overlay bar hides again;
	 * touches reset it to 3. Within this class, action is never set to true, so the 7-second task
	 * always shows the bar.
	 */
	private int mPageCount = 0;
	private boolean nFlag = false;
	private  int mSecondsToHide = 3;
	private boolean action = false;
	private boolean isCancal = false;
	private boolean isLandscape;
	

	/**
	 * The context must be an Activity, because it is cast at each use. The window flags are
	 * requested here, before initView calls setContentView, because Android rejects
	 * requestWindowFeature once content has been added.
	 */
	public HtmlPageContorler(Context context) 
	{
		mContext = context;
		((Activity) mContext).requestWindowFeature(Window.FEATURE_NO_TITLE);
		((Activity) mContext).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		isLandscape = ((Activity) context).getIntent().getBooleanExtra("isLandscape", true);
		// The intent extra is read but then replaced, so initView always receives false and
		// requests portrait orientation.
		isLandscape = false;
		String urlString = ((Activity) context).getIntent().getStringExtra("url");
		initView(urlString,isLandscape);
	}
	
	/*
	 * isLandscape true：横屏 false：竖屏
	 */
	@SuppressLint("NewApi")
	private void initView(String url , boolean isLandscape) {
		
	   try{ 
		WebView webView ;
		ImageView imageView;
		ImageView backView;
		LayoutParams lp2;
		RelativeLayout mRelaLayout = new RelativeLayout(mContext);
		LayoutParams mlayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mRelaLayout.setLayoutParams(mlayout);
		// The overlay bar is 100 px tall and sits 80 px below the top. It holds a 70x70 image on
		// the right and the 110x110 back button on a translucent black background, and it starts
		// hidden.
		topLayout = new RelativeLayout(mContext);
		topLayout.setVerticalGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams toParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 100);
		toParams.setMargins(0, 80, 0, 0);
		topLayout.setLayoutParams(toParams);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				70, 70);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp1.setMargins(10, 15, 15, 10);
		RelativeLayout.LayoutParams lp_back= new RelativeLayout.LayoutParams(
				110, 110);
		lp_back.addRule(RelativeLayout.ALIGN_RIGHT);
		lp_back.setMargins(50, 15, 15, 10);
		lp2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		webView = new WebView(mContext);
		imageView = new ImageView(mContext);
		backView = new ImageView(mContext);
		LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams
				(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		backView.setLayoutParams(backParams);
		backView.setImageBitmap(getImageFromAssetsFile("html_back.png"));
		backView.setBackgroundColor(Color.parseColor("#88000000"));
		topLayout.addView(imageView, lp1);
		topLayout.addView(backView, lp_back);
		mRelaLayout.addView(webView, lp2);
		mRelaLayout.addView(topLayout);
		topLayout.setVisibility(View.GONE);
		
		if (isLandscape) {
			((Activity) mContext)
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			((Activity) mContext)
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		((Activity) mContext).setContentView(mRelaLayout);

		// JavaScript, DOM storage and the database are enabled for page content, while file access
		// and script-opened windows are disabled.
		mSettings = webView.getSettings();
		mSettings.setDomStorageEnabled(true); // enable DOM
		mSettings.setJavaScriptEnabled(true); // allow execute JavaScript
		mSettings.setAllowContentAccess(true);
		mSettings.setAppCacheEnabled(true);// 设置缓存
		mSettings.setBuiltInZoomControls(true);// 设置是否支持缩放
		mSettings.setUseWideViewPort(true);
		mSettings.setLoadWithOverviewMode(true);
		mSettings.setDatabaseEnabled(true);
		mSettings.setAllowFileAccess(false);
		mSettings.setAllowFileAccessFromFileURLs(false);
		mSettings.setAllowUniversalAccessFromFileURLs(false);
		mSettings.setJavaScriptCanOpenWindowsAutomatically(false);
		mSettings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);                                                              
		}
		
		// Both SDK checks pass on the same devices, so this call runs after the previous one and
		// compatibility mode is the setting that remains.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		       webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);                                                      
		}

		webView.setWebChromeClient(new WebChromeClient()
		{
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				try {
					return super.onJsAlert(view, url, message, result);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			};
		});

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (nFlag) {

				}
				if (url.startsWith("http")) {
					view.loadUrl(url);
					return true;

				}
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					if (intent.resolveActivity(mContext.getPackageManager()) != null) {
						mContext.startActivity(intent);
					}
				} catch (Exception e) {
					view.loadUrl(url);
				}
				return true;
			}

			// Any TLS error cancels the load, so a page with a bad certificate is not shown.
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				handler.cancel();
			}
		});

		backView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					((Activity) mContext).finish();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		// The one-shot timer and the repeating otherTask drive the bar: otherTask hides it as the
		// countdown passes zero, and the one-shot task later shows it permanently.
		final Timer timer = new Timer(); 
		final Timer otherTimer = new Timer(); 
		final myTimerTask otherTask = new myTimerTask();

	
		TimerTask task = new TimerTask(){
			@Override
			public void run() { 
				// This runs on the Timer thread, so the view change is posted to the main looper.
				// Cancelling both timers and disabling otherTask stops later ticks from hiding the
				// bar again.
				if (!action) {
					Handler handler = new Handler(mContext.getMainLooper());
					handler.post(new Runnable() {
						public void run() {
							topLayout.setVisibility(View.VISIBLE);
						}
					});
					timer.cancel();
					otherTask.setEnabled(false);
					otherTimer.cancel();
				}
				} 
		};
	
		// The one-shot task fires 7000 ms after setup, while otherTask ticks every second starting
		// after one second.
		timer.schedule(task, 7000);
		otherTimer.schedule(otherTask, 1000, 1000);
		
		webView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the event to the WebView, so scrolling and clicks still
				// work while any touch shows the bar and restarts the countdown.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mSecondsToHide = 3;
					break;
				case MotionEvent.ACTION_MOVE:
					mSecondsToHide = 3;
					break;
				default:
					break;
				}
				topLayout.setVisibility(View.VISIBLE);
				return false;
			}

		});
	 
		// The manager is created on the first download, with three worker threads, and is reused
		// after that. Each request retries up to 5 times at 5-second gaps and reports progress
		// every 2 seconds back to this class.
		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition,
					String mimetype, long contentLength) {
					String downloadUrl = url.trim() ;
			         //初始化下载管理器
			         if(mDownloadManager == null){
			            mDownloadManager = new DownloadManager.Builder().context(mContext)
			                  .threadPoolSize(3)
			                  .build();
			         }
			         DownloadRequest request = new DownloadRequest.Builder()
			            .url(downloadUrl)
			            .downloadCallback(HtmlPageContorler.this)
			            .retryTime(5)
			            .retryInterval(5,TimeUnit.SECONDS)
			            .progressInterval(2, TimeUnit.SECONDS)
			            .priority(Priority.HIGH)
			            .build();
			         //将初始化好的下载请求放进下载管理器
			         mDownloadManager.add(request);
				}
		});
		// If any setup step throws, the exception is only printed, and the activity may be left
		// without content.
		webView.loadUrl(url);
	   }
		catch (Exception e1) 
		{
			e1.printStackTrace();
		}
	}

	// 定时器任务
	class myTimerTask extends TimerTask{
		/**
		 * The flag is written by the 7-second task on another Timer thread, and run checks it
		 * before each tick.
		 */
		private boolean mEnabled =true;
		public  void setEnabled(boolean b)
		{
			mEnabled =b;
		}
		@Override
		public void run() 
		{
			if (!mEnabled) 
			{
				return;
			}
			
			try 
			{
				// The bar hides on the tick that sees 0. For example, after a touch sets 3, the
				// ticks take it to 2, 1 and 0, and the fourth tick hides the bar. The count then
				// keeps going negative, so it does not hide again until the next touch.
				if (mSecondsToHide == 0) 
				{ 
					Handler handler = new Handler(mContext.getMainLooper());
					handler.post(new Runnable() {
						public void run() 
						{
							topLayout.setVisibility(View.GONE);
						}
					});
				}
				mSecondsToHide--;
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}

	} 
	
	/**
	 * Download callbacks show only the start and hand a finished file to installAPk; retries,
	 * progress and failures have no effect here.
	 */
	@Override
	public void onStart(int downloadId, long totalBytes) {
		Toast.makeText(mContext, "开始下载...", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onRetry(int downloadId) {
		
	}

	@Override
	public void onProgress(int downloadId, long bytesWritten, long totalBytes) {
		
	}

	@Override
	public void onSuccess(int downloadId, String filePath) 
	{
		installAPk(mContext  ,filePath);
	}

	@Override
	public void onFailure(int downloadId, int statusCode, String errMsg) 
	{
	}
	
	public void installAPk(Context context, String fullPath) 
	{ 
		try { 
			Intent intent = new Intent(Intent.ACTION_VIEW); 
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			intent.setDataAndType(Uri.parse("file://" + fullPath), 
					"application/vnd.android.package-archive"); 
			context.startActivity(intent); 
			Toast.makeText(mContext, "开始安装...", Toast.LENGTH_LONG).show();
		} catch (Exception e) { 
			Log.i("lm" ,e.getMessage() + "   "+ e.toString());
		} 
	}
	
	
	//从assets 文件夹中读取图片  
	private Bitmap getImageFromAssetsFile(String fileName) 
	{  
		// The method returns null when the asset cannot be opened, and setImageBitmap then leaves
		// the back button without an image.
		Bitmap image = null; 
		AssetManager am = mContext.getResources().getAssets();  
		try 
		{  
			InputStream is = am.open(fileName);  
			image = BitmapFactory.decodeStream(is);  
			is.close();  
		}  
		catch (IOException e) 
		{  
			e.printStackTrace();  
		}  
		return image;  
	}  

}
