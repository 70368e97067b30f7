package com.lorsanor.girls.drawing;

/**
 * Application class; onCreate only delegates to the com.weltaria GameApp base class.
 */
public class GameApp extends com.weltaria.game.GameApp{
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
