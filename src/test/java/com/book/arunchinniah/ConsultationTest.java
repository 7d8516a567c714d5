/*
 * Robolectric tests of the free consultation path. Each test starts ClinicServer in a temporary
 * folder, routes HTTP through it as a proxy, then drives TermsCond and FreeConsultatn by clicks.
 * fill reaches the form through the terms screen's accept button, so every form under test is
 * opened as a user would open it. waitFor pumps the main looper until a background send shows its
 * toast or finishes the activity; SyncTest reuses startClinic and waitFor.
 */
package com.book.arunchinniah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubs.ClinicServer;

@RunWith(RobolectricTestRunner.class)
public class ConsultationTest
{
	/**
	 * A fresh folder per test keeps one test's outbox.txt out of another.
	 */
	@Rule
	public TemporaryFolder site = new TemporaryFolder();
	HttpServer server;

	@Before
	public void startSite() throws Exception
	{
		server = startClinic(site.getRoot());
	}

	@After
	public void stopSite()
	{
		server.stop(0);
	}

	/** Starts the stand-in and points the JVM's HTTP proxy at it, so the app's own URLs reach it. */
	static HttpServer startClinic(File dir) throws Exception
	{
		// Port 0 lets the system choose a free port, which is read back through getAddress for the
		// proxy setting.
		HttpServer server = ClinicServer.start(0, dir);
		// With the proxy properties set, URLConnection sends plain http requests for any host to
		// this server, so the app's fixed clinic URLs reach it. The properties stay set for later
		// tests in the same JVM.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	/** Lets background tasks run and delivers their results on the main looper. */
	static void waitFor(BooleanSupplier done) throws InterruptedException
	{
		// At most 200 rounds of 50 ms, about 10 seconds, run before the final assert fails the
		// test.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			// idle runs work posted to the main looper, such as a background task's result, which
			// Robolectric otherwise leaves queued.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	static FreeConsultatn fill(String q1, String q2, String email, String phone)
	{
		TermsCond terms = Robolectric.buildActivity(TermsCond.class).setup().get();
		terms.findViewById(R.id.accept).performClick();
		assertTrue(terms.isFinishing());
		// Pops the intent that the accept click started and builds the form from it.
		Intent form = shadowOf(terms).getNextStartedActivity();
		FreeConsultatn activity = Robolectric.buildActivity(FreeConsultatn.class, form).setup().get();
		((TextView) activity.findViewById(R.id.question1)).setText(q1);
		((TextView) activity.findViewById(R.id.question2)).setText(q2);
		((TextView) activity.findViewById(R.id.emailFree)).setText(email);
		((TextView) activity.findViewById(R.id.phnumber)).setText(phone);
		activity.findViewById(R.id.freeConsultant).performClick();
		return activity;
	}

	@Test
	public void acceptedTermsOpenTheFormThatMailsTheQuestions() throws Exception
	{
		FreeConsultatn activity = fill("Back pain?", "Diet?", "pat@mail.example", "555 0100");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Email has been send sucessfully", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		String mail = new String(Files.readAllBytes(new File(site.getRoot(), "outbox.txt").toPath()), "UTF-8");
		assertTrue(mail.contains("pat@mail.example") && mail.contains("555 0100")
				&& mail.contains("Back pain?") && mail.contains("Diet?"));

		TermsCond terms = Robolectric.buildActivity(TermsCond.class).setup().get();
		terms.findViewById(R.id.decline).performClick();
		assertTrue(terms.isFinishing());
		assertNull(shadowOf(terms).getNextStartedActivity());

		// A wifi-only tablet has no mobile network info
		ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no mobile network info and wifi connected, the form must still send; the wait fails
		// unless the activity finishes.
		shadowOf(net).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(net).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		activity = fill("Neck pain?", "", "sam@mail.example", "555 0101");
		waitFor(activity::isFinishing);
	}

	@Test
	public void invalidFieldsSendNothingAndAFailedSendKeepsTheForm() throws Exception
	{
		// Each rejected fill sets an error on the offending field and sends nothing.
		FreeConsultatn activity = fill("", "", "pat@mail.example", "555 0100");
		assertEquals("Please Fill Any One Question", ((TextView) activity.findViewById(R.id.question1)).getError());
		activity = fill("Back pain?", "", "not-an-email", "555 0100");
		assertEquals("Please Enter Valid Email ID", ((TextView) activity.findViewById(R.id.emailFree)).getError());
		activity = fill("Back pain?", "", "pat@mail.example", "");
		assertEquals("Please Enter Phone Number", ((TextView) activity.findViewById(R.id.phnumber)).getError());
		// Idling once lets any posted send run; no toast and no outbox file show that none
		// happened.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(new File(site.getRoot(), "outbox.txt").exists());

		// With the server stopped the post fails, so the form reports "Email not send" and stays
		// open.
		server.stop(0);
		activity = fill("Back pain?", "", "pat@mail.example", "555 0100");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Email not send", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}
}
