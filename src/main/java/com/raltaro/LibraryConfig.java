/*
 * Compile-time constants naming the library package and marking this as a non-debug release build,
 * version code 25, name 2.0.0.
 */
package com.raltaro;

public final class LibraryConfig {
  public static final String LIBRARY_PACKAGE_NAME = "com.felipecsl.asymmetricgridview.library";
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 25;
  public static final String VERSION_NAME = "2.0.0";
}
