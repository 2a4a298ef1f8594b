/*
 * Drives one launch through AppRunner and prints, for each of three screens, the screenshot path
 * and the visible texts. The rule starts the server before the test body runs. The splash is given
 * real time to load, and then the looper clock moves three seconds so the app starts the main
 * activity. The latest dialog is taken as the first-run agreement and accepted, and the test waits
 * for the home feed to hold items before the last screenshot.
 */
package com.welraria.suembroidery;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.welraria.suembroidery.activities.MainActivity;
import com.welraria.suembroidery.widget.view.SimpleRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The app's start under Robolectric: splash, home, the first-run agreement, then the home feed.
 * Each screen's visible texts are printed and a screenshot saved under target/screens.
 * Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Its before() runs ahead of the test and sets the suembroidery.api property, so the first
     * line of output shows the address the app uses.
     */
    @Rule
    public final AppRunner runner = new AppRunner();

    @Test
    public void start() throws Exception {
        System.out.println("Server: " + System.getProperty("suembroidery.api"));
        Activity splash = runner.launch();
        // Real time passes while the looper runs, so background work such as images can finish
        // before the splash is drawn.
        AppRunner.settle(Duration.ofSeconds(1));
        show(splash, "1-splash");
        // Moving the looper clock three seconds lets the splash's delayed work run, and that work
        // records the start of the next activity.
        AppRunner.advance(Duration.ofSeconds(3));
        Activity main = runner.follow();
        // The result is cast to AlertDialog without a check, so this test relies on the agreement
        // showing on this launch, because it does not record the agreement first.
        Dialog agreement = ShadowDialog.getLatestDialog();
        show(agreement.getWindow().getDecorView(), main.getClass().getSimpleName() + " agreement dialog", "2-agreement");
        ((AlertDialog) agreement).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SimpleRecyclerView feed = main.findViewById(R.id.rv_home);
        // Spins the looper for up to 20 seconds until the feed's adapter exists and has at least
        // one item.
        AppRunner.waitFor("the home feed", () -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 0);
        // Gives feed images two real seconds to load before the screenshot.
        AppRunner.settle(Duration.ofSeconds(2));
        show(main, "3-home");
        assertTrue(main instanceof MainActivity);
    }

    /**
     * The screen name printed is the activity's simple class name.
     */
    private static void show(Activity activity, String file) throws Exception {
        show(activity.getWindow().getDecorView(), activity.getClass().getSimpleName(), file);
    }

    /**
     * The screenshot is saved before the texts are read, and texts() skips any view that is not
     * VISIBLE.
     */
    private static void show(android.view.View decorView, String screen, String file) throws Exception {
        System.out.println("== " + screen + " (" + AppRunner.screenshot(decorView, file) + ")");
        for (String text : AppRunner.texts(decorView)) {
            System.out.println("   " + text);
        }
    }
}
