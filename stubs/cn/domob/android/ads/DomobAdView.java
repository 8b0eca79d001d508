/*
 * Stand-in for Domob's ad SDK, which can't be had here. There is no ad network: the view shows a
 * plain placeholder with the word 广告, and reports a fresh ad to its listener once it is attached
 * to a window.
 */
package cn.domob.android.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class DomobAdView extends TextView {
	private DomobAdListener listener;

	public DomobAdView(Context context) {
		super(context);
		setText("广告");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.LTGRAY);
	}

	public void setAdListener(DomobAdListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (listener != null) {
			listener.onReceivedFreshAd(this);
		}
	}
}
