/*
 * Drives the app's screens under Robolectric as the system would. launch resolves the launcher
 * activity, next advances the clock past the splash delay and builds whatever activity the splash
 * asked for, and start takes each through its lifecycle and drains the main looper. The start test
 * walks launch then next and prints each screen's visible leaf views, then any dialog still
 * showing and the latest toast.
 */
package com.lorsanor.girls.drawing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltaria.common.act.WelcomeAct;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric, its host here (mvn test -Dtest=StartApp), and prints what
 * each screen shows. The tests start the app through it too.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /** Starts the activity that the manifest names for MAIN/LAUNCHER. */
    static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The resolved class name is loaded by reflection, so no launcher class is named at
        // compile time.
        return start(intent, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
    }

    /** Lets the splash time pass and starts the activity that the splash asked for. */
    static Activity next(Activity splash) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WelcomeAct.SPLASH_TIME));
        // getNextStartedActivity takes the intent off the splash's queue; if the splash started
        // nothing, intent is null and the next line throws.
        Intent intent = shadowOf(splash).getNextStartedActivity();
        return start(intent, intent.getComponent().getClassName());
    }

    private static Activity start(Intent intent, String name) throws Exception {
        // setup() runs create, start, post-create, resume and visible, so the activity is on
        // screen when returned.
        Activity act = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        // Runs tasks posted during startup that are already due; delayed ones, like the splash
        // timer, stay pending because idle() does not move the clock.
        shadowOf(Looper.getMainLooper()).idle();
        return act;
    }

    @Test
    public void start() throws Exception {
        Activity splash = launch();
        show(splash);
        show(next(splash));
    }

    private static void show(Activity act) {
        System.out.println("Screen " + act.getClass().getSimpleName() + (act.isFinishing() ? " (finishing)" : ""));
        show(act.getWindow().getDecorView(), "  ");
        // The latest dialog is process-wide, so one opened by an earlier screen is printed again
        // under a later screen while it still shows.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  Dialog" + (shadowOf(dialog).isCancelable() ? "" : " (not cancelable)"));
            show(dialog.getWindow().getDecorView(), "    ");
        }
        // The toast is the latest of the whole run, not necessarily one from this screen.
        if (ShadowToast.getLatestToast() != null)
            System.out.println("  Toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
    }

    private static void show(View view, String indent) {
        // A GONE or INVISIBLE view is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Groups print nothing themselves; only their leaf views are listed, all at the same
        // indent.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                show(((ViewGroup) view).getChildAt(i), indent);
        } else {
            System.out.println(indent + view.getClass().getSimpleName() + (view.isEnabled() ? "" : " (not enabled)")
                    + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
        }
    }
}
