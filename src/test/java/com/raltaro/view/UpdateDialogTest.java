/*
 * Points the update check at a temporary release description before each test, opens MainActivity,
 * and checks the update dialog it shows: its texts, the ignore-and-cancel path, and the
 * download-then-install path. UmengUpdateAgent reads the system property raltaro.update when the
 * check runs, so the property must be set before openMain and cleared afterwards so that later
 * tests see no release.
 */
package com.raltaro.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.raltaro.AppTestBase;
import com.raltaro.R;
import com.raltaro.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The update dialog opened by the main screen's update check. */
public class UpdateDialogTest extends AppTestBase {

    @Rule public TemporaryFolder dir = new TemporaryFolder();
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newerRelease() throws Exception {
        // The release file is 2048 zero bytes, which the dialog shows as 2.0 KB (2048 / 1024).
        Files.write(dir.newFile("r.apk").toPath(), new byte[2048]);
        File props = dir.newFile("release.properties");
        // version_code 3 must be higher than the installed app's version code, or the check
        // reports no update. file is relative: r.apk is not found from the working folder, so it
        // is resolved against this folder.
        Files.write(props.toPath(), "version=1.3\nversion_code=3\nupdate_log=fixes\nfile=r.apk\n".getBytes());
        System.setProperty("raltaro.update", props.getPath());
    }

    @After
    public void noRelease() {
        System.clearProperty("raltaro.update");
    }

    static Dialog openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets the update check finish and the fragment transaction commit. null means no
        // fragment was added under the tag updateDialog.
        shadowOf(Looper.getMainLooper()).idle();
        UpdateDialog fragment = (UpdateDialog) main.getFragmentManager().findFragmentByTag("updateDialog");
        return fragment == null ? null : fragment.getDialog();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void showsReleaseAndCancelWithIgnoreSilencesNextCheck() {
        Dialog dialog = openMain();
        assertEquals(app.getString(R.string.update_new_version) + "1.3", text(dialog, R.id.update_new_version));
        assertEquals(app.getString(R.string.update_app_size) + "2.0 KB", text(dialog, R.id.update_app_size));
        assertEquals(app.getString(R.string.update_content) + "fixes", text(dialog, R.id.update_content));
        // Ignore is clicked before cancel so that version 1.3 is stored as ignored. That makes the
        // second openMain below find no dialog.
        dialog.findViewById(R.id.update_check_ignore).performClick();
        dialog.findViewById(R.id.update_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, dialog.isShowing());
        assertNull(openMain());
    }

    @Test
    public void okDownloadsThenInstallsAndInstallsAtOnceWhenDownloaded() {
        openMain().findViewById(R.id.update_ok).performClick();
        // The copy runs on a background thread, so nothing is started right after the click.
        // idleUntil waits for the install, which is posted back to the main looper.
        assertNull(shadowOf(app).peekNextStartedActivity());
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install data points at the downloaded copy, whose length must equal the 2048-byte
        // release.
        assertEquals(2048, new File(install.getData().getPath()).length());
        // The second OK finds the file already downloaded and starts the install at once, with the
        // same file URI and no new copy.
        openMain().findViewById(R.id.update_ok).performClick();
        assertEquals(install.getData(), shadowOf(app).getNextStartedActivity().getData());
    }
}
