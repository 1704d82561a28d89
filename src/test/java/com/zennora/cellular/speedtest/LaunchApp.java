/*
 * Drives the app under Robolectric through its first screen change and prints what it shows;
 * nothing is asserted, so it fails only when a step throws. launch resolves the launcher intent
 * and builds that activity, then lets three seconds of main-looper time pass so its timer can
 * fire. It then builds whatever activity the first one asked to start, and printTexts walks that
 * activity's view tree.
 */
package com.zennora.cellular.speedtest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the launcher does: the manifest's MAIN/LAUNCHER activity, its timer run out,
 * then the screen it opens, whose name and visible texts are printed and whose window is written
 * to target/&lt;name&gt;.png. Run it with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity first = start(launch);
        // idleFor moves the looper's fake clock forward and runs every post that comes due, so a
        // delayed start fires with no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // getNextStartedActivity hands back the intent the first screen passed to startActivity;
        // start needs it non-null and naming a component.
        Activity next = start(shadowOf(first).getNextStartedActivity());
        String name = next.getClass().getSimpleName();
        System.out.println("Screen: " + name);
        printTexts(next.getWindow().getDecorView());
        View window = next.getWindow().getDecorView();
        // setup() has already laid out the window, so these are real sizes; a zero size would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        String png = "target/" + name + ".png";
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png);
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        // The class is loaded from the component name, and the unchecked cast assumes it is an
        // Activity.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is hidden, so hidden subtrees are skipped
        // whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
