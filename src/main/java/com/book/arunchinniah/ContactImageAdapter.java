/*
 * Binds stored books to grid cells built from the given item layout: getView reuses a recycled
 * cell when the grid passes one and otherwise inflates a new one. It sets only the textView1 text
 * to the book's name and leaves the rest of the cell as inflated.
 */
package com.book.arunchinniah;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.book.database.Contact;

import java.util.ArrayList;

/**
 * One grid cell per stored book: the books icon from the layout and the book's name.
 */
public class ContactImageAdapter extends ArrayAdapter<Contact>
{
	int layoutResourceId;

	public ContactImageAdapter(Context context, int layoutResourceId, ArrayList<Contact> data)
	{
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView;
		if (row == null) {
			// attachToRoot false lets the GridView add the cell itself, while parent still
			// supplies the layout's size parameters.
			row = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
		}
		TextView txtTitle = row.findViewById(R.id.textView1);
		txtTitle.setText(getItem(position).getName());
		return row;
	}
}
