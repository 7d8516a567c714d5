/*
 * Tests the book sync end to end against ClinicServer: pat has ordered products 12 and 15, sam has
 * ordered product 13, and each product's file holds "book <id>". sync opens the library, picks
 * Book Download, builds ListFromDB2 from the started intent and waits for it to finish. It then
 * checks that the library was finished and a new one started. Stored books are read straight from
 * the BooksDb file, since DBAdapterDownloadBooksDB never returns the book column.
 */
package com.book.arunchinniah;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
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
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SyncTest
{
	@Rule
	public TemporaryFolder site = new TemporaryFolder();
	HttpServer server;

	@Before
	public void startSite() throws Exception
	{
		// Each line is an email, product id, download id and order key, the fields the server
		// matches a download request against.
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
		// A read-only raw query lets the test see the book bytes without going through the app's
		// adapter.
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
		// The sync finishes the library it was opened from, so returning to the library means
		// starting a fresh instance.
		assertTrue(library.isFinishing());
		assertEquals(ListReadBooks.class.getName(), shadowOf(sync).getNextStartedActivity().getComponent().getClassName());
		return sync;
	}

	@Test
	public void eachSyncDownloadsTheNextBoughtBook() throws Exception
	{
		LibraryTest.login("pat@mail.example");
		// One sync stores only product 12, the first of pat's orders; sam's product 13 is never
		// fetched.
		sync();
		Cursor books = storedBooks();
		assertEquals(1, books.getCount());
		books.moveToFirst();
		assertEquals(12, books.getInt(0));
		assertArrayEquals("book 12".getBytes("UTF-8"), books.getBlob(1));
		// Any dialog shown during the download must be closed by the end.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog.isShowing());
		}

		// The second sync leaves 12 as stored and adds 15.
		sync();
		books = storedBooks();
		assertEquals(2, books.getCount());
		books.moveToPosition(1);
		assertEquals(15, books.getInt(0));
		assertArrayEquals("book 15".getBytes("UTF-8"), books.getBlob(1));
	}

	@Test
	public void aSyncThatGetsNoBookStoresNothing() throws Exception
	{
		// A download that the site refuses
		Robolectric.buildActivity(ListReadBooks.class).setup();
		// continueSync is called directly with comma-ended id, download and key lists. The wrong
		// key matches no order, so the server answers 403 and nothing is stored.
		ListFromDB2 sync = Robolectric.buildActivity(ListFromDB2.class).setup().get();
		DBSync2.continueSync("12,", "d12,", "wrongkey,", "pat@mail.example", "http://www.clinic.example/", sync, 1);
		ConsultationTest.waitFor(sync::isFinishing);
		assertEquals(0, storedBooks().getCount());

		// A site whose connection drops after the first part of the book
		try (ServerSocket dropping = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			new Thread(() -> {
				while (true) {
					// accept throws once the surrounding try closes the socket, which ends the
					// thread.
					try (Socket client = dropping.accept()) {
						BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
						while (!request.readLine().isEmpty()) {
						}
						client.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n4\r\nbook\r\n".getBytes("UTF-8"));
					} catch (Exception closed) {
						return;
					}
				}
			}).start();
			System.setProperty("http.proxyPort", String.valueOf(dropping.getLocalPort()));
			sync = Robolectric.buildActivity(ListFromDB2.class).setup().get();
			DBSync2.continueSync("12,", "d12,", "key12,", "pat@mail.example", "http://www.clinic.example/", sync, 1);
			ConsultationTest.waitFor(sync::isFinishing);
			assertEquals(0, storedBooks().getCount());
		}
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));

		// A user who bought nothing goes back to the library
		LibraryTest.login("nobody@mail.example");
		sync();
		assertEquals(0, storedBooks().getCount());
	}
}
