package com.weltaria.game;

import com.weltaria.common.UserApp;

/**
 * Application base of the games: all it needs is UserApp's.
 */
public class GameApp extends UserApp {
}
