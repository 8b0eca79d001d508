/*
 * Builds a draggable floating ad panel: a hidden top bar holding a small close label, stacked
 * above the supplied ad view. The bar is shown only when the ad listener reports a fresh ad.
 * Dragging the panel rewrites x and y in the window parameters obtained from MainApplication and
 * pushes them to the WindowManager, so the view must already be attached to the window manager, as
 * BaseActivity.createView does.
 */
package com.android.app.familyjoke;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.domob.android.ads.DomobAdListener;
import cn.domob.android.ads.DomobAdView;

/**
* @Description: 可拖动的悬浮广告视图
 */
public class FloatAdView extends LinearLayout {
	/**
	 * Taps on the close label; the panel hides on the fourth tap and every later one, because the
	 * check runs before the increment.
	 */
	private int clickCount = 0;
	//主窗口
	private WindowManager wm =(WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);	
	private WindowManager.LayoutParams wmParams =((MainApplication) getContext().getApplicationContext()).getMywmParams();
	//点击位置坐标
	private float x ;
	private float y ;
	//起始坐标
	private float mTouchStartY ;
	private float mTouchStartX ;
	private DomobAdView adview;
	private  TextView textView ;
	/**
	 * Builds an empty panel with no child views.
	 */
	public FloatAdView(Context context) {
		super(context);
	}
	
	public FloatAdView(Context context, DomobAdView adview) {
		super(context);
		this.adview = adview;
	
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.LEFT);
		LayoutParams param = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		layout.setLayoutParams(param);
		
		final LayoutParams param1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT); 
		
		this.setVisibility(View.VISIBLE);
		textView = new  TextView(context);		
		
		textView.setText("关闭");
 
		textView.setTextSize(9);                       
		textView.setTextColor(getResources().getColor(R.color.black)); 
		textView.setGravity(Gravity.LEFT);
		
		layout.addView(textView,param1);
		// The bar stays hidden until onReceivedFreshAd shows it, so no close label appears before
		// an ad loads.
		layout.setVisibility(View.INVISIBLE);
		layout.setBackgroundResource(R.drawable.titlebar_bg2);
		textView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				if(clickCount>=3){
					FloatAdView.this.setVisibility(View.INVISIBLE);         			
				}
				clickCount ++;
			}
		});
		LayoutParams param2 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(param2);
		this.setOrientation(LinearLayout.VERTICAL);
		this.addView(layout,param2);
		this.addView(adview,param2);
		this.adview.setAdListener(new DomobAdListener() {  

	         @Override  
	             public void onFailedToReceiveFreshAd(DomobAdView view) {  
	        	        
	             }  

	         @Override  
	         public void onLandingPageClose() {    
	          
	         }  
	 
	         @Override  
	         public void onLandingPageOpening() {  
	                                
	         }  

	         @Override  
	         public void onReceivedFreshAd(DomobAdView view) {  
	                   
	        	 layout.setVisibility(View.VISIBLE);
	        	
	         }     

		});
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		x = event.getRawX();
		// Raw coordinates are relative to the screen; y is shifted up by 25 pixels before it is
		// used for positioning.
		y =	event.getRawY()-25;
		Log.i("currP", "currX" + x + "====currY" + y);
		switch (event.getAction()) {
		     case MotionEvent.ACTION_DOWN:
		      // getX and getY are relative to this view, so subtracting them keeps the finger on
		      // the same point of the panel. Example: touching 30 pixels into the panel and
		      // dragging to raw x 200 puts the window at x 170.
		      mTouchStartX = event.getX();
		      mTouchStartY = event.getY();
		      Log.i("startP", "startX" + mTouchStartX + "====startY"+ mTouchStartY);
		      break;
		     case MotionEvent.ACTION_MOVE:
		      updateViewPosition();
		      break;
		     case MotionEvent.ACTION_UP:
		      updateViewPosition();
		      mTouchStartY = mTouchStartX = 0;
		      break;
		}
		// Consuming every event keeps the MOVE and UP events of the gesture coming to this view.
		return true;
	}
	private void updateViewPosition() {
		   //更新浮动窗口位置参数
		   wmParams.x=(int)( x - mTouchStartX);
		   wmParams.y =(int)( y - mTouchStartY);
		   wm.updateViewLayout(this, wmParams);  //刷新显示
	}
	
}
