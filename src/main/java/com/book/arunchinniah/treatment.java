/*
 * Shows the treatment layout and has no behaviour of its own.
 */
package com.book.arunchinniah;

import android.app.Activity;
import android.os.Bundle;

public class treatment extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.treatment);
	}
}
