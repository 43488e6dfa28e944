/*
 * A Robolectric test that starts the app the way a launcher would. It looks up the manifest's
 * launch intent, builds and sets up that activity, runs pending main-thread work, and draws the
 * window's decor view into a bitmap. The bitmap is written as a PNG to target/start.png, and the
 * activity's class and size are printed.
 */
package com.solsanex.birthdayvideomaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Starts the manifest's launcher activity under Robolectric: mvn -q test -Dtest=Start */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // This is null when the manifest declares no launcher activity, in which case the next
        // line fails.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        // Runs the tasks posted to the main looper during setup, so the screenshot shows the
        // screen after that work is done.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects zero sizes, so the test fails here if the decor view was
        // never laid out.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + cls.getName() + " (" + decor.getWidth() + "x" + decor.getHeight()
                + "); screenshot: target/start.png");
    }
}
