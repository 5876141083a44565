package com.briletia.fsseasons2;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
