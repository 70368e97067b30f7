/*
 * Builds the game screen around its video button: a click asks AdsManager for a rewarded video,
 * and each creation also runs an update check through AppUpdateHelper.
 */
package com.lorsanor.girls.drawing;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.weltaria.ad.AdsManager;
import com.weltaria.common.helpers.AppUpdateHelper;
import com.weltaria.game.UserGameHelper;

/**
 * The game screen; the game's engine and drawing scenes are not part of this code.
 */
public class GameAct extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout.game);
        View videoButton = findViewById(Res.id.video_button);
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdsManager.getInstance().showVideo(GameAct.this);
            }
        });
        // UserGameHelper keeps this view and at once hides, greys or enables it from the video
        // status it has stored.
        UserGameHelper.setVideoButton(videoButton);
        AppUpdateHelper.checkUpdate(this, false, 0);
    }
}
