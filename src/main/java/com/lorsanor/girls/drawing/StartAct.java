/*
 * Splash activity built on WelcomeAct: it starts the ad manager after the parent's controls are
 * set up, marks startup as ready at once, and opens GameAct whether startup succeeds or fails.
 */
package com.lorsanor.girls.drawing;

import android.view.KeyEvent;

import com.weltaria.ad.AdsManager;
import com.weltaria.common.UserApp;
import com.weltaria.common.act.WelcomeAct;

public class StartAct extends WelcomeAct {
    @Override
    protected void initControls() {
        super.initControls();
        AdsManager adsManager = AdsManager.getInstance();
        adsManager.initAds(this);
    }

    @Override
    public void initAppTask() {
        // Sets the inherited readiness flag straight away, with no other startup work.
        bIsInitReady = 1;
    }

    @Override
    public void initSuccess() {
        UserApp.startActivity(this, GameAct.class, true, null);
    }

    @Override
    public void initFail() {
        // On failure the game still opens, unless the splash is already finishing.
        if (!isFinishing()) {
            UserApp.startActivity(this, GameAct.class, true, null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so it cannot leave the splash; other keys go to WelcomeAct.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
