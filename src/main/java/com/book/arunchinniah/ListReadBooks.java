/*
 * Shows every stored book in a grid: onCreate copies each name from the books database, in id
 * order, into Contact objects for ContactImageAdapter. The options menu starts ListFromDB2 for a
 * sync, and the static fa exposes the latest instance so the sync can finish it.
 */
package com.book.arunchinniah;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;

import com.book.database.Contact;
import com.book.database.DBAdapterDownloadBooksDB;

import java.util.ArrayList;

/**
 * The library: every stored book. DBSync2 finishes it through fa when a download ends.
 */
public class ListReadBooks extends Activity
{
	/**
	 * Set on every create and never cleared, so it refers to the most recent library, even after
	 * that one has finished.
	 */
	public static Activity fa;
	DBAdapterDownloadBooksDB myDb;
	ArrayList<Contact> imageArry = new ArrayList<Contact>();
	ContactImageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		fa = this;
		setContentView(R.layout.booksgridview_main);

		myDb = new DBAdapterDownloadBooksDB(this);
		myDb.open();
		Cursor data = myDb.getAllRows();
		// A fresh cursor starts before the first row, so moveToNext visits each row; an empty
		// table gives an empty grid.
		while (data.moveToNext()) {
			imageArry.add(new Contact(data.getString(data.getColumnIndex("name"))));
		}
		data.close();
		myDb.close();

		adapter = new ContactImageAdapter(this, R.layout.booksgridview_item, imageArry);
		GridView gridView = findViewById(R.id.gridView11);
		gridView.setAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.bookdownload, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == R.id.action_bookdownload) {
			startActivity(new Intent(getApplicationContext(), ListFromDB2.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
