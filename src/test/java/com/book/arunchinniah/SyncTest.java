package com.book.arunchinniah;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SyncTest
{
	@Rule
	public TemporaryFolder site = new TemporaryFolder();
	HttpServer server;

	@Before
	public void startSite() throws Exception
	{
		Files.write(new File(site.getRoot(), "orders.txt").toPath(), ("pat@mail.example 12 d12 key12\n"
				+ "sam@mail.example 13 d13 key13\npat@mail.example 15 d15 key15\n").getBytes("UTF-8"));
		for (String id : new String[] {"12", "13", "15"}) {
			Files.write(new File(site.getRoot(), id).toPath(), ("book " + id).getBytes("UTF-8"));
		}
		server = ConsultationTest.startClinic(site.getRoot());
	}

	@After
	public void stopSite()
	{
		server.stop(0);
	}

	/** The stored books as id to bytes, read straight from the database file. */
	static Cursor storedBooks()
	{
		File file = RuntimeEnvironment.getApplication().getDatabasePath("BooksDb");
		return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY)
				.rawQuery("SELECT _id, book FROM booksTable ORDER BY _id", null);
	}

	/** Opens the library and its "Book Download" item; returns once DBSync2 has closed the sync. */
	static ListFromDB2 sync() throws Exception
	{
		ListReadBooks library = Robolectric.buildActivity(ListReadBooks.class).setup().get();
		LibraryTest.chooseBookDownload(library);
		ListFromDB2 sync = Robolectric.buildActivity(ListFromDB2.class, shadowOf(library).getNextStartedActivity()).setup().get();
		ConsultationTest.waitFor(sync::isFinishing);
		assertTrue(library.isFinishing());
		assertEquals(ListReadBooks.class.getName(), shadowOf(sync).getNextStartedActivity().getComponent().getClassName());
		return sync;
	}

	@Test
	public void eachSyncDownloadsTheNextBoughtBook() throws Exception
	{
		LibraryTest.login("pat@mail.example");
		sync();
		Cursor books = storedBooks();
		assertEquals(1, books.getCount());
		books.moveToFirst();
		assertEquals(12, books.getInt(0));
		assertArrayEquals("book 12".getBytes("UTF-8"), books.getBlob(1));

		sync();
		books = storedBooks();
		assertEquals(2, books.getCount());
		books.moveToPosition(1);
		assertEquals(15, books.getInt(0));
		assertArrayEquals("book 15".getBytes("UTF-8"), books.getBlob(1));
	}

	@Test
	public void aRefusedDownloadStoresNothing() throws Exception
	{
		Robolectric.buildActivity(ListReadBooks.class).setup();
		ListFromDB2 sync = Robolectric.buildActivity(ListFromDB2.class).setup().get();
		DBSync2.getJSONfromURL("12,", "d12,", "wrongkey,", "pat@mail.example", "http://www.clinic.example/", sync, 1);
		ConsultationTest.waitFor(sync::isFinishing);
		assertEquals(0, storedBooks().getCount());
	}
}
