package com.raltaro.activity;

import java.util.HashMap;

/**
 * String map that also holds the activity it was created for.
 */
class ParamsMap2 extends HashMap<String, String> {

    final MainActivity activity;

    ParamsMap2(MainActivity activity) {
        this.activity = activity;
    }
}
