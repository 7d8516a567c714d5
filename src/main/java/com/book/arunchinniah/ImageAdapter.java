/*
 * Supplies six image tiles from a fixed array of drawable ids. getItem returns a tile's resource
 * id and getItemId returns its position, so the grid position alone identifies a tile.
 */
package com.book.arunchinniah;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * The home screen's six tiles. The order matches the grid positions that home handles.
 */
public class ImageAdapter extends BaseAdapter
{
	private Context mContext;

	/**
	 * Array order is the grid order; for example, position 2 is books, which HomeTest expects to
	 * open DBCheck.
	 */
	private Integer[] mThumbIds = {
			R.drawable.about, R.drawable.treatment, R.drawable.books,
			R.drawable.video, R.drawable.freeconsultant, R.drawable.contact
	};

	public ImageAdapter(Context c)
	{
		mContext = c;
	}

	@Override
	public int getCount()
	{
		return mThumbIds.length;
	}

	@Override
	public Object getItem(int position)
	{
		return mThumbIds[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ImageView imageView = convertView == null ? new ImageView(mContext) : (ImageView) convertView;
		imageView.setImageResource(mThumbIds[position]);
		return imageView;
	}
}
