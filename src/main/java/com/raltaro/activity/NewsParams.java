/*
 * A string map of parameters that carries the MainActivity that built it, so both travel as one
 * object.
 */
package com.raltaro.activity;

import java.util.HashMap;

/**
 * String map that also holds the activity it was created for.
 */
class NewsParams extends HashMap<String, String> {

    final MainActivity activity;

    NewsParams(MainActivity activity) {
        this.activity = activity;
    }
}
