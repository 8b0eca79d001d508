/*
 * Checks the floating ad overlay that DataDetailActivity adds to the window once enough pre/next
 * taps have counted. The tests cover when it appears and resets the counter, that turning showAdv
 * off suppresses it, that its close word hides it on the fourth tap, that dragging moves the app's
 * shared LayoutParams, and that destroying the activity removes it.
 */
package com.android.app.familyjoke;

import static com.android.app.familyjoke.DataDetailActivityTest.open;
import static com.android.app.familyjoke.DataDetailActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FloatAdViewTest {

	/** The overlay in the application's WindowManager, or null. */
	static FloatAdView overlay() {
		// The application's WindowManager is a Robolectric shadow whose getViews lists the views
		// added to it, so the overlay is looked for there and not in the activity's layout.
		ShadowWindowManagerImpl wm = Shadow.extract(RuntimeEnvironment.getApplication()
				.getSystemService(Context.WINDOW_SERVICE));
		for (View view : wm.getViews()) {
			if (view instanceof FloatAdView) {
				return (FloatAdView) view;
			}
		}
		return null;
	}

	/** Opens the first item with the counter already at the threshold, so its load adds the overlay. */
	static ActivityController<DataDetailActivity> openWithOverlay() throws Exception {
		MainApplication.user_click_cnt = MainApplication.click_cnt;
		return open(0);
	}

	@Test
	public void clickCntTapsAddOverlayAndResetCounter() throws Exception {
		// Starting one below click_cnt, the test expects no overlay after the opening load and two
		// next taps, then the overlay and a counter of 0 after the pre tap.
		MainApplication.user_click_cnt = MainApplication.click_cnt - 1;
		DataDetailActivity detail = open(0).get();
		tap(detail, R.id.next);
		tap(detail, R.id.next);
		assertNull(overlay());
		tap(detail, R.id.pre);
		FloatAdView ad = overlay();
		assertEquals(0, MainApplication.user_click_cnt);
		assertEquals(View.VISIBLE, ad.getVisibility());
		assertEquals(View.VISIBLE, ad.getChildAt(0).getVisibility());
	}

	@Test
	public void noOverlayWhenShowAdvIsOff() throws Exception {
		((MainApplication) RuntimeEnvironment.getApplication()).showAdv = false;
		openWithOverlay();
		assertNull(overlay());
	}

	@Test
	public void closeWordHidesOverlayOnFourthTap() throws Exception {
		openWithOverlay();
		FloatAdView ad = overlay();
		// The close word is the first child of the overlay's first child.
		View close = ((ViewGroup) ad.getChildAt(0)).getChildAt(0);
		for (int i = 0; i < 3; i++) {
			close.performClick();
			assertEquals(View.VISIBLE, ad.getVisibility());
		}
		close.performClick();
		assertEquals(View.INVISIBLE, ad.getVisibility());
	}

	@Test
	public void dragMovesSharedParams() throws Exception {
		openWithOverlay();
		FloatAdView ad = overlay();
		long now = SystemClock.uptimeMillis();
		ad.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		ad.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 200, 0));
		WindowManager.LayoutParams params = ((MainApplication) RuntimeEnvironment.getApplication())
				.getMywmParams();
		assertEquals(90, params.x);
		// A down event at (10, 10) followed by a move to (100, 200) gives x = 100 − 10 = 90 and y
		// = 200 − 25 − 10 = 165.
		assertEquals(200 - 25 - 10, params.y);
	}

	@Test
	public void destroyRemovesOverlay() throws Exception {
		openWithOverlay().destroy();
		assertNull(overlay());
	}
}
