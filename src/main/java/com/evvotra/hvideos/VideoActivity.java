/*
 * Plays one video: titles the screen from the FeedItem passed as "feed" and loads its YouTube
 * embed page in a JavaScript-enabled WebView.
 */
package com.evvotra.hvideos;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class VideoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Callers must put a FeedItem under "feed"; otherwise item is null.
		FeedItem item = (FeedItem) getIntent().getSerializableExtra("feed");
		setTitle(item.getTitle());
		WebView web = new WebView(this);
		web.getSettings().setJavaScriptEnabled(true);
		setContentView(web);
		web.loadUrl("https://www.youtube.com/embed/" + item.getUrl());
	}
}
