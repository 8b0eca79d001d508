/*
 * Reaches the help screen from the catalogue's help view and checks its texts, the link button,
 * HTML text with a local and a fetched image, and the button that starts the Weibo app when it is
 * installed. Image loads run on MainApplication's single-thread executor. Each image test
 * therefore waits for an empty task queued behind them, then idles the main looper to apply what
 * they posted.
 */
package com.android.app.familyjoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

	/** Opens the catalogue and taps its 帮助 view, as a user reaches the help screen. */
	static HelpActivity open() throws Exception {
		Activity home = HomeActivityTest.launch();
		home.findViewById(R.id.help).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		// The intent is taken from the catalogue's click, so the activity gets whatever extras the
		// catalogue sends.
		return Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
	}

	static CharSequence text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText();
	}

	@Test
	public void showsInfoAndOpensWeiboLink() throws Exception {
		HelpActivity help = open();
		String content = text(help, R.id.content).toString();
		String link = help.getString(R.string.weibo_link);
		assertTrue(content.contains(help.getString(R.string.detail_info)));
		assertTrue(content.contains(help.getString(R.string.author)));
		assertTrue(content.contains(link));

		help.findViewById(R.id.goWeibo).performClick();
		Intent intent = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The button is expected to open, as an ACTION_VIEW intent, the same link that the content
		// text shows.
		assertEquals(link, intent.getDataString());
	}

	@Test
	public void htmlTextShowsScaledLocalImage() throws Exception {
		HelpActivity help = open();
		help.getMainApp().getExecutorService().submit(() -> { }).get(10, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		Spanned content2 = (Spanned) text(help, R.id.content2);
		assertTrue(content2.toString().contains(help.getString(R.string.weibo_android)));
		ImageSpan[] images = content2.getSpans(0, content2.length(), ImageSpan.class);
		assertEquals(1, images.length);
		assertEquals(280, images[0].getDrawable().getBounds().width());
	}

	@Test
	public void htmlTextShowsFetchedImage() throws Exception {
		// Port 0 lets the system choose a free port, which is read back with
		// getAddress().getPort() to build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/cat.png"));
		server.createContext("/cat.png", exchange -> {
			// The length header matches the body, so the client reads the whole file before
			// AsyncImageLoader decodes it.
			exchange.sendResponseHeaders(200, png.length);
			exchange.getResponseBody().write(png);
			exchange.close();
		});
		server.start();
		try {
			HelpActivity help = open();
			TextView view = new TextView(help);
			// A new TextView is used instead of one from the layout, so this image's span is the
			// only one in its text.
			help.showHtml(view, "<img src='http://localhost:" + server.getAddress().getPort()
					+ "/cat.png' />");
			help.getMainApp().getExecutorService().submit(() -> { }).get(10, TimeUnit.SECONDS);
			shadowOf(Looper.getMainLooper()).idle();
			Spanned html = (Spanned) view.getText();
			Rect bounds = html.getSpans(0, html.length(), ImageSpan.class)[0].getDrawable().getBounds();
			// The served cat.png is expected at 53 by 35 pixels once showHtml has sized it.
			assertEquals(53, bounds.width());
			assertEquals(35, bounds.height());
		} finally {
			// Stopping with no delay inside finally frees the port even when an assertion fails.
			server.stop(0);
		}
	}

	@Test
	public void startWeiboToastsWhenAbsentAndStartsItWhenInstalled() throws Exception {
		HelpActivity help = open();
		help.findViewById(R.id.startWeibo).performClick();
		assertEquals("你还没有安装新浪微博android端,请先安装", ShadowToast.getTextOfLatestToast());

		// Robolectric's package manager knows no other apps, so the first tap finds no Weibo
		// package and shows a toast. Installing a package with one activity then makes the second
		// tap start that activity.
		PackageInfo weibo = new PackageInfo();
		weibo.packageName = "com.sina.weibo";
		ActivityInfo main = new ActivityInfo();
		main.packageName = weibo.packageName;
		main.name = "com.sina.weibo.MainActivity";
		weibo.activities = new ActivityInfo[] { main };
		shadowOf(help.getPackageManager()).installPackage(weibo);
		help.findViewById(R.id.startWeibo).performClick();
		Intent intent = shadowOf(help).getNextStartedActivity();
		assertEquals(main.name, intent.getComponent().getClassName());
		assertEquals(weibo.packageName, intent.getComponent().getPackageName());
	}
}
