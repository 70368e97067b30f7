/*
 * Tests the rewarded video from the game screen's button: a ready video plays and toasts the
 * reward, ShowVideoAd off keeps the button gone, and a MARKET_NO_VIDEO version type keeps it gone
 * until NO_VIDEO_DAY days after the first ad start. Network failures grey the button until
 * rotation steps bring it back ready, and the fifth round of failures hides it. Before each test
 * all static ad state is reset, because Robolectric keeps static fields from one test to the next.
 */
package com.lorsanor.girls.drawing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.weltaria.ad.AdsConstant;
import com.weltaria.ad.AdsManager;
import com.weltaria.ad.VideoManager;
import com.weltaria.ad.VideoPlatType;
import com.weltaria.common.UserApp;
import com.weltaria.game.UserGameHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    /**
     * Milliseconds in a day, 24 * 60 * 60 * 1000 = 86,400,000, used to move the stored first ad
     * start back.
     */
    private static final long DAY = 24 * 60 * 60 * 1000;
    private static final Duration ROTATION = Duration.ofSeconds(20);
    /** The ad network's callbacks; all VideoManager state is static, so any instance takes them. */
    private final VideoManager network = new VideoManager();

    /** The ad state is static and outlives a test in Robolectric's sandbox: each test starts as a new process. */
    @Before
    public void newProcess() throws Exception {
        // Only non-final statics are reset, since final ones can't be set through reflection; ints
        // become 0, booleans false, everything else null.
        for (Class<?> cls : new Class<?>[] {VideoManager.class, UserGameHelper.class, AdsManager.class})
            for (Field field : cls.getDeclaredFields())
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    // Clearing AdsManager.instance makes getInstance build a fresh AdsManager with
                    // a new VideoManager, and the button and status in UserGameHelper start over
                    // as null and 0.
                    field.set(null, field.getType() == int.class ? (Object) 0 : field.getType() == boolean.class ? (Object) false : null);
                }
    }

    @After
    public void restore() {
        // ShowVideoAd is a public static switch read by name, so it is restored by hand.
        AdsConstant.ShowVideoAd = true;
        System.clearProperty("stub.server");
    }

    private static View videoButton() throws Exception {
        // Each call goes through the splash again and builds a new game screen, whose button
        // UserGameHelper then takes over.
        return StartApp.next(StartApp.launch()).findViewById(R.id.video_button);
    }

    private static void assertStatus(int status, View button) {
        // Follows UserGameHelper's mapping: status 0 is GONE and any other status is VISIBLE; only
        // 2 is enabled.
        assertEquals(status == 0 ? View.GONE : View.VISIBLE, button.getVisibility());
        assertEquals(status == 2, button.isEnabled());
    }

    @Test
    public void readyButtonPlaysTheVideoAndGivesTheReward() throws Exception {
        View button = videoButton();
        assertStatus(2, button);
        // The click goes through AdsManager.showVideo; a loaded video plays, rewards and closes,
        // which ends in the reward toast.
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(button.getContext().getString(R.string.video_reward), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showVideoAdOffKeepsTheButtonGone() throws Exception {
        // Switched off before launch, so the whole ad start runs without it.
        AdsConstant.ShowVideoAd = false;
        assertStatus(0, videoButton());
    }

    @Test
    public void noVideoVersionHidesVideosForNoVideoDays() throws Exception {
        UpdateTest.server("NO_VIDEO_DAY=2\n");
        UserApp app = UserApp.curApp();
        // Sets the manifest meta-data APP_VER_TYPE that UserApp.getAppVerType reads.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("APP_VER_TYPE", "MARKET_NO_VIDEO");
        assertStatus(0, videoButton());
        // initAds stored the first ad start only because the preference was empty, and later
        // launches keep that value.
        long firstStart = Long.parseLong(app.getSharePrefParamValue("FIRST_INI_AD_TIME", ""));
        // One day back: 1 of the 2 days has passed, so the button stays gone.
        app.setSharePrefParamValue("FIRST_INI_AD_TIME", String.valueOf(firstStart - DAY));
        assertStatus(0, videoButton());
        // Two days back: NO_VIDEO_DAY is reached, and the video shows and is ready.
        app.setSharePrefParamValue("FIRST_INI_AD_TIME", String.valueOf(firstStart - 2 * DAY));
        assertStatus(2, videoButton());
    }

    @Test
    public void failuresGreyTheButtonAndRotationComesBackToReady() throws Exception {
        View button = videoButton();
        // The callbacks act on the shared static state, as if the network had reported a load
        // failure.
        network.onLoadFail(VideoPlatType.DianLe, "no fill");
        shadowOf(Looper.getMainLooper()).idle();
        assertStatus(1, button);
        network.onInitError(VideoPlatType.DianLe, "no network");
        shadowOf(Looper.getMainLooper()).idleFor(ROTATION);
        assertStatus(1, button); // SMVideoAdapter is missing
        // After a second rotation step the video is loaded again and the button ready.
        shadowOf(Looper.getMainLooper()).idleFor(ROTATION);
        assertStatus(2, button);
    }

    @Test
    public void tenFailedRotationsHideTheButton() throws Exception {
        View button = videoButton();
        // Each round fails initialisation and lets two rotation steps pass; rounds 1 to 4 end
        // ready, and the fifth, after ten steps in all, ends with the button gone.
        for (int i = 1; i <= 5; i++) {
            network.onInitError(VideoPlatType.DianLe, "no network");
            shadowOf(Looper.getMainLooper()).idleFor(ROTATION);
            shadowOf(Looper.getMainLooper()).idleFor(ROTATION);
            assertStatus(i < 5 ? 2 : 0, button);
        }
    }
}
