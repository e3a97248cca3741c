/*
 * Lists YouTube search results for a fixed quoted phrase in pages of 25, with a banner ad in the
 * reklam layout. onCreateView builds the first-page URL and calls sorgula. sorgula asks
 * MainActivity whether the device is online, then sends an asynchronous GET. A successful response
 * is parsed into FeedItems appended to feedList, the list view is rebound, and url is rewritten
 * with the next page token. The footer and retry buttons call sorgula again, and hatadurum toggles
 * between the list and the error panel.
 */
package com.evvotra.hvideos;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evvotra.hvideos.imageutils.ImageLoader;
import com.google.android.gms.ads.AdRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WomenFragment extends Fragment {
	LazyAdapter adapter;
	public ImageLoader imageLoader;
	ProgressDialog pr;
	ListView list;
	Button btnLoadMore;
	String kelime;
	public String videoid;
	/**
	 * Page token from the latest response. It is empty at start and after the last page, and an
	 * empty value disables the footer.
	 */
	String sonrakisayfa = "";
	public String baslik;
	public String foto;
	public String url;
	TextView tv;
	/**
	 * Timeout of 40 × 1000 ms, which is 40 seconds.
	 */
	final int DEFAULT_TIMEOUT = 40 * 1000;
	AsyncHttpClient client = new AsyncHttpClient();
	// The client holds its response handler only weakly; this keeps it until the answer is handled.
	AsyncHttpResponseHandler responseHandler;
	LinearLayout hata, reklam;
	Button btn_yenile;
	/**
	 * Accumulates items from every loaded page and is never cleared.
	 */
	ArrayList<FeedItem> feedList = null;
	JSONObject jObj = null;

	String apikey = "YOUR_YOUTUBE_API_KEY";
	/**
	 * A "youtube.api" system property, if present, overrides the default endpoint.
	 */
	String api = System.getProperty("youtube.api",
			"https://www.googleapis.com/youtube/v3/search");
	int sayfabasi = 25; // her yüklemede gelecek video sayısı

	private static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";

	private com.google.android.gms.ads.AdView adView;

	public WomenFragment() {
		// Required empty public constructor
	}

	public static WomenFragment newInstance() {
		WomenFragment fragment = new WomenFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_women, container,
				false);
		// The ad view is built in code and destroyed in onDestroyView.
		adView = new com.google.android.gms.ads.AdView(getActivity());
		adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
		adView.setAdUnitId(AD_UNIT_ID);
		list = (ListView) rootView.findViewById(R.id.videos);
		imageLoader = new ImageLoader(getActivity());
		feedList = new ArrayList<FeedItem>();
		btn_yenile = (Button) rootView.findViewById(R.id.button1);
		tv = (TextView) rootView.findViewById(R.id.textView1);
		hata = (LinearLayout) rootView.findViewById(R.id.hata);
		reklam = (LinearLayout) rootView.findViewById(R.id.reklam);
		reklam.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// The footer is added before setAdapter, as older ListView versions require.
		btnLoadMore = new Button(getActivity());
		btnLoadMore.setText("Load More");
		list.addFooterView(btnLoadMore);
		try {
			// Encodes to %22hairstyle+for+women%22. UTF-8 is always available, so the catch does
			// not run in practice.
			kelime = URLEncoder.encode("\"hairstyle for women\"", "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// First-page URL without pageToken. Each successful load replaces it.
		url = api + "?part=snippet&maxResults="
				+ sayfabasi + "&q=" + kelime + "&key=" + apikey;

		btnLoadMore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				sorgula();
			}
		});

		// Retry resends the current url, repeating the page that failed.
		btn_yenile.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				sorgula();
			}
		});
		sorgula();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// The ad is destroyed before super so it is released along with the view.
		adView.destroy();
		super.onDestroyView();
	}

	public void sorgula() {
		// The host must be MainActivity or the cast throws. When offline, the error panel is shown
		// and nothing is requested.
		boolean networkdurum = ((MainActivity) getActivity()).isOnline();
		if (networkdurum == false) { // Network yoksa
			hatadurum(1, "No network available");
		} else {
			client.setTimeout(DEFAULT_TIMEOUT);

			client.get(url, responseHandler = new AsyncHttpResponseHandler() {

				@Override
				public void onStart() {
					super.onStart();
					// One dialog per request, closed in onFinish or onFailure.
					pr = new ProgressDialog(getActivity());
					pr.setMessage("Loading...");
					pr.show();
				}

				@Override
				public void onSuccess(final String response) {

					super.onSuccess(response);
					// Clears the error panel first, so a parse error below can show it again.
					hatadurum(0, "");
					try {
						jObj = new JSONObject(response);

						try {
							// A missing nextPageToken makes getString throw, which marks the final
							// page.
							sonrakisayfa = jObj.getString("nextPageToken");
						} catch (Throwable e) {
							// last page: no further token
							sonrakisayfa = "";
						}
						JSONArray jArray = jObj.getJSONArray("items");
						for (int i = 0; i < jArray.length(); i++) {
							FeedItem item = new FeedItem();

							JSONObject oneObject = jArray.getJSONObject(i);

							// An item missing the video id, title or medium thumbnail URL throws
							// here and is left out.
							try {
								videoid = oneObject.getJSONObject("id")
										.getString("videoId");

								baslik = oneObject.getJSONObject("snippet")
										.getString("title");
								foto = oneObject.getJSONObject("snippet")
										.getJSONObject("thumbnails")
										.getJSONObject("medium")
										.getString("url");

								item.setTitle(baslik);

								// FeedItem's url property stores only the video id.
								item.setUrl(videoid);
								item.setAttachmentUrl(foto);
								feedList.add(item);
							} catch (Throwable e) {

							}
						}
						if (feedList != null) {
							list.setVisibility(View.VISIBLE);

							// The first visible row is saved before rebinding and restored after,
							// keeping the scroll position when a page is added.
							int currentPosition = list
									.getFirstVisiblePosition();

							// Each load wraps the full accumulated list in a new adapter, and the
							// swing-in wrapper animates rows as they appear.
							adapter = new LazyAdapter(getActivity(), feedList);
							adapter.notifyDataSetChanged();

							SwingBottomInAnimationAdapter animasyon = new SwingBottomInAnimationAdapter(
									adapter);
							animasyon.setAbsListView(list);

							list.setAdapter(animasyon);

							list.setSelectionFromTop(currentPosition, 0);

							// Selecting single ListView item
							list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								public void onItemClick(AdapterView<?> parent,
										View v, int position, long id) {

									// getting listitem index
									Object o = list.getItemAtPosition(position);
									// The row object comes through the wrapping adapter and is the
									// FeedItem itself.
									FeedItem newsData = (FeedItem) o;

									// Launching single item
									Intent i = new Intent(getActivity(),
											VideoActivity.class);

									// Passing it as the "feed" extra requires FeedItem to be
									// Serializable or Parcelable.
									i.putExtra("feed", newsData);
									startActivity(i);
								}
							});
						} else {
							hatadurum(1, "error");
						}
					} catch (Throwable e) {
						// Parse failures, such as a missing "items" array, put the exception
						// message in the error panel.
						hatadurum(1, e.getMessage());
					}
					if (sonrakisayfa.equals("")) {
						btnLoadMore.setText("All Style Loaded");
						btnLoadMore.setEnabled(false);
					}

					// Points url at the next page. A token "T" gives a url ending in &pageToken=T.
					url = api + "?part=snippet&maxResults="
							+ sayfabasi
							+ "&q="
							+ kelime
							+ "&key="
							+ apikey
							+ "&pageToken=" + sonrakisayfa;

				}

				@Override
				public void onFinish() {
					super.onFinish();
					pr.dismiss();
				}

				@Override
				public void onFailure(Throwable throwable, String s) {
					super.onFailure(throwable, s);
					pr.dismiss();
					// url stays as it was, so retry fetches the same page.
					hatadurum(1, "Try again...");
				}

			});
		}
	}

	/**
	 * A durum of 1 hides the list and shows mesaj in the error panel. Any other value shows the
	 * list and hides the panel.
	 */
	public void hatadurum(int durum, String mesaj) {
		if (durum == 1) {
			list.setVisibility(View.INVISIBLE);
			hata.setVisibility(View.VISIBLE);
			tv.setText(mesaj);
		} else {
			list.setVisibility(View.VISIBLE);
			hata.setVisibility(View.INVISIBLE);
		}
	}
}
