// Stand-in for Umeng push: its log helper, handing to android.util.Log (null messages allowed).
package com.umeng.common.message;

public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(String.valueOf(tag), String.valueOf(msg));
    }
}
