/*
 * Supplies the shared skeleton for full-screen activities: onCreate hides the title and status
 * bars, inflates the subclass layout from getLayoutViewId, sizes the contentBody area to the
 * screen height minus the title and ad bars, then calls the subclass init. Subclasses reach shared
 * services through getMainApp, read asset text files off the main thread with loadFile and a
 * FileLoadCallBack, and render HTML with images through showHtml. createView floats an ad over
 * other windows once the click counter kept in MainApplication reaches its threshold, using the
 * screen size that getContentHeight records during onCreate.
 */
package com.android.app.familyjoke;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.domob.android.ads.DomobAdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class BaseActivity extends Activity {
	/**
	 * Public and mutable thresholds that DataDetailActivity's fling handler compares against:
	 * distance in pixels, velocity in pixels per second.
	 */
	public static int FLING_MIN_DISTANCE=50;
	public static int FLING_MIN_VELOCITY=0;
	/**
	 * Fixed pixel heights subtracted from the screen height by getContentHeight; the ad bar height
	 * is read through getAdvBarHeight so a subclass can override it.
	 */
	public final int titlebarHeight = 38;
	public final int advbarHeight = 50;
	//主窗口
	protected WindowManager wm = null;
	private WindowManager.LayoutParams wmParams = null;
	// 定义浮动窗口布局
	protected FloatAdView floatView = null;
	/**
	 * Set once createView adds the floating ad so this activity instance never adds a second one;
	 * nothing here resets it.
	 */
	protected boolean createdView = false;

	/**
	 * Written by getContentHeight and reused by createView to place and size the floating window;
	 * they stay 0 until getContentHeight has run.
	 */
	private int screenHeight;
	private int screenWidth;

	public static interface FileLoadCallBack {
		public void successLoaded(String value);

		public void errorLoaded();
	}

	private GestureDetector mGestureDetector;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		setContentView(getLayoutViewId());
		
		// The layout from getLayoutViewId must contain a LinearLayout with id contentBody or this
		// cast fails; its height is fixed before init runs, so subclass setup sees the final size.
		LinearLayout bodyLayout = (LinearLayout) findViewById(R.id.contentBody);
		LinearLayout.LayoutParams layParams = (LinearLayout.LayoutParams)bodyLayout.getLayoutParams();
		layParams.height = getContentHeight();
		bodyLayout.setLayoutParams(layParams);
		init();
	}
	
	protected int getAdvBarHeight(){
		return advbarHeight;
	}

	protected abstract void init();

	/**
	 * Maps a name such as "iv_3" to its drawable; any unknown name falls back to iv_1, and a null
	 * name throws NullPointerException.
	 */
	protected int getImageId(String image) {
		int imgId = R.drawable.iv_1;
		if (image.equals("iv_1")) {
			imgId = R.drawable.iv_1;
		} else if (image.equals("iv_2")) {
			imgId = R.drawable.iv_2;
		} else if (image.equals("iv_3")) {
			imgId = R.drawable.iv_3;
		} else if (image.equals("iv_4")) {
			imgId = R.drawable.iv_4;
		} else if (image.equals("iv_5")) {
			imgId = R.drawable.iv_5;
		} else if (image.equals("iv_6")) {
			imgId = R.drawable.iv_6;
		} else if (image.equals("iv_7")) {
			imgId = R.drawable.iv_7;
		} else if (image.equals("iv_8")) {
			imgId = R.drawable.iv_8;
		}
		return imgId;
	}
	
	/**
	 * Example: on an 800-pixel-tall display this returns 800 - 38 - 50 = 712. Recording the screen
	 * size here is what later lets createView position the ad.
	 */
	public  int getContentHeight(){
		   WindowManager windowManager = getWindowManager();  
		   Display display = windowManager.getDefaultDisplay();      
		   screenHeight = display.getHeight();  
		   screenWidth = display.getWidth();  
		   return screenHeight - titlebarHeight  - getAdvBarHeight();
	  }

	protected abstract int getLayoutViewId();

	public void createView() {
		Log.i("Tag", "createView ");
		MainApplication application = (MainApplication) getApplication();
		// No ad is shown while the application's showAdv flag is off.
		if (!application.showAdv) {
			Log.i("Tag", "application.showAdv  false ");

		} else {
			// The ad appears only once user_click_cnt, which DataDetailActivity raises as the user
			// pages, reaches click_cnt; the counter is reset below so the count starts over.
			if (MainApplication.user_click_cnt >= MainApplication.click_cnt) {
				if (!createdView) {
					DomobAdView adview = application.getAdView(this);
					// 向窗体添加view
					floatView = new FloatAdView(getApplicationContext(), adview);
					wm = (WindowManager) getApplicationContext()
							.getSystemService(Context.WINDOW_SERVICE);
					wmParams = application.getMywmParams();
					// TYPE_PHONE places the view above application windows; the two flags let
					// touches outside it reach the windows below and keep it from taking key
					// focus.
					wmParams.type = LayoutParams.TYPE_PHONE; // 设置window
																// type
					wmParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明
					wmParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL
							| LayoutParams.FLAG_NOT_FOCUSABLE;
					wmParams.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗口至左上角
					// 以屏幕左上角为原点，设置x、y初始值，相对于gravity
					wmParams.x = 0;
					// With top-left gravity the ad starts at the left edge halfway down the
					// screen, full width and 90 pixels tall; FloatAdView later moves it by
					// rewriting x and y.
					wmParams.y = screenHeight / 2;
					// 设置悬浮窗口长宽数据
					wmParams.width = screenWidth;
					wmParams.height = 90;
					// 显示悬浮窗口
					wm.addView(floatView, wmParams);
					createdView = true;
					MainApplication.user_click_cnt = 0;
				}
			}
		}
	}

	/**
	 * Created lazily and reused, so the message passed on later calls is ignored.
	 */
	private MyLoadingDialog _progressDialog;

	public void showProgressDialog(CharSequence message) {
		if (_progressDialog == null) {
			_progressDialog = new MyLoadingDialog(this, message);

		}

		_progressDialog.show();
	}

	public void dismissProgressDialog() {
		if (_progressDialog != null) {
			_progressDialog.dismiss();
		}
	}

	public MainApplication getMainApp() {
		return ((MainApplication) getApplication());
	}

	// 读取本地文件
	private class LoadFileTask extends AsyncTask<String, Void, String> {

		private FileLoadCallBack call;

		public LoadFileTask(FileLoadCallBack call) {
			this.call = call;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the background read begins, so the dialog shows at
			// once.
			showProgressDialog("正在读取本地数据,请稍候...");
		}

		@Override
		protected String doInBackground(String... params) {

			String filename = params[0];
			try {
				// The worker pauses five seconds before reading; an interruption is swallowed and
				// the read goes ahead.
				Thread.sleep(5000);
			} catch (Exception e) {
			}

			StringBuilder text = new StringBuilder();
			InputStream is = null;
			BufferedReader br = null;
			try {
				is = getResources().getAssets().open(filename);
				br = new BufferedReader(new InputStreamReader(is));
				String line;
				while ((line = br.readLine()) != null) {
					text.append(line);
					text.append('\n');
				}
				return text.toString();
			} catch (IOException e) {
			} finally {
				try {
					if (is != null)
						is.close();
					if (br != null)
						br.close();
				} catch (IOException e) {
					// 关闭失败时视为读取失败
					return null;
				}
			}
			// Reached when opening or reading throws IOException; null makes onPostExecute call
			// errorLoaded.
			return null;
		}

		@Override
		protected void onPostExecute(String value) {
			super.onPostExecute(value);
			// Runs on the UI thread; the dialog is dismissed on both paths after the callback
			// returns.
			if (value == null) {
				call.errorLoaded();
				dismissProgressDialog();
			} else {
				call.successLoaded(value);
				dismissProgressDialog();
			}
		}
	}

	/**
	 * Each call starts a new task; overlapping calls share the one progress dialog, so the first
	 * to finish dismisses it for all.
	 */
	public void loadFile(String name, FileLoadCallBack call) {
		LoadFileTask task = new LoadFileTask(call);
		task.execute(name);
	}

	/**
	 * The HTML is parsed on the app's executor thread, where the image getter may block on
	 * downloads, and the Spanned result is posted to a Handler bound to the calling thread, so
	 * this must be called from a thread with a Looper such as the UI thread.
	 */
	public void showHtml(final TextView textView, final String detail) {
		if (detail == null)
			return;
		Log.i("showHtml", detail);
		final AsyncImageLoader loader = getMainApp().getLoader();
		Html.ImageGetter imgGetter = new Html.ImageGetter() {

			private Drawable getFromInternet(String string) {
				Log.i("getDrawable", string);
				try {
					// Tries the loader's Drawable path first; on any Throwable it retries as a
					// Bitmap, and only a RuntimeException from that retry falls back to the app
					// icon.
					return loader.loadImageFromUrl(string);
				} catch (Throwable t) {
					try {
						Bitmap bitMap = loader.loadBitmapFromUrl(string);
						return loader.bitMapToDrawable(bitMap);
					} catch (RuntimeException e) {
						Log.e("getDrawable", "eror", e);
						return getResources().getDrawable(R.drawable.icon);
					}
				}
			}

			private Drawable getFromLocal(String string) {
				// Only searchweibo.jpg maps to a bundled image; every other relative source shows
				// the app icon.
				if (string.equals("searchweibo.jpg")) {
					return getResources().getDrawable(R.drawable.searchweibo);
				}
				return getResources().getDrawable(R.drawable.icon);
			}

			@Override
			public Drawable getDrawable(String source) {
				String string = source.trim();
				Drawable drawable = null;
				// Sources starting with "http", which covers https, are downloaded; all others are
				// looked up locally.
				if (string.startsWith("http"))
				{
					drawable = getFromInternet(string);
				}
				else
				{
					drawable = getFromLocal(string);
				}

				int width = drawable.getIntrinsicWidth();
				int height = drawable.getIntrinsicHeight();
				// Wider images are scaled to 280 pixels keeping the aspect ratio: 560x400 gives
				// scale 0.5 and bounds 280x200. Widths from 281 to 290 are left unscaled.
				if (width > 290) {
					float scale = 280f / width;
					width = 280;
					height = (int) (height * scale);
				}
				Log.i("getDrawable", "width=" + width + ",height=" + height);
				// The span draws using these bounds, so they must be set before the drawable is
				// returned.
				drawable.setBounds(0, 0, width, height);

				return drawable;

			}
		};

		final Handler handler = new Handler() {

			public void handleMessage(Message msg) {

				Spanned spaned = (Spanned) msg.obj;
				textView.setText(spaned);
			}
		};

		getMainApp().getExecutorService().execute(new Runnable() {

			@Override
			public void run() {
				Log.i("load run", "load");
				Spanned spaned = Html
						.fromHtml(detail, imgGetter, null);
				handler.sendMessage(handler.obtainMessage(0, spaned));

			}
		});

	}

}
