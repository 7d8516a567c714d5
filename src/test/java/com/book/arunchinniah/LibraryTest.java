/*
 * Tests the login gate and the library screen against Robolectric's SQLite databases. login fills
 * DBCheck's form and clicks as a new user would. chooseBookDownload inflates the library's menu
 * into a RoboMenu and selects the item directly. SyncTest reuses both helpers.
 */
package com.book.arunchinniah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.book.database.DBAdapter;
import com.book.database.DBAdapterDownloadBooksDB;
import com.book.database.DBCheck;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest
{
	/** Logs in through DBCheck's form as a new user does. */
	static DBCheck login(String email)
	{
		// setup runs create, start and resume; with no row 1 stored, DBCheck shows its form
		// instead of forwarding.
		DBCheck check = Robolectric.buildActivity(DBCheck.class).setup().get();
		((EditText) check.findViewById(R.id.userid)).setText(email);
		check.findViewById(R.id.btnLogin).performClick();
		return check;
	}

	/** Picks "Book Download" from the library's own options menu. */
	static void chooseBookDownload(ListReadBooks library)
	{
		RoboMenu menu = new RoboMenu(library);
		library.onCreateOptionsMenu(menu);
		MenuItem item = menu.findItem(R.id.action_bookdownload);
		// The title comes from the bookdownload menu resource, so this also checks the label the
		// user sees.
		assertEquals("Book Download", item.getTitle());
		library.onOptionsItemSelected(item);
	}

	@Test
	public void loginIsAskedOnceThenStoredAsRowOne()
	{
		// An empty email only sets an error: nothing starts and DBCheck stays open.
		DBCheck check = login("");
		assertEquals("Please Enter Email ID", ((EditText) check.findViewById(R.id.userid)).getError());
		assertNull(shadowOf(check).getNextStartedActivity());
		assertFalse(check.isFinishing());

		check = login("pat@mail.example");
		assertEquals(ListReadBooks.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
		assertTrue(check.isFinishing());
		// Reading row 1 back shows that the first login became row 1, with the URL taken from
		// R.string.url.
		DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
		Cursor row = db.getRow(1L);
		assertTrue(row.moveToFirst());
		assertEquals("pat@mail.example", row.getString(row.getColumnIndex("username")));
		assertEquals("http://www.clinic.example/", row.getString(row.getColumnIndex("userurl")));
		db.close();

		// A second DBCheck finds row 1 and forwards without showing the form.
		check = Robolectric.buildActivity(DBCheck.class).setup().get();
		assertEquals(ListReadBooks.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
		assertTrue(check.isFinishing());
	}

	@Test
	public void libraryListsStoredBooksAndItsMenuOpensTheSync()
	{
		DBAdapterDownloadBooksDB books = new DBAdapterDownloadBooksDB(RuntimeEnvironment.getApplication()).open();
		// Inserted as 15 then 12; the library's id order puts 12 at position 0 and 15 at position
		// 1.
		books.insertRow("15", "15", new byte[] {1, 2}, "1");
		books.insertRow("12", "12", new byte[] {3}, "1");
		books.close();

		ListReadBooks library = Robolectric.buildActivity(ListReadBooks.class).setup().get();
		// fa must be this instance, since the sync finishes the library through it.
		assertSame(library, ListReadBooks.fa);
		GridView grid = library.findViewById(R.id.gridView11);
		assertEquals(2, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(1, null, grid);
		assertEquals("15", ((TextView) cell.findViewById(R.id.textView1)).getText().toString());
		// The books icon comes from the item layout; the adapter sets only the name.
		assertEquals(R.drawable.books, shadowOf(((ImageView) cell.findViewById(R.id.bookImage)).getDrawable()).getCreatedFromResId());

		LibraryTest.chooseBookDownload(library);
		assertEquals(ListFromDB2.class.getName(), shadowOf(library).getNextStartedActivity().getComponent().getClassName());
	}
}
