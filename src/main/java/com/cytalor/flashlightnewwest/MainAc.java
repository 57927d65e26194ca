/*
 * The colour picker and start screen. Each colour button stores its index in the static
 * colourIndex and opens ActivityPAge, which reads the index to choose its button image, light
 * image and sound. Other images open store pages through RateApp, the star one for this app's own
 * package, and back opens BackApp instead of leaving.
 */
package com.cytalor.flashlightnewwest;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

public class MainAc extends Activity implements View.OnClickListener {

	/**
	 * ActivityPAge reads this in onCreate and on every press, so it must be set before that
	 * activity starts.
	 */
	public static int colourIndex = 0;
	Button red, blue, green;
	ImageView star_app;
	ImageView rate, rate2, rate3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_lazer);

		star_app = (ImageView) findViewById(R.id.rate_star);

		star_app.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				RateApp(getApplicationInfo().packageName);

			}
		});

		rate = (ImageView) findViewById(R.id.rate);
		rate2 = (ImageView) findViewById(R.id.rate2);
		rate3 = (ImageView) findViewById(R.id.rate3);

		rate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				RateApp("com.biggestmanapp.djmusicmakerfre");

			}
		});

		rate2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				RateApp("com.cytalor.lasersaberfredom");

			}
		});
		rate3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				RateApp("com.biggestmanapp.orgplaybigman");

			}
		});
		blue = (Button) findViewById(R.id.button_blue);
		red = (Button) findViewById(R.id.button_red);
		green = (Button) findViewById(R.id.button_green);

		blue.setOnClickListener(this);
		red.setOnClickListener(this);

		green.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		// Each branch sets the index before startActivity, so the new screen gets the chosen
		// colour; a view with any other id does nothing.
		if (v.getId() == R.id.button_blue) {
			colourIndex = 2;
			Intent i = new Intent(this, ActivityPAge.class);
			startActivity(i);
		} else if (v.getId() == R.id.button_green) {
			colourIndex = 1;
			Intent i = new Intent(this, ActivityPAge.class);
			startActivity(i);
		} else if (v.getId() == R.id.button_red) {
			colourIndex = 0;

			Intent i = new Intent(this, ActivityPAge.class);
			startActivity(i);
		}

	}

	/**
	 * Tries the market scheme first and falls back to the web store page when no app handles it.
	 */
	void RateApp(String appPackageName) {

		try {
			Uri uri = Uri.parse("market://details?id=" + appPackageName);
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
		}

	}

	@Override
	public void onBackPressed() {

		Intent i = new Intent(this, BackApp.class);
		// FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing BackApp in the task.
		// finish then removes this screen, so back from BackApp does not return here.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}

}
