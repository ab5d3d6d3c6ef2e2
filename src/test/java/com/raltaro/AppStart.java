/*
 * Launches WelcomeActivity with a launcher intent and waits for it to finish. It then builds the
 * MainActivity it asked for and waits for the grid to fill before capturing screens. screen idles
 * the main looper and draws the decor view into a PNG. printTitles walks the view tree for views
 * with the id text.
 */
package com.raltaro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridView;
import com.raltaro.activity.MainActivity;
import com.raltaro.activity.welcome.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app the way a launcher does, with Robolectric playing Android and the stand-in
 * server answering: `mvn test -Dtest=AppStart`. Prints the titles on the main screen and writes
 * each screen to target/screens, the last after a tap on the first picture has flipped it to its
 * title.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        screen(welcome, "welcome");
        // Once the welcome screen is finishing, startNext takes the intent it started.
        idleUntil(welcome::isFinishing);
        MainActivity main = startNext(welcome, MainActivity.class);
        AsymmetricGridView grid = main.findViewById(R.id.listView);
        idleUntil(() -> grid.getChildCount() > 0);
        // A pause in real time gives work on other threads time to complete before the looper is
        // idled and the screen drawn.
        Thread.sleep(1500);
        idleUntil(() -> true);
        System.out.println("Titles on the main screen:");
        printTitles(grid);
        screen(main, "main");
        grid.getChildAt(0).findViewById(R.id.image).performClick();
        // One second of virtual time lets the flip run before the last capture.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        screen(main, "main-title");
    }

    private static void printTitles(View view) {
        // Depth-first walk: a view with the id text is printed and not descended into, and any
        // other ViewGroup is searched child by child.
        if (view.getId() == R.id.text) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTitles(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void screen(Activity activity, String name) throws Exception {
        // Pending main-looper work runs first, so the bitmap shows the current state.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. A width or height of zero makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs does nothing when the folder already exists, so repeated runs overwrite the same
        // files.
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written: target/screens/" + name + ".png");
    }
}
