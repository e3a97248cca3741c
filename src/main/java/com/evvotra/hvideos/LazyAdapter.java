/*
 * Binds FeedItem entries to list rows. Each row is either inflated from list_row or reused from
 * convertView, then given the item's title as text and its thumbnail through the adapter's
 * ImageLoader. The adapter keeps the list reference it was given, not a copy.
 */
package com.evvotra.hvideos;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvotra.hvideos.imageutils.ImageLoader;

import java.util.ArrayList;

public class LazyAdapter extends BaseAdapter {
	private ArrayList<FeedItem> data;
	private LayoutInflater inflater;
	public ImageLoader imageLoader;

	public LazyAdapter(Activity activity, ArrayList<FeedItem> data) {
		this.data = data;
		inflater = activity.getLayoutInflater();
		imageLoader = new ImageLoader(activity);
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		// Positions double as ids, so an id follows the slot, not the item, if the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A reused row keeps its old title and image until the lines below overwrite both.
		if (vi == null)
			vi = inflater.inflate(R.layout.list_row, parent, false);
		FeedItem item = data.get(position);
		((TextView) vi.findViewById(R.id.title)).setText(item.getTitle());
		// Also re-registers this view for the new URL, so a download still running for the row's
		// earlier item cannot land here.
		imageLoader.DisplayImage(item.getAttachmentUrl(),
				(ImageView) vi.findViewById(R.id.thumbnail));
		return vi;
	}
}
