/*
 * A full-screen flashlight screen. While the big button is held down, the flash strobes, a looping
 * sound can play and the device can vibrate, all styled by MainAc.colourIndex. Three image toggles
 * keep their on/off state as click-count parity, and the laser toggle keeps a steady torch on its
 * own camera handle. A press first shuts the laser and frees its camera, then opens cam through
 * getcamera and hands it to turnOnOff, which starts a StroboRunner thread; release stops that
 * thread. onStop frees both camera handles and the player, and an interstitial ad is shown as soon
 * as it loads.
 */
package com.cytalor.flashlightnewwest;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class ActivityPAge extends Activity {

	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	private boolean isLightOn = false;
	/**
	 * Click counters; only their parity matters, so each click flips a state.
	 */
	int vibrateClicks = 0;
	int soundClicks = 0;
	int laserClicks = 0;

	/**
	 * cam and camParams serve the hold-to-light button; laserCamera serves the laser toggle.
	 * Both are static, so they are shared by every instance of this activity.
	 */
	static Camera cam;
	static Camera.Parameters camParams;
	static Camera.Parameters laserParams;
	static Camera laserCamera = null;
	private InterstitialAd interstitialAd;
	Vibrator vib;
	MediaPlayer player;
	Camera.Parameters params;
	private Camera camera;
	private boolean isFlashOn;
	Camera.Parameters paramsOff;
	Thread t;
	ImageView vibrate, sounds, laser;
	ImageView img;

	@Override
	protected void onStop() {

		super.onStop();

		if (camera != null) {
			camera.release();
			camera = null;
		}
		// Leaving the screen ends a hold and frees both cameras for other apps.
		turnOnOff(false);
		releaseCameraAndPreview();
		stopPlaying();
		// The laser is released here too, but laserClicks keeps its parity so onRestart can light
		// it again.
		if (laserCamera != null) {
			laserCamera.stopPreview();
			laserCamera.release();
			laserCamera = null;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// An odd count means the laser was on when the screen was left; its click lights it again
		// and counts itself, so the count is set back first.
		if (laserClicks % 2 == 1) {
			laserClicks -= 1;
			laser.performClick();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.mainpage);

		vibrate = (ImageView) findViewById(R.id.imageViewvibrate);
		sounds = (ImageView) findViewById(R.id.imageViewsounds);
		laser = (ImageView) findViewById(R.id.imageViewlaser);
		vibrate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The count goes up before the test, so the first click makes it 1 and shows
				// vib_on; the touch handler vibrates only on an odd count.
				vibrateClicks += 1;

				if (vibrateClicks % 2 == 0) {
					vibrate.setImageResource(R.drawable.vib_off);
				} else {

					vibrate.setImageResource(R.drawable.vib_on);
				}

			}
		});
		sounds.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The test comes before the increment. The first click sees 0, shows vol_off and
				// leaves the count at 1. The touch handler plays sound only on an even count, so
				// sound starts enabled.
				if (soundClicks % 2 == 0) {
					sounds.setImageResource(R.drawable.vol_off);
				} else {
					sounds.setImageResource(R.drawable.vol_on);
				}
				soundClicks += 1;
			}
		});
		laser.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// An even count means the torch is off now, so this click turns it on.
				if (laserClicks % 2 == 0) {
					laser.setImageResource(R.drawable.on);
					// The hold-to-light handle is released first, since Camera.open throws while
					// the camera is already open.
					releaseCameraAndPreview();
					try {
						laserCamera = Camera.open();
					} catch (RuntimeException e) {
						// Another app holds the camera: the torch stays off and the click is not
						// counted.
						laser.setImageResource(R.drawable.off);
						return;
					}
					laserParams = laserCamera.getParameters();

					laserParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);

					laserCamera.setParameters(laserParams);
					laserCamera.startPreview();

				} else {
					laser.setImageResource(R.drawable.off);
					laserCamera.stopPreview();
					laserCamera.release();
					laserCamera = null;
				}

				laserClicks += 1;
			}
		});

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(AD_UNIT_ID);

		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(
				AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE").build();

		// Begin loading your interstitial.
		interstitialAd.loadAd(adRequest);
		// The ad is shown from onAdLoaded, so it appears over this screen as soon as loading
		// finishes; if it is not ready, only a log line is written.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.d("", "onAdLoaded");
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				} else {
					Log.d("burdayım",
							"Interstitial ad was not ready to be shown.");
				}
			}

		});

		img = (ImageView) findViewById(R.id.imageView1);

		Button btn = (Button) findViewById(R.id.button1);

		// MainAc.colourIndex picks the colour; it must be 0 to 2 to index the Const arrays.
		btn.setBackgroundResource(Const.image[MainAc.colourIndex]);

		vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		// This player is released and replaced on the first press before anything plays.
		player = MediaPlayer.create(this, Const.sounds[MainAc.colourIndex]);

		btn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Pressing the button turns the laser off. laserClicks is counted too, so the
					// next laser click turns it back on.
					if (laserCamera != null) {
						laser.setImageResource(R.drawable.off);
						laserCamera.stopPreview();
						laserCamera.release();
						laserCamera = null;
						laserClicks += 1;
					}

					// Vibrating for 0 ms does nothing when the toggle is off; when it is on, 55000
					// ms outlasts a normal hold and ACTION_UP cancels it.
					if (vibrateClicks % 2 == 0) {
						vib.vibrate(0);
					} else {
						vib.vibrate(55000);
					}

					// A fresh player is made on each press because stopPlaying leaves player null,
					// and a stopped MediaPlayer cannot be started again without preparing.
					stopPlaying();
					player = MediaPlayer.create(ActivityPAge.this,
							Const.sounds[MainAc.colourIndex]);
					 if (soundClicks % 2 == 0) {
						player.start();
					}
					
					img.setBackgroundResource(Const.lightImage[MainAc.colourIndex]);
					player.setLooping(true);
					// getcamera must run before turnOnOff, which returns at once while cam is
					// null.
					getcamera();
					turnOnOff(true);

					isFlashOn = true;

				}

				// Release undoes the press step by step; turnOnOff(false) only signals the strobe
				// thread, which leaves the flash off after its current cycle.
				if (event.getAction() == MotionEvent.ACTION_UP) {

					getcamera();
					turnOnOff(false);
					vib.cancel();
					img.setBackgroundResource(R.drawable.rayo_bos);
					stopPlaying();
					isFlashOn = false;
				}

				// Returning false leaves the event unconsumed, so the button's own touch handling
				// still runs.
				return false;
			}
		});

	}

	private void turnOnFlash() {
		if (!isFlashOn) {
			if (camera == null || params == null) {
				return;
			}

			params = camera.getParameters();
			params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			camera.setParameters(params);
			camera.startPreview();
		}

	}

	private void turnOffFlash() {
		if (isFlashOn) {
			if (camera == null || params == null) {
				return;
			}

			params = camera.getParameters();
			params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(params);
			camera.stopPreview();
		}
	}

	/**
	 * Opens the camera into the static cam and starts its preview; on any failure the stack trace
	 * is printed and cam keeps whatever it held before.
	 */
	void getcamera() {
		try {
			Log.d("TORCH", "Check cam");

			cam = Camera.open();
			camParams = cam.getParameters();
			cam.startPreview();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Does nothing when getcamera could open no camera.
	 */
	private void turnOnOff(boolean on) {
		if (cam == null) {
			return;
		}

		if (on) {
			// With a nonzero freq (75 by default) the flash strobes on a new thread instead of
			// staying lit, and this method returns without setting parameters itself.
			if (freq != 0) {
				sr = new StroboRunner();
				sr.freq = freq;
				t = new Thread(sr);
				t.start();
				return;
			} else {
				camParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);

			}
		}

		if (!on) {
			// A running strobe is only asked to stop; t is cleared so the next press starts a new
			// thread.
			if (t != null) {
				sr.stopRunning = true;
				t = null;
				return;
			} else {
				camParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			}
		}
		// Reached only with freq 0 or with no strobe thread running, and applies the torch or off
		// mode chosen above.
		cam.setParameters(camParams);
		cam.startPreview();

	}

	private void stopPlaying() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}

	/**
	 * Milliseconds per strobe phase handed to each new StroboRunner; 0 gives a steady torch
	 * instead.
	 */
	int freq = 75;
	StroboRunner sr;

	/**
	 * Alternates the shared cam between torch and off, sleeping freq ms after each, so 75 gives a
	 * 150 ms cycle, about 6.7 flashes a second. stopRunning is volatile so the loop sees the UI
	 * thread's write; it is tested only after an off phase, so a normal stop leaves the flash off.
	 * Any exception, such as from a released camera, ends the loop silently.
	 */
	private class StroboRunner implements Runnable {
		int freq = 75;// sleep per on/off phase, in milliseconds
		volatile boolean stopRunning = false;

		@Override
		public void run() {
			Camera.Parameters paramsOn = cam.getParameters();
			// paramsOff is the shared camParams object, so its flash mode is left at off once the
			// strobe has run.
			paramsOff = camParams;
			paramsOn.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			paramsOff.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			try {
				while (!stopRunning) {
					cam.setParameters(paramsOn);
					cam.startPreview();
					Thread.sleep(freq);
					cam.setParameters(paramsOff);
					cam.startPreview();
					Thread.sleep(freq);

				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Frees only the hold-to-light handle; laserCamera is released separately.
	 */
	private void releaseCameraAndPreview() {

		if (cam != null) {
			cam.release();
			cam = null;
		}
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		// Back turns the laser off and resets its icon but leaves laserClicks unchanged.
		laser.setImageResource(R.drawable.off);
		if (laserCamera != null) {
			laserCamera.stopPreview();
			laserCamera.release();
			laserCamera = null;
		}

	}
}
