/*
 * Exposes the app's custom permission name as a compile-time string constant.
 */
package com.selvalin.yjy;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.selvalin.yjy.permission.JPUSH_MESSAGE";
  }
}
