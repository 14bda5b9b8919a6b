// Stand-in for QQ Connect (a sign-in service): login answers at once as if the user agreed, with a
// new open id and token; each call prints what it got.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Tencent {

    private final String appId;
    private String accessToken;
    private String expires;
    private String openId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        System.out.println("Tencent.createInstance " + appId);
        return new Tencent(appId);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        System.out.println("Tencent.login " + appId + " " + scope);
        Map<String, String> answer = new HashMap<String, String>();
        answer.put("openid", UUID.randomUUID().toString().replace("-", ""));
        answer.put("access_token", UUID.randomUUID().toString().replace("-", ""));
        answer.put("expires_in", "7776000");
        listener.onComplete(new JSONObject(answer));
    }

    public void setAccessToken(String accessToken, String expires) {
        this.accessToken = accessToken;
        this.expires = expires;
        System.out.println("Tencent.setAccessToken " + accessToken + " " + expires);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
        System.out.println("Tencent.setOpenId " + openId);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        System.out.println("Tencent.onActivityResultData " + requestCode + " " + resultCode + " " + data);
        return false;
    }

    /**
     * Answers onComplete at once with an empty object and shows nothing. QQ Connect instead opens
     * QQ for the user and answers only after the share ends.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        System.out.println("Tencent.shareToQQ " + params);
        listener.onComplete(new JSONObject());
    }
}
