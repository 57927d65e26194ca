/*
 * Checks the colour picker screen (MainAc): its store links and its back behaviour, reading the
 * intent each click starts from the shadow activity. clickAndOpen and withoutStoreApp are static
 * so BackAppTest can share them.
 */
package com.cytalor.flashlightnewwest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainAcTest {

	private final MainAc main = Robolectric.buildActivity(MainAc.class).setup().get();

	/** Clicks a view and returns the address of the page that the click opened. */
	static String clickAndOpen(Activity activity, int viewId) {
		activity.findViewById(viewId).performClick();
		// Taking the next started intent removes it, so consecutive calls each return the address
		// their own click opened.
		return shadowOf(activity).getNextStartedActivity().getDataString();
	}

	/** Leaves the device with a web browser and no store app. */
	static void withoutStoreApp() {
		Application app = RuntimeEnvironment.getApplication();
		// Registers an activity that resolves http VIEW intents and nothing else.
		ComponentName browser = new ComponentName("web.browser", "web.browser.Browser");
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
		// With checks on, starting an intent that no activity resolves throws
		// ActivityNotFoundException, so the market address fails and the screen's web store path
		// is taken.
		shadowOf(app).checkActivities(true);
	}

	@Test
	public void storeIconsOpenTheirAppsInTheStore() {
		assertEquals("market://details?id=com.cytalor.flashlightnewwest", clickAndOpen(main, R.id.rate_star));
		assertEquals("market://details?id=com.biggestmanapp.djmusicmakerfre", clickAndOpen(main, R.id.rate));
		assertEquals("market://details?id=com.cytalor.lasersaberfredom", clickAndOpen(main, R.id.rate2));
		assertEquals("market://details?id=com.biggestmanapp.orgplaybigman", clickAndOpen(main, R.id.rate3));
	}

	@Test
	public void withoutAStoreAppTheWebStoreOpens() {
		withoutStoreApp();
		assertEquals("http://play.google.com/store/apps/details?id=com.biggestmanapp.djmusicmakerfre",
				clickAndOpen(main, R.id.rate));
	}

	@Test
	public void backOpensTheOtherAppsScreenAndFinishes() {
		main.onBackPressed();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(BackApp.class.getName(), started.getComponent().getClassName());
		// The flags must equal CLEAR_TOP exactly; any other flag added to the intent fails this.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
		assertTrue(main.isFinishing());
	}
}
