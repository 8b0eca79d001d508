/*
 * Shows one text entry at a time and lets the user step through a chain of DataItem records. init
 * reads a folder name and an item name from the launching Intent; loadInfo looks the item up in
 * the application's list and reads folder/item.txt from assets through loadFile, and on success
 * fills the body and both title views and asks BaseActivity.createView for the floating ad. The
 * previous and next buttons follow the current item's links, bump a page counter that decides when
 * the ad appears, scroll back to the top and reload.
 */
package com.android.app.familyjoke;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Iterator;
import java.util.List;

public class DataDetailActivity extends BaseActivity  implements 
View.OnTouchListener {
	private DataItem dataItem; 
	private String name,nameValue;
	private GestureDetector mGestureDetector;  
	/**
	 * Pages turned in this activity; every click_cnt turns add one to the shared user_click_cnt.
	 */
	private int dataCnt =0;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		 // The floating ad sits in a window added through the application context, not this
		 // activity's window, so it has to be removed here; wm is always set whenever floatView
		 // is.
		 if(floatView!=null){
			  floatView.setVisibility(View.INVISIBLE); //不可见
			  wm.removeView(floatView);
		 } 
	}
	
	@Override
	protected int getLayoutViewId() {
		return R.layout.detail_layout;
	}
	
	private void setCnt(){
		int clickCnt = MainApplication.click_cnt;
		dataCnt = dataCnt + 1;
		// Example with click_cnt 3: turns 3, 6 and 9 each raise user_click_cnt by one. A click_cnt
		// of 0 makes this modulo throw ArithmeticException.
		if(dataCnt % clickCnt ==0){
			MainApplication.user_click_cnt = MainApplication.user_click_cnt +1;
		}
	}

	/**
	 * Linear search by exact name returning the first match, or null when nothing matches or the
	 * list is empty.
	 */
	public DataItem getDataItem(String name){
		
		   DataItem dataItem = null;
		   List<DataItem> items = getMainApp().getDataItems();
		   for (Iterator<DataItem> itor = items.iterator() ;itor.hasNext();){
			   dataItem = itor.next();
			   if (dataItem.getName().equals(name)){
				   break;
			   }
			   dataItem = null;
		   }
		   return dataItem;
	   }

	public void init() {
		// The detector must exist before any touch reaches dispatchTouchEvent, which feeds it
		// every event.
		mGestureDetector = new GestureDetector(new MyGesture()); 
		initNext();
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		String itemname = intent.getStringExtra("itemname");
		loadInfo(itemname);
		
	}

	private void initNext() {
		ImageView pre = (ImageView) findViewById(R.id.pre);
		ImageView cat = (ImageView) findViewById(R.id.cat);
		ImageView next = (ImageView) findViewById(R.id.next);
		final ScrollView scroolView = (ScrollView) findViewById(R.id.scroolView);
		pre.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// At either end of the chain the page stays put and only a toast appears; no page
				// turn is counted.
				if (dataItem.getPreItem() == null) {
					Toast.makeText(DataDetailActivity.this,
							"当前已是该章第一节了,请返回目录!", Toast.LENGTH_LONG).show();
					return;
				}
				setCnt();
				scroolView.scrollTo(0,0);
				goPre(dataItem.getPreItem());
			}
		});

		cat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts HomeActivity on top of this one without finishing it.
				Intent intent = new Intent();
				intent.setClass(DataDetailActivity.this, HomeActivity.class);
				startActivity(intent);
			}
		});

		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dataItem.getNextItem() == null) {
					Toast.makeText(DataDetailActivity.this,
							"当前已是该章最后一节了,请返回目录!", Toast.LENGTH_LONG).show();
					return;
				}
				setCnt();
				scroolView.scrollTo(0,0);
				goNext(dataItem.getNextItem());
			}
		});

	}

	// 加载数据
	private void loadInfo(final String itemname) {
		
		// itemname must name an entry in the application's list, because the file name built below
		// dereferences the result.
		dataItem = this.getDataItem(itemname);
		final TextView content = (TextView) findViewById(R.id.detailTextView);
		content.setText("正在加载,请稍候...");

		FileLoadCallBack loadBack = new FileLoadCallBack() {

			@Override
			public void successLoaded(String detail) {
				// Called on the UI thread; the ad is requested only after content arrives, and
				// createView ignores repeat calls once its ad exists.
				content.setText(detail);
				TextView titleView = (TextView) findViewById(R.id.titleView);
				titleView.setText(dataItem.getValue());
				TextView txtFirstName = (TextView) findViewById(R.id.firstName);
				txtFirstName.setText(dataItem.getValue());
				createView();
			}

			// On failure the placeholder text stays and no ad is requested.
			@Override
			public void errorLoaded() {

			}
		};
		
		
		// Example: folder "jokes" and item "a1" read the asset jokes/a1.txt.
		String filename =name + "/" + dataItem.getName() + ".txt";
		loadFile(filename, loadBack);

	}

	private void goPre(final DataItem dataItem) {
		// The field changes before loadInfo so later clicks follow links from the new item;
		// loadInfo then replaces it with the list entry of the same name.
		this.dataItem = dataItem;
		loadInfo(dataItem.getName());
	}

	private void goNext(final DataItem dataItem) {
		this.dataItem = dataItem;
		loadInfo(dataItem.getName());

	}

	private void goBack() {
		Intent intent = new Intent();
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	 

	public class MyGesture implements GestureDetector.OnGestureListener {  

	  @Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	  @Override  
	  public void onLongPress(MotionEvent e) {  
	     
	  }  
	
	  @Override  
	  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,  
	    float distanceY) {  
	  return false;  
	  }  
	
	  @Override  
	  public void onShowPress(MotionEvent e) {  
	     
	  }  
	
	  @Override  
	  public boolean onSingleTapUp(MotionEvent e) {  
	  return false;  
	  }  
	
	  @Override  
	  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,  
	    float velocityY) {  
	   // Left and right swipes are detected but trigger nothing, and returning false leaves the
	   // event unconsumed.
	   if(e1.getX()-e2.getX()>FLING_MIN_DISTANCE&&Math.abs(velocityX)>FLING_MIN_VELOCITY){//向左滑  
	    
	   }else if(e2.getX()-e1.getX()>FLING_MIN_DISTANCE&&Math.abs(velocityX)>FLING_MIN_VELOCITY){//向右滑   
	    
	   }  
	     
	  return false; 
	  } 
	  
	 }

     @Override  
     public boolean onTouch(View v, MotionEvent event) {  
    	 Log.i("touch", "touch");
      return mGestureDetector.onTouchEvent(event);  
     }
    
     @Override  
     public boolean dispatchTouchEvent(MotionEvent ev) {  
      // 将所有触摸事件交给手势检测器
         mGestureDetector.onTouchEvent(ev);  
    
         // Events still go through normal dispatch after the detector sees them, so scrolling and
         // button clicks keep working.
         return super.dispatchTouchEvent(ev);  
     }  
}
