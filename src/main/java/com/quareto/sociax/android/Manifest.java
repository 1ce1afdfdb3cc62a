package com.quareto.sociax.android;

public final class Manifest {
  /**
   * The permission name is prefixed with the application id com.landevik.
   */
  public static final class permission {
    /** Permission to receive JPush messages. */
    public static final String JPUSH_MESSAGE="com.landevik.permission.JPUSH_MESSAGE";
  }
}
