/*
 * Main screen: a two-page ViewPager with page 0 showing MenFragment and page 1 WomenFragment, tab
 * titles from string resources. isOnline checks for a connected active network.
 */
package com.evvotra.hvideos;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		// FragmentPagerAdapter keeps created fragments in the fragment manager and calls getItem
		// only when a page has none yet.
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Any position but 0 yields WomenFragment; only 0 and 1 are asked for, as getCount
				// is 2.
				return position == 0 ? MenFragment.newInstance() : WomenFragment.newInstance();
			}

			@Override
			public int getCount() {
				return 2;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return getString(position == 0 ? R.string.men : R.string.women);
			}
		});
	}

	public boolean isOnline() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when no network is active, which makes this false
		// instead of throwing.
		return info != null && info.isConnected();
	}
}
