package com.evvotra.hvideos;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: opens MainActivity, waits for both pages to load and prints what each page shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		for (int i = 0; i < 2; i++) {
			View page = page(activity, i).getView();
			ListView list = (ListView) page.findViewById(R.id.videos);
			View hata = page.findViewById(R.id.hata);
			// A page is done when its list has an adapter or its error panel shows. The timeout
			// just moves on.
			await(() -> list.getAdapter() != null || hata.getVisibility() == View.VISIBLE);
			System.out.println("== " + pager.getAdapter().getPageTitle(i));
			if (list.getAdapter() != null) {
				for (String title : titles(list))
					System.out.println("  " + title);
				// The last row is the footer, a TextView. Its text and enabled state tell whether
				// more can load.
				TextView footer = (TextView) list.getAdapter().getView(list.getCount() - 1, null, list);
				System.out.println("  [" + footer.getText() + (footer.isEnabled() ? "]" : "] (disabled)"));
			}
			if (hata.getVisibility() == View.VISIBLE)
				System.out.println("  ! " + ((TextView) page.findViewById(R.id.textView1)).getText());
		}
	}

	/** The titles of the list's rows, the footer left out. */
	static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<>();
		// Stops one short of the count to leave out the footer. An empty adapter gives an empty
		// list.
		for (int row = 0; row < list.getCount() - 1; row++)
			titles.add(((FeedItem) list.getItemAtPosition(row)).getTitle());
		return titles;
	}

	/** The fragment of page i, as the pager's FragmentPagerAdapter tags it. */
	static android.support.v4.app.Fragment page(FragmentActivity activity, int i) {
		// Relies on FragmentPagerAdapter's tag format, android:switcher:<pager id>:<position>. The
		// result is null until the pager has made that page.
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
	}

	/** Runs the main looper until the condition holds, for 20 seconds at most. */
	static void await(BooleanSupplier condition) {
		// The timeout returns silently, so the callers' asserts report the failure.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			// Robolectric runs posted main-thread work only when idled, so without this the
			// background answers never reach the views.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
