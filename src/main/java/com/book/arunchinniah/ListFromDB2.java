package com.book.arunchinniah;

import android.app.Activity;
import android.os.Bundle;

/**
 * Starts the book sync. DBSync2 finishes this screen when the download ends.
 */
public class ListFromDB2 extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		DBSync1.startSync(this);
	}
}
