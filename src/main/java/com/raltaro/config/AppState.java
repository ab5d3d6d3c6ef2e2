/*
 * Holds one process-wide mutable flag, false until some code sets it.
 */
package com.raltaro.config;

public class AppState {

	public static boolean enabled = false;

}
