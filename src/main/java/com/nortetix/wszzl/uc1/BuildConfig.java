package com.nortetix.wszzl.uc1;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
