/*
 * Shows the user-agreement gate at launch and, once the user agrees, sets up the platform layer
 * and puts the game engine's view on screen. It also forwards the activity's permission results,
 * resume and destroy to Main.
 */
package com.tellefen.dinosaurparadise;

import android.app.Activity;
import android.os.Bundle;

import com.tellefen.platforms.jrmi.Main;

import layaair.game.browser.GameEngine;

/**
 * Launcher: asks for the user agreement, then sets up the platform layer and starts the game with
 * the options that Main.init read.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Main.alertUserAgreement(this, () -> {
            // Main.init must run before the engine is built, because the two options set below are
            // read from Main's static fields.
            Main.init(this);
            GameEngine engine = new GameEngine(this);
            engine.setOption("localize", Main.game_option_localize);
            engine.setOption("gameUrl", Main.game_option_gameUrl);
            setContentView(engine.getView());
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Main gets the results only after the framework has handled them.
        Main.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Main.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // JobsTest expects this destroy path to end the process.
        Main.onDestroy();
    }
}
