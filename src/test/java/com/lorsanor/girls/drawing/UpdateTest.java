/*
 * Exercises AppUpdateHelper.checkUpdate against a server data file written for each test, where
 * versionCode 2 is expected to count as newer than the installed app. The tests cover the dialog
 * shown when the game screen opens, the market styles 1 and 2, toasts for no update and for an
 * unreadable server only when asked, a forced update that can't be cancelled and ends the process,
 * and style 3 downloading with no dialog.
 */
package com.lorsanor.girls.drawing;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.weltaria.common.helpers.AppUpdateHelper;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private Activity game;

    /** Points the stand-in server at a data file of the test's. */
    static void server(String data) throws Exception {
        // MobclickAgent.getConfigParams opens the file named by stub.server on every call, so
        // writing a new file and pointing the property at it switches the data at once.
        File file = File.createTempFile("server", ".properties");
        file.deleteOnExit();
        Files.writeString(file.toPath(), data);
        System.setProperty("stub.server", file.getPath());
    }

    @Before
    public void startGame() throws Exception {
        server("versionCode=2\nupdateLog=New pictures\npath=http://localhost/drawing.apk\n");
        // Opening the game screen already runs checkUpdate(this, false, 0), so each test begins
        // with that dialog shown.
        game = StartApp.next(StartApp.launch());
    }

    @After
    public void restore() {
        // System properties and ForceUpdate are static and outlive the test in the JVM, so both
        // are reset here.
        System.clearProperty("stub.server");
        AppUpdateHelper.ForceUpdate = false;
    }

    private AlertDialog check(boolean bShowExceptMsg, int style) {
        AppUpdateHelper.checkUpdate(game, bShowExceptMsg, style);
        // Idling runs the work the check posted to the main looper, so its dialog or toast exists
        // before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        // This is the process's latest alert dialog, which may be an earlier one when this check
        // showed none.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DownloadManager.Request download() {
        DownloadManager manager = game.getSystemService(DownloadManager.class);
        // Exactly one download request is expected, so a test that ends up downloading twice fails
        // here.
        assertEquals(1, shadowOf(manager).getRequestCount());
        return shadowOf(manager).getRequest(0);
    }

    @Test
    public void gameScreenOffersTheNewerVersionAndUpdateNowDownloadsIt() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New pictures", shadowOf(dialog).getMessage());
        click(dialog, BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        assertEquals("http://localhost/drawing.apk", shadowOf(download()).getUri().toString());
        // Without ForceUpdate, choosing to update must leave the process running.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void marketStylesOpenTheMarket() {
        // Style 1: the positive button opens this package's market page instead of downloading.
        click(check(false, 1), BUTTON_POSITIVE);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + game.getPackageName(), intent.getDataString());

        // Style 2's dialog carries a neutral button labelled with the directupdate string.
        assertEquals(game.getString(R.string.directupdate), check(false, 2).getButton(BUTTON_NEUTRAL).getText());
    }

    @Test
    public void noUpdateAndTimeOutToastOnlyWhenAsked() throws Exception {
        // versionCode 1 is expected to count as no newer version; this file has no updateLog or
        // path.
        server("versionCode=1\n");
        check(false, 0);
        // With bShowExceptMsg false, a no-update answer shows no toast.
        assertEquals(0, ShadowToast.shownToastCount());
        check(true, 0);
        assertEquals(game.getString(R.string.UMNoUpdate), ShadowToast.getTextOfLatestToast());

        // A file that can't be opened makes getConfigParams return null, so the version can't be
        // parsed and the check reports a time-out.
        System.setProperty("stub.server", "missing.properties");
        check(false, 0);
        // Still one toast, the earlier one, so a time-out stays silent without bShowExceptMsg.
        assertEquals(1, ShadowToast.shownToastCount());
        check(true, 0);
        assertEquals(game.getString(R.string.UMOuttime), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forceUpdateCannotBeCancelledAndExitsTheApp() {
        AppUpdateHelper.ForceUpdate = true;
        AlertDialog dialog = check(false, 2);
        // The forced dialog is not cancelable, so Back can't dismiss it.
        assertFalse(shadowOf(dialog).isCancelable());
        // Under ForceUpdate the negative button ends the process.
        click(dialog, BUTTON_NEGATIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void silentStyleDownloadsWithoutDialog() {
        // Counts every dialog shown so far, the game screen's included, so only dialogs opened by
        // this check change the number.
        int dialogs = ShadowDialog.getShownDialogs().size();
        check(false, 3);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // download() asserts exactly one request, made with no dialog shown.
        download();
    }
}
