/*
 * Shows the aboutus layout and has no behaviour of its own.
 */
package com.book.arunchinniah;

import android.app.Activity;
import android.os.Bundle;

public class aboutus extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus);
	}
}
