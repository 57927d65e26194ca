/*
 * Drives the light screen (ActivityPAge) under Robolectric, pressing and releasing its hold button
 * with raw touch events and clicking its toggles, then checks drawables, sound, vibration and the
 * camera's flash modes. The shadow camera below takes the place of Camera, so each flash mode
 * written through setParameters is recorded and opening can be made to fail. setUp clears the
 * static state that outlives an activity (colour index, both static cameras, recorded modes, busy
 * flag) before building a fresh screen. The strobe runs on the activity's thread field t, so
 * release waits for that thread to end before any assertion reads the recorded modes.
 */
package com.cytalor.flashlightnewwest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ActivityPAgeTest.CopyingCamera.class)
public class ActivityPAgeTest {

	/**
	 * A camera that, like a device's, hands out copies of its parameters; it records each flash mode
	 * set, and fails to open while another app is said to hold it.
	 */
	@Implements(Camera.class)
	public static class CopyingCamera extends ShadowCamera {
		/**
		 * Copy-on-write because the strobe thread appends while the test thread reads; being
		 * static, it must be cleared in setUp or modes from an earlier test would remain.
		 */
		static final List<String> flashModes = new CopyOnWriteArrayList<>();
		/**
		 * While true, open throws as a device does when another app holds the camera; setUp resets
		 * it to false.
		 */
		static boolean busy;
		@RealObject
		private Camera camera;

		@Implementation
		protected static Camera open() {
			if (busy) {
				throw new RuntimeException("Fail to connect to camera service");
			}
			return ShadowCamera.open();
		}

		/**
		 * Returns a new Parameters bound to the real camera and filled from the current ones, so
		 * edits to the returned object reach the camera only through setParameters, as on a
		 * device.
		 */
		@Implementation
		protected Camera.Parameters getParameters() {
			Camera.Parameters copy = ReflectionHelpers.callConstructor(Camera.Parameters.class,
					ClassParameter.from(Camera.class, camera));
			copy.copyFrom(super.getParameters());
			return copy;
		}

		/**
		 * Records the mode before passing the parameters on, so list order is the order of set
		 * calls.
		 */
		@Implementation
		protected void setParameters(Camera.Parameters params) {
			flashModes.add(params.getFlashMode());
			super.setParameters(params);
		}
	}

	private ActivityController<ActivityPAge> controller;
	private ActivityPAge page;

	@Before
	public void setUp() {
		MainAc.colourIndex = 0;
		ActivityPAge.cam = null;
		ActivityPAge.laserCamera = null;
		CopyingCamera.flashModes.clear();
		CopyingCamera.busy = false;
		// Gives every sound source a 1000 ms duration and no preparation delay, so each source the
		// activity loads is known to the shadow player.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// setup runs create, start and resume, so the screen is ready for touches and clicks.
		controller = Robolectric.buildActivity(ActivityPAge.class).setup();
		page = controller.get();
	}

