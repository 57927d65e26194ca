package com.cytalor.flashlightnewwest;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
