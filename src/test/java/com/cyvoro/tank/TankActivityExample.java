/*
 * Drives one TankActivity through the calls the Unity game can make, roughly in session order: SDK
 * login, floating icon, pay, scene reports, account change and logout, QQ and WeChat login and
 * share, clipboard, then the back key and exit. It asserts nothing; the result is only the output
 * printed by ZSwanCore, Tencent, the WeChat API and UnityPlayer.UnitySendMessage.
 */
package com.cyvoro.tank;

import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import com.tg.tkppp.m4399.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the game's activity under Robolectric and plays the Unity game's part: each job's answer is printed. */
@RunWith(RobolectricTestRunner.class)
public class TankActivityExample {

    @Test
    public void run() {
        TankActivity game = Robolectric.buildActivity(TankActivity.class).setup().get();
        game.TGLogin();
        game.TGShowFolatcent();
        game.TGHideFloatcent();
        game.TGPay();
        game.TGAnalyze("loginServerBefore", "1", "S1", "7", "Tank", "3", "1477895887", "1477895887");
        game.TGAnalyze("enterGameView", "1", "S1", "7", "Tank", "3", "1477895887", "1477895887");
        game.TGChangeAccount();
        game.TGLogOut();
        game.QQConnectLogin();
        game.QQConnectShareText("http://example.com", "Tank", "Come and play", "http://example.com/icon.png");
        game.CopyTextToClipBoard("invite code 42");
        game.WXShare("http://example.com", "Tank", "Come and play", "http://example.com/icon.png");
        game.WXLogin();
        // WXLogin makes the WeChat API start WXEntryActivity with the login answer. Robolectric
        // only records that start, so the recorded intent is taken from the shadow and the entry
        // activity is built with it by hand; that is what sends the WXCode message to Unity.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        // A back press is sent as a key-down and then a key-up, as a real press would arrive.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        game.TGDidExitGame();
    }
}
