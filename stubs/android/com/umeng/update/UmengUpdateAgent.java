// Stand-in for Umeng update: no update server here. The newest release is described by the
// properties file (UTF-8) named by the system property "raltaro.update", with the keys
// version, version_code, update_log and file (path of the release package; a relative path is
// also tried against the properties file's folder). "Downloading" copies that file.
package com.umeng.update;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Properties;

public class UmengUpdateAgent {
    private static boolean deltaUpdate, autoPopup = true;
    private static UmengUpdateListener listener;

    public static void setDeltaUpdate(boolean delta) { deltaUpdate = delta; }

    public static void setUpdateAutoPopup(boolean popup) { autoPopup = popup; }

    public static void setUpdateListener(UmengUpdateListener l) { listener = l; }

    /** Reports to the listener, on the calling thread. */
    public static void update(Context context) {
        UpdateResponse r = readRelease();
        int status = r != null && r.version_code > installedVersionCode(context) ? 0 : 1;
        if (listener != null) listener.onUpdateReturned(status, status == 0 ? r : null);
    }

    private static UpdateResponse readRelease() {
        String name = System.getProperty("raltaro.update");
        if (name == null) return null;
        File props = new File(name);
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(props)) {
            p.load(new InputStreamReader(in, "UTF-8"));
            File file = new File(p.getProperty("file", ""));
            if (!file.isFile() && !file.isAbsolute()) file = new File(props.getAbsoluteFile().getParentFile(), file.getPath());
            if (!file.isFile()) return null;
            UpdateResponse r = new UpdateResponse();
            r.version = p.getProperty("version");
            r.version_code = Integer.parseInt(p.getProperty("version_code", "0").trim());
            r.updateLog = p.getProperty("update_log", "");
            r.path = file.getAbsolutePath();
            r.target_size = String.valueOf(file.length());
            return r;
        } catch (Exception e) {
            return null;
        }
    }

    private static int installedVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("umeng_update", Context.MODE_PRIVATE);
    }

    public static boolean isIgnore(Context context, UpdateResponse r) {
        return r != null && r.version != null && r.version.equals(prefs(context).getString("ignore", null));
    }

    public static void ignoreUpdate(Context context, UpdateResponse r) {
        prefs(context).edit().putString("ignore", r.version).apply();
    }

    public static File downloadedFile(Context context, UpdateResponse r) {
        File dir = context.getExternalCacheDir();
        if (dir == null) dir = context.getCacheDir();
        return new File(dir, "update_" + r.version + ".apk");
    }

    /** Copies the release file on a background thread (via a ".part" file), then installs it. */
    public static void startDownload(Context context, final UpdateResponse r) {
        final Context app = context.getApplicationContext();
        final File target = downloadedFile(app, r);
        new Thread(new Runnable() {
            @Override
            public void run() {
                File part = new File(target.getPath() + ".part");
                try (InputStream in = new FileInputStream(r.path); OutputStream out = new FileOutputStream(part)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                } catch (Exception e) {
                    part.delete();
                    Log.e("UmengUpdateAgent", "download failed: " + e);
                    return;
                }
                if (!part.renameTo(target)) {
                    part.delete();
                    Log.e("UmengUpdateAgent", "download failed: cannot write " + target);
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() { startInstall(app, target); }
                });
            }
        }, "UmengUpdateDownload").start();
    }

    public static void startInstall(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