	/**
	 * Gives the resource id a drawable was inflated from, so assertions can compare it with
	 * R.drawable ids.
	 */
	private static int createdFrom(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	/**
	 * A down event at time 0 and point 0,0 with no meta state, enough to start the hold.
	 */
	private static void press(ActivityPAge page) {
		page.findViewById(R.id.button1).dispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	/** Releases the hold button and waits for the strobe to end. */
	private static void release(ActivityPAge page) throws InterruptedException {
		// Taken before the up event, so the join waits on the thread the press started whatever
		// the release does to the field.
		Thread strobe = page.t;
		page.findViewById(R.id.button1).dispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		strobe.join(1000);
		assertFalse("the strobe goes on", strobe.isAlive());
	}

	@Test
	public void colourButtonsOpenTheLightScreenInThatColour() throws Exception {
		MainAc main = Robolectric.buildActivity(MainAc.class).setup().get();
		int[] buttons = { R.id.button_red, R.id.button_green, R.id.button_blue };
		int[] backgrounds = { R.drawable.button_for_red, R.drawable.button_for_green,
				R.drawable.button_for_blue };
		int[] lights = { R.drawable.red, R.drawable.green, R.drawable.blue };
		int[] sounds = { R.raw.red_sound, R.raw.green_sound, R.raw.blue_sound };
		// The arrays line up by index: colour 0 pairs button_red with button_for_red, red, and
		// red_sound.
		for (int colour = 0; colour < 3; colour++) {
			main.findViewById(buttons[colour]).performClick();
			assertEquals(colour, MainAc.colourIndex);
			// Taking the next started intent removes it, so each pass reads the one its own click
			// started.
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(ActivityPAge.class.getName(), started.getComponent().getClassName());
			ActivityPAge coloured = Robolectric.buildActivity(ActivityPAge.class, started).setup().get();
			assertEquals(backgrounds[colour], createdFrom(coloured.findViewById(R.id.button1).getBackground()));
			press(coloured);
			assertEquals(lights[colour], createdFrom(coloured.img.getBackground()));
			assertEquals(sounds[colour], shadowOf(coloured.player).getSourceResId());
			// Released before the next colour so two strobes never overlap.
			release(coloured);
		}
	}

	@Test
	public void vibrateToggleDecidesWhetherAPressVibrates() throws Exception {
		ShadowVibrator vibrator = shadowOf((Vibrator) page.getSystemService(Context.VIBRATOR_SERVICE));
		ImageView toggle = page.findViewById(R.id.imageViewvibrate);
		press(page);
		assertFalse(vibrator.isVibrating());
		release(page);
		toggle.performClick();
		assertEquals(R.drawable.vib_on, createdFrom(toggle.getDrawable()));
		press(page);
		assertEquals(55000, vibrator.getMilliseconds());
		assertTrue(vibrator.isVibrating());
		release(page);
		assertTrue(vibrator.isCancelled());
		toggle.performClick();
		assertEquals(R.drawable.vib_off, createdFrom(toggle.getDrawable()));
	}

	@Test
	public void soundToggleDecidesWhetherAPressPlays() throws Exception {
		ImageView toggle = page.findViewById(R.id.imageViewsounds);
		press(page);
		MediaPlayer played = page.player;
		assertTrue(played.isPlaying());
		assertTrue(played.isLooping());
		release(page);
		assertNull(page.player);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(played).getState());
		toggle.performClick();
		assertEquals(R.drawable.vol_off, createdFrom(toggle.getDrawable()));
		press(page);
		assertFalse(page.player.isPlaying());
		release(page);
		toggle.performClick();
		assertEquals(R.drawable.vol_on, createdFrom(toggle.getDrawable()));
	}

	@Test
	public void holdingStrobesTheFlashUntilRelease() throws Exception {
		press(page);
		assertEquals(R.drawable.red, createdFrom(page.img.getBackground()));
		Thread.sleep(400);
		release(page);
		assertEquals(R.drawable.rayo_bos, createdFrom(page.img.getBackground()));
		List<String> modes = CopyingCamera.flashModes;
		assertTrue(modes.size() >= 2);
		// Even entries must be torch and odd ones off, so [torch, off, torch, off] passes, while
		// [torch, off, torch] passes this loop but fails the final check.
		for (int n = 0; n < modes.size(); n++) {
			assertEquals(n % 2 == 0 ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF,
					modes.get(n));
		}
		assertEquals("the flash ends off", 0, modes.size() % 2);
	}

	@Test
	public void laserHoldsTheTorchUntilClickedAgainOrTheButtonIsPressed() throws Exception {
		ImageView laser = page.findViewById(R.id.imageViewlaser);
		laser.performClick();
		Camera torch = ActivityPAge.laserCamera;
		assertEquals(R.drawable.on, createdFrom(laser.getDrawable()));
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, torch.getParameters().getFlashMode());
		laser.performClick();
		assertNull(ActivityPAge.laserCamera);
		assertTrue(shadowOf(torch).isReleased());
		assertEquals(R.drawable.off, createdFrom(laser.getDrawable()));

		laser.performClick();
		torch = ActivityPAge.laserCamera;
		press(page);
		assertTrue(shadowOf(torch).isReleased());
		assertEquals(R.drawable.off, createdFrom(laser.getDrawable()));
		release(page);
		laser.performClick();
		assertEquals(R.drawable.on, createdFrom(laser.getDrawable()));
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, ActivityPAge.laserCamera.getParameters().getFlashMode());
	}

	@Test
	public void homeFreesTheCamerasAndReturningLightsTheLaserAgain() throws Exception {
		ImageView laser = page.findViewById(R.id.imageViewlaser);
		laser.performClick();
		Camera torch = ActivityPAge.laserCamera;
		controller.pause().stop();
		assertTrue(shadowOf(torch).isReleased());
		controller.restart().resume();
		assertEquals(R.drawable.on, createdFrom(laser.getDrawable()));
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, ActivityPAge.laserCamera.getParameters().getFlashMode());

		press(page);
		Camera held = ActivityPAge.cam;
		Thread strobe = page.t;
		controller.pause().stop();
		assertTrue(shadowOf(held).isReleased());
		strobe.join(1000);
		assertFalse("the strobe goes on", strobe.isAlive());
	}

	@Test
	public void aCameraThatAnotherAppHoldsLeavesTheScreenRunning() throws Exception {
		List<Throwable> crashes = new CopyOnWriteArrayList<>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// Catches exceptions thrown on any thread, the strobe thread included, and the finally
		// block restores the previous handler so other tests are unaffected.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		CopyingCamera.busy = true;
		try {
			press(page);
			// t can stay null when the press starts no strobe because the camera would not open.
			if (page.t != null) {
				page.t.join(1000);
			}
			page.findViewById(R.id.button1).dispatchTouchEvent(
					MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
			ImageView laser = page.findViewById(R.id.imageViewlaser);
			laser.performClick();
			// While the camera is held elsewhere the laser icon stays off; once freed, the next
			// click lights it.
			assertEquals(R.drawable.off, createdFrom(laser.getDrawable()));
			CopyingCamera.busy = false;
			laser.performClick();
			assertEquals(R.drawable.on, createdFrom(laser.getDrawable()));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
		assertTrue(crashes.toString(), crashes.isEmpty());
	}

	@Test
	public void theAdThatLoadsIsShown() {
		// InterstitialAd.show writes one entry under this tag, so exactly one entry means the ad
		// loaded during setup was shown once.
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
	}

	@Test
	public void backClosesTheScreenAndReleasesTheLaser() {
		page.findViewById(R.id.imageViewlaser).performClick();
		Camera torch = ActivityPAge.laserCamera;
		page.onBackPressed();
		assertTrue(page.isFinishing());
		assertTrue(shadowOf(torch).isReleased());
		assertNull(ActivityPAge.laserCamera);
	}
}
