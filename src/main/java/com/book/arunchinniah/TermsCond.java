/*
 * Shows the consultation terms. Accept starts FreeConsultatn and finishes this screen, so backing
 * out of the form skips the terms; decline only finishes, returning to whatever opened it.
 */
package com.book.arunchinniah;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Terms of the free consultation: accept opens the form, decline goes back.
 */
public class TermsCond extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.email_terms_cond);

		Button accept = findViewById(R.id.accept);
		accept.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(getApplicationContext(), FreeConsultatn.class));
				finish();
			}
		});
		Button decline = findViewById(R.id.decline);
		decline.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}
}
