/*
 * Shows images for other store apps plus an exit image. Each app image calls RateApp with a fixed
 * package name, and the exit image finishes the activity. MainAc opens this screen when back is
 * pressed there.
 */
package com.cytalor.flashlightnewwest;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class BackApp extends Activity {
	ImageView imageView1, imageView2, imageView3, imageView4, imageView5,
			imageView6, imageexit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.back_layout);

		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView2 = (ImageView) findViewById(R.id.imageView2);
		// The view ids don't follow the field numbers: imageView3 uses imageView10, and imageexit
		// uses imageView8.
		imageView3 = (ImageView) findViewById(R.id.imageView10);
		imageView4 = (ImageView) findViewById(R.id.imageView4);
		imageView5 = (ImageView) findViewById(R.id.imageView5);
		imageView6 = (ImageView) findViewById(R.id.imageView6);
		imageexit = (ImageView) findViewById(R.id.imageView8);

		imageexit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// MainAc finishes itself after starting this screen, so finishing here does not
				// return to it.
				finish();
			}
		});

		imageView1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				RateApp("com.biggestmanapp.scareyourfrieendjoke");

			}
		});
		imageView2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				RateApp("com.biggestmanapp.orgplaybigman");

			}
		});
		imageView3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				RateApp("com.biggmonkeyapp.motosimgame");

			}
		});
		imageView4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				RateApp("com.mukubleapp.flowersappm");

			}
		});
		imageView5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				RateApp("com.biggestmanapp.lasersaberfree");

			}
		});
		imageView6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				RateApp("com.cytalor.discolazerspeed");

			}
		});
	}

	/**
	 * Opens the package's store page through the market scheme. If no app handles that scheme, the
	 * ActivityNotFoundException is caught and the same page is opened on the web instead.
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
}
