/*
 * Fills the help screen: a text block built from string resources with the link shown in red, a
 * label that opens that link with whatever app handles it, a second block rendered by
 * BaseActivity.showHtml with a bundled image, and a button that launches the Weibo client directly
 * by package. onDestroy hides the floating ad if this activity created one.
 */
package com.android.app.familyjoke;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class HelpActivity extends BaseActivity {
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		 // The floating ad is hidden here but stays attached to the window manager.
		 if(floatView!=null){
			  floatView.setVisibility(View.INVISIBLE); //不可见
		 } 
	}
	
	@Override
	protected int getLayoutViewId() {
		return R.layout.help_layout;
	}

	public void init() {
		
		final TextView content = (TextView) findViewById(R.id.content);
		String detailInfo = getResources().getString(R.string.detail_info);
		final String author = getResources().getString(R.string.author);
		final String weiboLink = getResources().getString(R.string.weibo_link);
		// The resource strings are joined as HTML, so any markup in them is interpreted;
		// weibo_link must also parse as a URI for the click handler below.
		String source = detailInfo + "<br/>" + author + "<br/>"
				+ "<font color='red' >" + weiboLink + "</font>";
		content.setText(Html.fromHtml(source));
        TextView goweibo = (TextView)findViewById(R.id.goWeibo);
        goweibo.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
		    	Uri myBlogUri = Uri.parse(weiboLink);    
		        Intent returnIt = new Intent(Intent.ACTION_VIEW, myBlogUri);
		        startActivity(returnIt); 
			}
        });
        
        
		final TextView content2 = (TextView) findViewById(R.id.content2);
		String source2 = getResources().getString(R.string.weibo_android);
		// The relative src goes to the local branch of showHtml's image getter, which maps this
		// exact name to a bundled drawable.
		source2 = source2 + "<img src='searchweibo.jpg' />";
		showHtml(content2, source2);
		
		final TextView btn = (TextView) findViewById(R.id.startWeibo);
		btn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
			   try{
			    startSinaAndroid();
			   }catch(Exception e){
				   Toast.makeText(HelpActivity.this,
							"你还没有安装新浪微博android端,请先安装", Toast.LENGTH_LONG).show();
					Log.e("eroor", "", e);
			   }
			   
			}
			
		});
	}
	/**
	 * 使用PackageManager跟新浪微博 连接， 使用Intent.setComponent()连接
	 * 
	 * @throws Exception
	 */
	private void startSinaAndroid() throws Exception {
		PackageManager pm = getPackageManager();

		// 微博的包名
		final String pkg = "com.sina.weibo";

		// GET_ACTIVITIES fills pi.activities, and the first declared activity is launched by
		// explicit component; a null or empty array throws on indexing, which the caller's catch
		// also reports.
		PackageInfo pi = pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);

		// 获得该APK包的信息
		ActivityInfo[] ais = pi.activities;
		ActivityInfo ai = ais[0];
		if (ai == null) {
			throw new Exception(pkg + "不包含任何Activity");
		} else {
			String sName = ai.name;
			Intent intent = new Intent();
			ComponentName cn = new ComponentName(pkg, sName);
			intent.setComponent(cn);
			startActivity(intent);
		}
	}
	
}
