package com.cytalor.flashlightnewwest;

/**
 * Parallel arrays indexed by MainAc.colourIndex: 0 red, 1 green, 2 blue. Keep all three the same
 * length and order.
 */
public class Const {

	public static int[] image = { R.drawable.button_for_red, 
			R.drawable.button_for_green,
			R.drawable.button_for_blue, };

	public static int[] lightImage = { R.drawable.red,
			R.drawable.green,R.drawable.blue
			 };

	// Sounds
	public static int[] sounds = { R.raw.red_sound, R.raw.green_sound,
			R.raw.blue_sound };
}
