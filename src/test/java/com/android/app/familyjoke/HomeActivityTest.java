/*
 * Starts the app through the manifest's launcher entry and checks the catalogue's titles, the
 * intent a row tap starts, and the image fallback. The helpers launch, list and tapRow are shared
 * with the tests of the other screens.
 */
package com.android.app.familyjoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Also the start command: opens the app as a launcher would and checks the catalogue.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	/** Resolves the manifest's MAIN/LAUNCHER activity and starts it, as a launcher would. */
	static Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class is loaded by name, so the test follows whichever class the manifest marks as
		// launcher; asSubclass throws ClassCastException if that class is not an Activity.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static ListView list(Activity home) {
		ListView list = (ListView) home.findViewById(R.id.listView);
		// Until it is laid out the ListView has no child views and getChildAt returns null. The
		// 400 pixels must hold all three rows, since getChildAt counts only visible children from
		// the top.
		list.layout(0, 0, 320, 400);
		return list;
	}

	/** Taps a row of the catalogue and returns the intent it starts. */
	static Intent tapRow(Activity home, int position) {
		ListView list = list(home);
		// The row's position is passed as its id as well; tapRow returns null if the click started
		// nothing.
		list.performItemClick(list.getChildAt(position), position, position);
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void launcherOpensCatalogueWithItsTitles() throws Exception {
		Activity home = launch();
		assertTrue(home instanceof HomeActivity);
		ListView list = list(home);
		String[] titles = home.getResources().getStringArray(R.array.item_values);
		assertEquals(3, list.getCount());
		for (int i = 0; i < titles.length; i++) {
			TextView text = (TextView) list.getChildAt(i).findViewById(android.R.id.text1);
			assertEquals(titles[i], text.getText().toString());
			// Prints each title so that this test, used as the start command, shows the catalogue
			// in its output.
			System.out.println("目录 " + (i + 1) + ": " + text.getText());
		}
	}

	@Test
	public void tapOnRowOpensItsText() throws Exception {
		Intent intent = tapRow(launch(), 1);
		assertEquals(DataDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("joke", intent.getStringExtra("name"));
		assertEquals("phone", intent.getStringExtra("itemname"));
	}

	@Test
	public void unknownImageFallsBackToFirst() throws Exception {
		HomeActivity home = (HomeActivity) launch();
		assertEquals(R.drawable.iv_5, home.getImageId("iv_5"));
		// iv_9 has no drawable, so it is expected to come back as iv_1.
		assertEquals(R.drawable.iv_1, home.getImageId("iv_9"));
	}
}
