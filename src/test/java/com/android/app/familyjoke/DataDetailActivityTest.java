/*
 * Drives the detail screen the way a user reaches it, from a catalogue row. It checks that the
 * shown text matches the asset file, that pre and next walk the linked items and stop with a toast
 * at either end, and that cat returns to the catalogue. Every load is followed by waitLoad, so the
 * assertions see the finished result.
 */
package com.android.app.familyjoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DataDetailActivityTest {

	/**
	 * Waits for the queued AsyncTasks, then runs what they posted to the main looper, which must
	 * not itself wait on the load.
	 */
	static void waitLoad() throws Exception {
		CountDownLatch latch = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs one task at a time in order, so once this countDown runs, every
		// AsyncTask queued before it has finished its background work.
		AsyncTask.SERIAL_EXECUTOR.execute(latch::countDown);
		assertTrue(latch.await(10, TimeUnit.SECONDS));
		long start = System.nanoTime();
		shadowOf(Looper.getMainLooper()).idle();
		// The posted work gets 2 seconds, so a main looper that blocks makes the test fail here
		// instead of hanging.
		assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(2));
	}

	static ActivityController<DataDetailActivity> start(Intent intent) throws Exception {
		ActivityController<DataDetailActivity> controller = Robolectric
				.buildActivity(DataDetailActivity.class, intent).setup();
		waitLoad();
		return controller;
	}

	/** Opens the catalogue and taps a row, as a user reaches the detail screen. */
	static ActivityController<DataDetailActivity> open(int row) throws Exception {
		return start(HomeActivityTest.tapRow(HomeActivityTest.launch(), row));
	}

	static void tap(Activity activity, int id) throws Exception {
		activity.findViewById(id).performClick();
		waitLoad();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String asset(String name) throws Exception {
		StringBuilder text = new StringBuilder();
		// Each line gets a trailing newline, so the expected text always ends with one whether or
		// not the file does. The path is relative to the module directory the tests run in.
		for (String line : Files.readAllLines(Paths.get("src/main/assets/joke/" + name + ".txt"))) {
			text.append(line).append('\n');
		}
		return text.toString();
	}

	static void assertShows(Activity activity, String name, String title) throws Exception {
		assertEquals(asset(name), text(activity, R.id.detailTextView));
		assertEquals(title, text(activity, R.id.titleView));
		// Both title views are expected to show the same item title.
		assertEquals(title, text(activity, R.id.firstName));
	}

	@Test
	public void tappedRowShowsItsTextAndTitle() throws Exception {
		assertShows(open(1).get(), "phone", "奶奶的手机");
	}

	@Test
	public void nextShowsNextItemAndPreComesBack() throws Exception {
		DataDetailActivity detail = open(1).get();
		tap(detail, R.id.next);
		assertShows(detail, "fishing", "爸爸钓鱼");
		tap(detail, R.id.pre);
		assertShows(detail, "phone", "奶奶的手机");
	}

	@Test
	public void preOnFirstAndNextOnLastToastAndLoadNothing() throws Exception {
		// Catalogue rows 0 to 2 are homework, phone and fishing, so row 0 has no previous item and
		// row 2 has no next one.
		DataDetailActivity first = open(0).get();
		tap(first, R.id.pre);
		assertEquals("当前已是该章第一节了,请返回目录!", ShadowToast.getTextOfLatestToast());
		assertShows(first, "homework", "儿子的作业");

		DataDetailActivity last = open(2).get();
		tap(last, R.id.next);
		assertEquals("当前已是该章最后一节了,请返回目录!", ShadowToast.getTextOfLatestToast());
		assertShows(last, "fishing", "爸爸钓鱼");
	}

	@Test
	public void catReturnsToCatalogue() throws Exception {
		DataDetailActivity detail = open(0).get();
		// There is no waitLoad here, because the check needs only the started intent and not a
		// load.
		detail.findViewById(R.id.cat).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void missingFolderLeavesLoadingText() throws Exception {
		Intent intent = HomeActivityTest.tapRow(HomeActivityTest.launch(), 0);
		// Replacing the folder extra points at an assets folder that holds nothing, so the
		// placeholder text and an empty title stay.
		intent.putExtra("name", "none");
		DataDetailActivity detail = start(intent).get();
		assertEquals("正在加载,请稍候...", text(detail, R.id.detailTextView));
		assertEquals("", text(detail, R.id.titleView));
	}
}
