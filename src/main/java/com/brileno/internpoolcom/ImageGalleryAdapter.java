/*
 * Supplies the form's image gallery with one row per item map, using that map's "path" and "id".
 * Each row shows the picture and a delete view that hands the image id to the listener the form
 * passed in.
 */
package com.brileno.internpoolcom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brileno.internpoolcom.image.ImageLoader;

import java.util.HashMap;
import java.util.List;

/** The form's gallery: each image with a delete_image view tagged with the image's id. */
class ImageGalleryAdapter extends BaseAdapter {

	private final Context context;
	private final List items;
	private final View.OnClickListener listener;
	/**
	 * A single loader serves every row this adapter builds.
	 */
	private final ImageLoader imageLoader = new ImageLoader();

	ImageGalleryAdapter(Context context, List items, View.OnClickListener listener) {
		this.context = context;
		this.items = items;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is just the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each item must be a map holding "path" for the picture and "id" for deletion.
		HashMap item = (HashMap) items.get(position);
		// A new row is inflated on each call; convertView is not used.
		View view = LayoutInflater.from(context).inflate(R.layout.gallery_image_item, parent, false);
		imageLoader.displayImage((ImageView) view.findViewById(R.id.gallery_image), (String) item.get("path"),
				R.drawable.default_avatar);
		View delete = view.findViewById(R.id.delete_image);
		// One listener is shared by all rows, so the image id in the tag is how it tells which
		// image to delete.
		delete.setTag(item.get("id"));
		delete.setOnClickListener(listener);
		return view;
	}
}
