// Stand-in for the platform login/pay SDK (a sign-in and billing service): it prints each call and
// answers at once through the listener given to init. Pay answers unpaid unless a test sets it to pay.
package com.mayisdk.msdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mayisdk.msdk.api.listener.TgPlatFormListener;

import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

/**
 * One shared instance keeps the listener passed to init, the pay flag and a uid counter, so init
 * must run before login, changeAccount, zhuxiao, exitGame or pay, because each of them answers
 * through that listener; each login or account change hands out the next uid, 1 and then 2, with a
 * fresh random token.
 */
public class ZSwanCore {

    private static final ZSwanCore INSTANCE = new ZSwanCore();

    private TgPlatFormListener listener;
    private boolean paying;
    private int lastUid;

    public static ZSwanCore getInstance() {
        return INSTANCE;
    }

    /** Only a test's own call sets this: whether pay answers paid. */
    public void setPaying(boolean paying) {
        this.paying = paying;
    }

    public void init(Activity activity, String key, TgPlatFormListener listener) {
        System.out.println("ZSwanCore.init " + activity.getClass().getName());
        this.listener = listener;
        Bundle bundle = new Bundle();
        bundle.putBoolean("isexit", true);
        listener.InitCallback(1, bundle);
    }

    public void login(Context context) {
        System.out.println("ZSwanCore.login");
        listener.LoginCallback(1, account());
    }

    public void changeAccount(Context context) {
        System.out.println("ZSwanCore.changeAccount");
        listener.ChangeAccountCallback(1, account());
    }

    public void zhuxiao(Context context) {
        System.out.println("ZSwanCore.zhuxiao");
        listener.LoginOutCallback(1, new Bundle());
    }

    public void exitGame(Context context) {
        System.out.println("ZSwanCore.exitGame");
        listener.ExitCallback(1, new Bundle());
    }

    public void pay(Context context, Map<String, String> order) {
        System.out.println("ZSwanCore.pay " + order);
        listener.payCallback(paying ? 1 : 0, new Bundle());
    }

    public void sendInfoAboutGame(String scene, Map<String, String> info) {
        System.out.println("ZSwanCore.sendInfoAboutGame " + scene + " " + info);
    }

    public void showFolatcent() {
        System.out.println("ZSwanCore.showFolatcent");
    }

    public void hideFolatcent() {
        System.out.println("ZSwanCore.hideFolatcent");
    }

    public void onStart() {
        System.out.println("ZSwanCore.onStart");
    }

    public void onRestart() {
        System.out.println("ZSwanCore.onRestart");
    }

    public void onResume() {
        System.out.println("ZSwanCore.onResume");
    }

    public void onAttachedToWindow() {
        System.out.println("ZSwanCore.onAttachedToWindow");
    }

    public void onPause() {
        System.out.println("ZSwanCore.onPause");
    }

    public void onStop() {
        System.out.println("ZSwanCore.onStop");
    }

    public void onDestroy() {
        System.out.println("ZSwanCore.onDestroy");
    }

    public void onNewIntent(Intent intent) {
        System.out.println("ZSwanCore.onNewIntent " + intent);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        System.out.println("ZSwanCore.onWindowFocusChanged " + hasFocus);
    }

    public void onConfigurationChanged(Configuration configuration) {
        System.out.println("ZSwanCore.onConfigurationChanged " + configuration);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        System.out.println("ZSwanCore.onRequestPermissionsResult " + requestCode + " "
                + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("ZSwanCore.onActivityResult " + requestCode + " " + resultCode + " " + data);
    }

    private Bundle account() {
        Bundle data = new Bundle();
        data.putString("uid", String.valueOf(++lastUid));
        data.putString("token", UUID.randomUUID().toString());
        return data;
    }
}
