/*
 * Loads native library raltaro at class load; getRaltaroAddress runs natively.
 */
package com.raltaro.jni;

public class Raltaro {
	
	static {
        System.loadLibrary("raltaro");
    }
	
	public static native String getRaltaroAddress();

}
