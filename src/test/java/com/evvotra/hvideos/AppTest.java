package com.evvotra.hvideos;

import static com.evvotra.hvideos.StartApp.await;
import static com.evvotra.hvideos.StartApp.page;
import static com.evvotra.hvideos.StartApp.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import youtube.YouTubeSearch;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	Path catalogue;
	YouTubeSearch server;

	/**
	 * Writes 30 men's videos, one channel and two women's videos to a temp file. It serves them on
	 * a free port (0) and sets youtube.api to the server's search URL.
	 */
	@Before
	public void startServer() throws Exception {
		List<String> lines = new ArrayList<>();
		for (int i = 1; i <= 30; i++)
			lines.add("video\tm" + i + "\tMen " + i + " hairstyle for men");
		// This channel also matches the women phrase, yet the women page is expected to list only
		// the two videos.
		lines.add("channel\tc1\tHairstyle for women channel");
		// Mixed case checks that matching ignores case.
		lines.add("video\tw1\tWomen 1 Hairstyle for Women");
		lines.add("video\tw2\tWomen 2 hairstyle for women");
		catalogue = Files.createTempFile("videos", ".tsv");
		Files.write(catalogue, lines);
		server = new YouTubeSearch(0, catalogue);
		System.setProperty("youtube.api", "http://localhost:" + server.port() + "/youtube/v3/search");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Waits until the page's list has an adapter, which shows that its first answer was displayed.
	 */
	static ListView loaded(MainActivity activity, int page) {
		ListView list = (ListView) page(activity, page).getView().findViewById(R.id.videos);
		await(() -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void startListsMenAndWomen() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ViewGroup strip = (ViewGroup) activity.findViewById(R.id.titles);
		assertEquals("Men", ((TextView) strip.getChildAt(1)).getText().toString());
		assertEquals("Women", ((TextView) strip.getChildAt(2)).getText().toString());
		List<String> men = titles(loaded(activity, 0));
		View ad = ((ViewGroup) page(activity, 0).getView().findViewById(R.id.reklam)).getChildAt(0);
		// The ad stub has height only after loadAd, so this proves the page requested an ad.
		assertTrue(ad.getHeight() > 0);
		// 25 of 30 matches, because the first request takes one page of 25.
		assertEquals(25, men.size());
		assertEquals("Men 25 hairstyle for men", men.get(24));
		assertEquals(List.of("Women 1 Hairstyle for Women", "Women 2 hairstyle for women"),
				titles(loaded(activity, 1)));
	}

	@Test
	public void loadMoreAddsNextPageThenDisables() throws Exception {
		ListView list = loaded(Robolectric.setupActivity(MainActivity.class), 0);
		// Position 25 is the footer after 25 rows, which is the load-more button.
		Button more = (Button) list.getAdapter().getView(25, null, list);
		assertTrue(more.isEnabled());
		more.performClick();
		// the answer arrives and waits on the main looper while garbage is collected
		Thread.sleep(1000);
		System.gc();
		// 25 rows plus the 5 remaining rows plus the footer gives 31.
		await(() -> list.getCount() == 31);
		List<String> titles = titles(list);
		assertEquals("Men 1 hairstyle for men", titles.get(0));
		assertEquals("Men 30 hairstyle for men", titles.get(29));
		// The second answer, at offset 25 with 5 items, ends all 30 matches and carries no
		// nextPageToken.
		assertEquals("All Style Loaded", more.getText().toString());
		assertFalse(more.isEnabled());
	}

	@Test
	public void tapOpensVideo() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ListView list = loaded(activity, 1);
		// Position 1 is the second women video, w2, whose id ends the embed URL.
		list.performItemClick(null, 1, 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
		VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
		assertEquals("Women 2 hairstyle for women", video.getTitle().toString());
		WebView web = (WebView) ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(web.getSettings().getJavaScriptEnabled());
		assertEquals("https://www.youtube.com/embed/w2", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void noNetworkShowsPanelUntilRetry() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the network can be restored before the retry.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		View page = page(activity, 0).getView();
		assertPanel(page, "No network available");
		shadowOf(cm).setActiveNetworkInfo(online);
		page.findViewById(R.id.button1).performClick();
		// Once the network is back, the retry button loads the page.
		assertEquals(25, titles(loaded(activity, 0)).size());
		assertEquals(View.VISIBLE, page.findViewById(R.id.videos).getVisibility());
		assertEquals(View.INVISIBLE, page.findViewById(R.id.hata).getVisibility());
	}

	@Test
	public void failedRequestShowsPanelUntilRetry() throws Exception {
		// Reuses the same port, so the URL set in youtube.api still reaches the new server.
		int port = server.port();
		server.stop();
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		View page = page(activity, 1).getView();
		View hata = page.findViewById(R.id.hata);
		// The failure is shown only after the looper runs, so await drives it.
		await(() -> hata.getVisibility() == View.VISIBLE);
		assertPanel(page, "Try again...");
		server = new YouTubeSearch(port, catalogue);
		page.findViewById(R.id.button1).performClick();
		assertEquals(2, titles(loaded(activity, 1)).size());
	}

	static void assertPanel(View page, String message) {
		assertEquals(View.VISIBLE, page.findViewById(R.id.hata).getVisibility());
		assertEquals(View.INVISIBLE, page.findViewById(R.id.videos).getVisibility());
		assertEquals(message, ((TextView) page.findViewById(R.id.textView1)).getText().toString());
	}

	@Test
	public void thumbnailShowsPlaceholderThenServedImage() {
		ListView list = loaded(Robolectric.setupActivity(MainActivity.class), 0);
		// a row below the screen, whose image is not loaded yet
		ImageView thumb = (ImageView) list.getAdapter().getView(24, null, list).findViewById(R.id.thumbnail);
		// The row's image is not cached yet, so it starts with the placeholder, whose first pixel
		// is this colour.
		assertEquals(0xFF9E9E9E, pixel(thumb));
		await(() -> pixel(thumb) != 0xFF9E9E9E);
		// 320 is the width of the stub's thumbnail, so the served image replaced the placeholder.
		assertEquals(320, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());
	}

	/**
	 * Assumes the view holds a BitmapDrawable.
	 */
	static int pixel(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
	}
}
