/*
 * Gate in front of the library: if row 1 of the login table exists, it goes straight to
 * ListReadBooks. Otherwise it shows the login form and, on a non-empty email, stores that email
 * with the R.string.url value as row 1 before going there; either way it finishes itself.
 */
package com.book.database;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.book.arunchinniah.ListReadBooks;
import com.book.arunchinniah.R;

/**
 * Opens the library when the login row 1 is stored; otherwise asks for the email and stores it.
 */
public class DBCheck extends Activity
{
	DBAdapter myDb;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		myDb = new DBAdapter(this);
		myDb.open();
		Cursor data = myDb.getRow(1L);
		boolean loggedIn = data.moveToFirst();
		data.close();
		if (loggedIn) {
			// On the form path the database stays open until the login click stores the row.
			myDb.close();
			openLibrary();
			return;
		}
		setContentView(R.layout.login);
		Button btnLogin = findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				EditText userId = findViewById(R.id.userid);
				String email = userId.getText().toString();
				if (email.length() == 0) {
					userId.setError("Please Enter Email ID");
				} else {
					myDb.insertRow(email, getString(R.string.url));
					myDb.close();
					openLibrary();
				}
			}
		});
	}

	private void openLibrary()
	{
		startActivity(new Intent(getApplicationContext(), ListReadBooks.class));
		finish();
	}
}
