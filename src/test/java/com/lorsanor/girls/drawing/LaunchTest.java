/*
 * Checks the splash screen: a Back press during it neither closes it nor starts anything, and only
 * after the full SPLASH_TIME does it open GameAct and finish.
 */
package com.lorsanor.girls.drawing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.weltaria.common.act.WelcomeAct;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void splashSwallowsBackThenOpensGameAfterSplashTime() throws Exception {
        long created = SystemClock.uptimeMillis();
        Activity splash = StartApp.launch();
        assertTrue(splash instanceof StartAct);
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Idles to one millisecond before the delayed start, counted from just before launch, so
        // the splash timer is not yet due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + WelcomeAct.SPLASH_TIME - 1 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // next lets a further SPLASH_TIME pass, which carries the clock past the deadline.
        assertTrue(StartApp.next(splash) instanceof GameAct);
        assertTrue(splash.isFinishing());
    }
}
