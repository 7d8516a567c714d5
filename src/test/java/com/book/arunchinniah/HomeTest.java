/*
 * Checks that the app's launcher intent opens home with its action bar hidden. It also checks that
 * each of the six grid tiles shows its drawable and opens its section: five start an activity, and
 * position 3 opens the video library URL with ACTION_VIEW.
 */
package com.book.arunchinniah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;

import com.book.database.DBCheck;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest
{
	@Test
	@SuppressWarnings("unchecked")
	public void launcherOpensHomeWhoseTilesOpenEachSection() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		// Resolving the launcher from the manifest checks that home is the declared entry point,
		// not just that it can be built.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity home = Robolectric.buildActivity(main, launch).setup().get();
		assertEquals(com.book.arunchinniah.home.class, home.getClass());
		assertFalse(home.getActionBar().isShowing());

		GridView grid = home.findViewById(R.id.grid);
		int[] tiles = {R.drawable.about, R.drawable.treatment, R.drawable.books,
				R.drawable.video, R.drawable.freeconsultant, R.drawable.contact};
		// null marks the tile that opens a URL rather than an activity.
		Class<?>[] opens = {aboutus.class, treatment.class, DBCheck.class, null, TermsCond.class, contactus.class};
		assertEquals(6, grid.getAdapter().getCount());
		for (int position = 0; position < 6; position++) {
			ImageView tile = (ImageView) grid.getAdapter().getView(position, null, grid);
			assertEquals(tiles[position], shadowOf(tile.getDrawable()).getCreatedFromResId());
			// performItemClick invokes the grid's item click listener as a tap would.
			// getNextStartedActivity then pops that click's intent, so each iteration sees only
			// its own.
			grid.performItemClick(tile, position, position);
			Intent started = shadowOf(home).getNextStartedActivity();
			if (opens[position] == null) {
				assertEquals(Intent.ACTION_VIEW, started.getAction());
				assertEquals(Uri.parse("http://www.clinic.example/video-library/"), started.getData());
			} else {
				assertEquals(opens[position].getName(), started.getComponent().getClassName());
			}
		}
	}
}
