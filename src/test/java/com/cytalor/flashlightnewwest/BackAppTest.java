/*
 * Checks the other-apps screen (BackApp): each icon opens its app's store page, the web store
 * opens when no store app is present, and the exit icon finishes the screen. It uses MainAcTest's
 * static helpers for clicking and for the no-store device.
 */
package com.cytalor.flashlightnewwest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackAppTest {

	/**
	 * JUnit makes a new test instance per method, so each test gets its own freshly set-up
	 * activity.
	 */
	private final BackApp back = Robolectric.buildActivity(BackApp.class).setup().get();

	@Test
	public void iconsOpenTheOtherAppsInTheStore() {
		int[] icons = { R.id.imageView1, R.id.imageView2, R.id.imageView10, R.id.imageView4,
				R.id.imageView5, R.id.imageView6 };
		String[] apps = { "com.biggestmanapp.scareyourfrieendjoke", "com.biggestmanapp.orgplaybigman",
				"com.biggmonkeyapp.motosimgame", "com.mukubleapp.flowersappm",
				"com.biggestmanapp.lasersaberfree", "com.cytalor.discolazerspeed" };
		// Icons and app ids line up by index, so imageView10 must open the store page of
		// motosimgame.
		for (int n = 0; n < icons.length; n++) {
			assertEquals("market://details?id=" + apps[n], MainAcTest.clickAndOpen(back, icons[n]));
		}
	}

	@Test
	public void withoutAStoreAppTheWebStoreOpens() {
		MainAcTest.withoutStoreApp();
		assertEquals("http://play.google.com/store/apps/details?id=com.cytalor.discolazerspeed",
				MainAcTest.clickAndOpen(back, R.id.imageView6));
	}

	@Test
	public void exitClosesTheScreen() {
		back.findViewById(R.id.imageView8).performClick();
		assertTrue(back.isFinishing());
	}
}
