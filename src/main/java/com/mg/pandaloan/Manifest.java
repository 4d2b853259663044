/*
 * Declares one app-specific permission name as a string constant, nested in permission.
 */
package com.mg.pandaloan;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.smcf.enouthpurse.permission.JPUSH_MESSAGE";
  }
}
