/*
 * Checks what TankActivity does for each call from the Unity game and each SDK answer, under
 * Robolectric. It does this by reading what the activity and the ZSwanCore, Tencent, WeChat and
 * UnityPlayer classes print to System.out. setUp swaps System.out for an in-memory buffer before
 * building the activity, so start-up output is captured too. Most tests call out() once first to
 * drop earlier output, then read only what their own step printed. find asserts that a regex
 * matches and returns its first group, and tearDown puts the console back.
 */
package com.cyvoro.tank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mayisdk.msdk.ZSwanCore;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tg.tkppp.m4399.wxapi.WXEntryActivity;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TankActivityTest {

    /**
     * Prefix that UnityPlayer.UnitySendMessage prints for a message to the NativeCodeCallback
     * object; a full line is this plus the method name, a space and the message, e.g.
     * "UnitySendMessage NativeCodeCallback WXCode 1denied".
     */
    private static final String UNITY = "UnitySendMessage NativeCodeCallback ";

    /**
     * Taken when the test object is built, before setUp replaces System.out, so tearDown can
     * restore the real console.
     */
    private final PrintStream console = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private ActivityController<TankActivity> controller;
    private TankActivity activity;

    @Before
    public void setUp() {
        // Redirected before the activity is built, so the start-up test can see what onCreate
        // printed.
        System.setOut(new PrintStream(printed, true));
        controller = Robolectric.buildActivity(TankActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        System.setOut(console);
    }

    /** What was printed since the last call. */
    private String out() {
        String text = printed.toString();
        // Clearing after each read makes the next out() return only output printed after this
        // call.
        printed.reset();
        return text;
    }

    private static String find(String regex, String text) {
        Matcher m = Pattern.compile(regex).matcher(text);
        // Fails with the regex and the whole text in the message when nothing matches; callers
        // must give the regex exactly one capture group, since group(1) is returned.
        assertTrue(regex + " in " + text, m.find());
        return m.group(1);
    }

    @Test
    public void startUpRegistersWeChatWithTheConfiguredIdAndInitialisesTheSdk() throws Exception {
        // The first line of the ZWechat.cfg asset must equal WX_APP_ID, and start-up must have
        // registered that id with WeChat.
        String firstLine = new BufferedReader(new InputStreamReader(activity.getAssets().open("ZWechat.cfg"))).readLine();
        assertEquals(firstLine, TankActivity.WX_APP_ID);
        String text = out();
        assertTrue(text.contains("WeChat.registerApp " + firstLine));
        assertTrue(text.contains("Tencent.createInstance " + TankActivity.QQ_APP_ID));
        // ZSwanCore.init prints the class name of the activity it was given, then answers
        // InitCallback with code 1 at once.
        assertTrue(text.contains("ZSwanCore.init com.cyvoro.tank.TankActivity"));
        assertTrue(text.contains("初始化成功"));
    }

    @Test
    public void loginShowsTheIconAndSendsUidAndToken() {
        // Discards the start-up output so only the login's output is checked.
        out();
        activity.TGLogin();
        String text = out();
        assertTrue(text.contains("ZSwanCore.login"));
        assertTrue(text.contains("ZSwanCore.showFolatcent"));
        // ZSwanCore keeps one static instance, and its uid counter keeps rising across tests in
        // the same JVM, so the uid is matched as any digits. The token is a 36-character UUID
        // string, e.g. "2,<36 hex-and-dash characters>".
        find(UNITY + "TGLoginCallback (\\d+,[0-9a-f-]{36})", text);
    }

    @Test
    public void failedLoginOrAccountChangeLogsInAgain() {
        out();
        // Code 0 is a failed login. The activity is expected to print its failure text and log in
        // again, and that second login succeeds and sends uid,token.
        activity.LoginCallback(0, new Bundle());
        String text = out();
        assertTrue(text.contains("登陆失败"));
        assertTrue(text.contains("ZSwanCore.login"));
        find(UNITY + "TGLoginCallback (\\d+,\\S+)", text);

        // A failed account change is handled like a failed login: failure text, a new login, then
        // uid,token sent to Unity.
        activity.ChangeAccountCallback(0, new Bundle());
        text = out();
        assertTrue(text.contains("切换账号失败"));
        assertTrue(text.contains("ZSwanCore.login"));
        find(UNITY + "TGLoginCallback (\\d+,\\S+)", text);
    }

    @Test
    public void floatingIconShowsAndHides() {
        out();
        activity.TGShowFolatcent();
        activity.TGHideFloatcent();
        // Exact equality: the two calls print only these two lines and send nothing to Unity.
        assertEquals("ZSwanCore.showFolatcent\nZSwanCore.hideFolatcent\n", out());
    }

    @Test
    public void payHandsTheOrderToTheSdkAndPrintsItsAnswer() {
        out();
        activity.TGPay();
        String text = out();
        assertTrue(text.contains("goodName=钻石"));
        assertTrue(text.contains("money=1"));
        // ZSwanCore answers pay with 0 unless setPaying(true) was called, so the first pay is
        // expected to fail.
        assertTrue(text.contains("支付失败"));
        // The ZSwanCore instance is static and shared by every test, so the finally block restores
        // the unpaid default for later tests.
        ZSwanCore.getInstance().setPaying(true);
        try {
            activity.TGPay();
            assertTrue(out().contains("支付成功"));
        } finally {
            ZSwanCore.getInstance().setPaying(false);
        }
    }

    @Test
    public void analyzeSendsThePayloadThatTheSceneCallsFor() {
        out();
        // The argument order maps to serverId, serverName, roleid, rolename, roleLevel, roleCTime
        // and roleLevelMTime. For loginServerBefore only serverId is sent, e.g. {serverId=s1}.
        activity.TGAnalyze("loginServerBefore", "s1", "name", "r1", "role", "9", "100", "200");
        assertTrue(out().contains("ZSwanCore.sendInfoAboutGame loginServerBefore {serverId=s1}"));
        // postRoleLevel is expected to carry all seven fields.
        activity.TGAnalyze("postRoleLevel", "s1", "name", "r1", "role", "9", "100", "200");
        String text = out();
        for (String field : new String[] {"serverId=s1", "serverName=name", "roleid=r1", "rolename=role",
                "roleLevel=9", "roleCTime=100", "roleLevelMTime=200"}) {
            assertTrue(field, text.contains(field));
        }
        // An unknown scene is still reported, with an empty map.
        activity.TGAnalyze("somethingElse", "s1", "name", "r1", "role", "9", "100", "200");
        assertTrue(out().contains("ZSwanCore.sendInfoAboutGame somethingElse {}"));
    }

    @Test
    public void backExitsThroughTheSdkMenuAndNeverReachesSuper() {
        out();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        String text = out();
        // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts the
        // matches. Across key-down and key-up, exitGame must run exactly once.
        assertEquals(1, text.split("ZSwanCore.exitGame", -1).length - 1);
        assertTrue(text.contains(UNITY + "TGExitSuccess"));
        // After the SDK's exit answer, the activity only tells Unity TGExitSuccess and does not
        // finish itself.
        assertFalse(activity.isFinishing());

        // TGDidExitGame also goes through ZSwanCore.exitGame.
        activity.TGDidExitGame();
        assertTrue(out().contains("ZSwanCore.exitGame"));
    }

    @Test
    public void backWithoutTheSdkMenuAsksUnityToShowItsOwn() {
        Bundle noMenu = new Bundle();
        noMenu.putBoolean("isexit", false);
        // An InitCallback with isexit false turns the SDK exit menu off for this activity.
        activity.InitCallback(1, noMenu);
        // Built but never created, so init never ran. Back must still ask Unity for its own menu
        // rather than call the SDK.
        TankActivity uninitialised = Robolectric.buildActivity(TankActivity.class).get();
        for (TankActivity each : new TankActivity[] {activity, uninitialised}) {
            out();
            each.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            each.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            String text = out();
            // Exactly one TGShowExitGameMenu per down/up pair, no SDK exit, and no finish.
            assertEquals(1, text.split(UNITY + "TGShowExitGameMenu", -1).length - 1);
            assertFalse(text.contains("ZSwanCore.exitGame"));
            assertFalse(each.isFinishing());
        }
    }

    @Test
    public void logOutTellsUnity() {
        out();
        activity.TGLogOut();
        String text = out();
        assertTrue(text.contains("ZSwanCore.zhuxiao"));
        // Logout is expected to call zhuxiao and then tell Unity through TGLogoutCallback.
        assertTrue(text.contains(UNITY + "TGLogoutCallback"));
    }

    @Test
    public void changeAccountShowsTheIconAndSendsUidAndToken() {
        out();
        activity.TGChangeAccount();
        String text = out();
        assertTrue(text.contains("ZSwanCore.changeAccount"));
        assertTrue(text.contains("ZSwanCore.showFolatcent"));
        find(UNITY + "TGLoginCallback (\\d+,[0-9a-f-]{36})", text);
    }

    @Test
    public void lifecycleIsForwardedToTheSdk() {
        activity.onWindowFocusChanged(true);
        // A copy of the current configuration with the orientation set to landscape, passed to the
        // controller's configuration change.
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        controller.newIntent(new Intent("again"));
        activity.onRequestPermissionsResult(7, new String[] {"p"}, new int[] {0});
        activity.onActivityResult(8, 1, null);
        controller.pause().stop().restart().start().resume().pause().stop().destroy();
        // Read without clearing, so output from setUp's create/start/resume counts too; onStart,
        // onResume and onAttachedToWindow may come from there.
        String text = printed.toString();
        for (String call : new String[] {"onStart", "onResume", "onAttachedToWindow", "onWindowFocusChanged true",
                "onConfigurationChanged", "onNewIntent", "onRequestPermissionsResult 7 [p] [0]",
                "onActivityResult 8 1", "onPause", "onStop", "onRestart", "onDestroy"}) {
            assertTrue(call, text.contains("ZSwanCore." + call));
        }
        // onActivityResult must also be handed to Tencent.onActivityResultData with the same
        // codes.
        assertTrue(text.contains("Tencent.onActivityResultData 8 1"));
    }

    @Test
    public void qqLoginSetsTheTokenAndSendsIt() {
        out();
        // Tencent.login answers at once with a new openid, access_token and expires_in 7776000.
        // The activity must set both on Tencent and send "1:openid,token,7776000" to
        // QQConnectLoginResult.
        activity.QQConnectLogin();
        String text = out();
        String openId = find("Tencent.setOpenId (\\S+)", text);
        String token = find("Tencent.setAccessToken (\\S+) 7776000", text);
        assertTrue(text.contains(UNITY + "QQConnectLoginResult 1:" + openId + "," + token + ",7776000"));
    }

    @Test
    public void qqResultWithAnEmptyFieldSendsNothing() throws Exception {
        out();
        // An empty access_token means no message to Unity at all.
        activity.initOpenidAndToken(new JSONObject().put("access_token", "").put("expires_in", "1").put("openid", "o"));
        assertFalse(out().contains(UNITY));
    }

    @Test
    public void qqShareHandsOnTheBundle() {
        out();
        // Each share argument must appear in the bundle given to shareToQQ under its key.
        activity.QQConnectShareText("http://jump", "Title", "Summary", "http://image");
        String text = out();
        assertTrue(text.contains("Tencent.shareToQQ"));
        for (String field : new String[] {"targetUrl=http://jump", "title=Title", "summary=Summary", "imageUrl=http://image"}) {
            assertTrue(field, text.contains(field));
        }
    }

    @Test
    public void copyTextFillsTheClipboard() {
        // No output is read here; the check is the text of the first item of the primary clip.
        activity.CopyTextToClipBoard("invite 42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void weChatLoginAnswerReachesUnityThroughTheEntryActivity() {
        out();
        activity.WXLogin();
        // The login request must use scope snsapi_userinfo and state WXLogin.
        assertTrue(out().contains("WeChat.sendReq auth scope=snsapi_userinfo state=WXLogin"));
        // The WeChat API answers a login by starting WXEntryActivity; Robolectric records that
        // intent instead of launching it.
        Intent answer = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // create() alone is enough for the entry activity to handle the answer intent.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).create().get();
        // The message is the error code, then the code with no separator: "0" followed by 32 hex
        // characters. The entry activity must then finish.
        find(UNITY + "WXCode (0[0-9a-f]{32})", out());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void weChatErrorSendsTheErrorTextAndFinishes() {
        // Built without an answer intent, so nothing is handled on create; onResp is then called
        // by hand.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        out();
        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = -4;
        denied.errStr = "denied";
        entry.onResp(denied);
        // On an error the message is "1" followed by errStr, here "1denied", and nothing else is
        // printed.
        assertEquals(UNITY + "WXCode 1denied\n", out());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void weChatShareSendsAWebpageToTheChat() {
        out();
        activity.WXShare("http://jump", "Title", "Summary", "http://image");
        // Scene 0 is SendMessageToWX.Req.WXSceneSession. The transaction must be "webpage"
        // followed by digits.
        find("WeChat.sendReq share scene=0 url=http://jump title=Title description=Summary transaction=(webpage\\d+)", out());
    }
}
