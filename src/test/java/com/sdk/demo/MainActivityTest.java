/*
 * Checks the SDK demo screen MainActivity under Robolectric by tapping its buttons and reading
 * what it and ZSwanCore print. setUp redirects System.out before building the activity, so
 * start-up output is captured. tap clears that buffer, clicks a view by id and returns only what
 * the click printed. tearDown restores the console.
 */
package com.sdk.demo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.tg.tkppp.m4399.R;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Kept from before setUp replaces System.out, so tearDown can restore it.
     */
    private final PrintStream console = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        System.setOut(new PrintStream(printed, true));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        System.setOut(console);
    }

    /** Taps the button and returns what was printed since the last tap. */
    private String tap(int id) {
        // Reset before the click so the result holds only this tap's output.
        printed.reset();
        activity.findViewById(id).performClick();
        return printed.toString();
    }

    @Test
    public void startUpShowsTheButtonsAndInitialisesTheSdk() {
        for (int id : new int[] {R.id.loginBtn, R.id.changeAccountBtn, R.id.payBtn, R.id.logoutaccount, R.id.logoutBtn,
                R.id.loginserver, R.id.logincreate, R.id.loginRoleLevel, R.id.loginRoleInfo, R.id.loginServerBefore,
                R.id.entryGameView}) {
            assertNotNull(activity.findViewById(id));
        }
        // The init line, the success text and a line "true" must appear consecutively, in that
        // order.
        assertTrue(printed.toString().contains("ZSwanCore.init com.sdk.demo.MainActivity\n初始化成功\ntrue\n"));
    }

    @Test
    public void loginButtonLogsInAndShowsTheIcon() {
        String text = tap(R.id.loginBtn);
        // Order matters: the floating icon is shown only after the login success text.
        assertTrue(text.contains("ZSwanCore.login\n登陆成功\nZSwanCore.showFolatcent"));
    }

    @Test
    public void payButtonSendsATimeStampedOrder() {
        String text = tap(R.id.payBtn);
        // (?s) lets .* cross line breaks in the printed map. gameOrder must be 13 digits, and the
        // line after must be the pay-failure text, since ZSwanCore answers 0 unless setPaying was
        // called.
        assertTrue(text, text.matches("(?s)ZSwanCore.pay \\{.*gameOrder=\\d{13}.*\\}\n支付失败\n"));
    }

    @Test
    public void exitButtonExits() {
        assertTrue(tap(R.id.logoutBtn).contains("ZSwanCore.exitGame\n退出成功"));
    }

    @Test
    public void onlyTheFirstPressOfBackExits() {
        printed.reset();
        // KeyEvent(downTime, eventTime, action, code, repeat) with repeat 0 is a first press,
        // which must start the SDK exit.
        activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        assertTrue(printed.toString().contains("ZSwanCore.exitGame\n退出成功"));
        printed.reset();
        // The same press with repeat count 1, an auto-repeat, must not call exitGame again.
        activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
        assertFalse(printed.toString().contains("ZSwanCore.exitGame"));
    }

    @Test
    public void logOutButtonLogsOut() {
        assertTrue(tap(R.id.logoutaccount).contains("ZSwanCore.zhuxiao\n注销成功"));
    }

    @Test
    public void changeAccountButtonShowsTheIcon() {
        assertTrue(tap(R.id.changeAccountBtn).contains("ZSwanCore.changeAccount\nZSwanCore.showFolatcent\n切换账号成功"));
    }

    @Test
    public void sceneButtonsReportTheirScenes() {
        String full = tap(R.id.loginserver);
        // loginServer carries the full payload: the seven role fields plus vip=1.
        assertTrue(full.startsWith("ZSwanCore.sendInfoAboutGame loginServer {"));
        for (String field : new String[] {"serverId=1", "serverName=风云再起", "roleid=3", "rolename=啦啦", "roleLevel=2",
                "roleCTime=1477895887", "roleLevelMTime=1477895887", "vip=1"}) {
            assertTrue(field, full.contains(field));
        }
        assertTrue(tap(R.id.logincreate).startsWith("ZSwanCore.sendInfoAboutGame createRoleInfo {"));
        assertTrue(tap(R.id.loginRoleLevel).startsWith("ZSwanCore.sendInfoAboutGame postRoleLevel {"));
        // Exact match: loginServerBefore sends only serverId.
        assertTrue(tap(R.id.loginServerBefore).equals("ZSwanCore.sendInfoAboutGame loginServerBefore {serverId=1}\n"));
        assertTrue(tap(R.id.entryGameView).startsWith("ZSwanCore.sendInfoAboutGame enterGameView {"));
        // The loginRoleInfo button prints nothing at all.
        assertTrue(tap(R.id.loginRoleInfo).isEmpty());
    }

    @Test
    public void lifecycleIsForwardedToTheSdk() {
        activity.onWindowFocusChanged(true);
        controller.configurationChange(new Configuration(activity.getResources().getConfiguration()));
        controller.newIntent(new Intent("again"));
        activity.onActivityResult(8, 1, null);
        controller.pause().stop().restart().start().resume().pause().stop().destroy();
        // Read without clearing, so calls printed during setUp count too.
        String text = printed.toString();
        for (String call : new String[] {"onStart", "onResume", "onWindowFocusChanged true", "onConfigurationChanged",
                "onNewIntent", "onActivityResult 8 1", "onPause", "onStop", "onRestart", "onDestroy"}) {
            assertTrue(call, text.contains("ZSwanCore." + call));
        }
    }
}
