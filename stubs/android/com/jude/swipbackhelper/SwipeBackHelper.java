// Stand-in for SwipeBackHelper: swipe from the left edge to close an activity. Each activity
// gets a SwipeBackPage in onCreate; onPostCreate wraps the window content in a SwipeBackLayout.
package com.jude.swipbackhelper;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class SwipeBackHelper {
    private static final Map<Activity, SwipeBackPage> pages = new HashMap<Activity, SwipeBackPage>();

    public static void onCreate(Activity activity) {
        pages.put(activity, new SwipeBackPage(activity));
    }

    public static SwipeBackPage getCurrentPage(Activity activity) {
        SwipeBackPage page = pages.get(activity);
        if (page == null) throw new IllegalStateException("SwipeBackHelper.onCreate was not called for " + activity);
        return page;
    }

    public static void onPostCreate(Activity activity) {
        getCurrentPage(activity).attach();
    }

    public static void onDestroy(Activity activity) {
        pages.remove(activity);
    }
}
