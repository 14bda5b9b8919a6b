// Stand-in for the WeChat SDK (a sign-in service): a share is printed; a login answers as WeChat
// does once the user agrees, by starting <package>.wxapi.WXEntryActivity with the answer.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.UUID;

public class WXAPIFactory {

    private static final String ERR_CODE = "wx_errCode";
    private static final String CODE = "wx_code";
    private static final String STATE = "wx_state";

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                System.out.println("WeChat.registerApp " + appId);
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (req instanceof SendMessageToWX.Req) {
                    SendMessageToWX.Req share = (SendMessageToWX.Req) req;
                    System.out.println("WeChat.sendReq share scene=" + share.scene
                            + " url=" + share.message.mediaObject.webpageUrl + " title=" + share.message.title
                            + " description=" + share.message.description + " transaction=" + share.transaction);
                    return true;
                }
                if (req instanceof SendAuth.Req) {
                    SendAuth.Req auth = (SendAuth.Req) req;
                    System.out.println("WeChat.sendReq auth scope=" + auth.scope + " state=" + auth.state);
                    // errCode is always 0 and the code is a random 32-hex string, so this path
                    // never yields a denied or cancelled login. Error answers can only be produced
                    // by calling onResp directly.
                    Intent answer = new Intent()
                            .setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra(ERR_CODE, 0)
                            .putExtra(CODE, UUID.randomUUID().toString().replace("-", ""))
                            .putExtra(STATE, auth.state);
                    context.startActivity(answer);
                    return true;
                }
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra(ERR_CODE)) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra(ERR_CODE, 0);
                resp.code = intent.getStringExtra(CODE);
                resp.state = intent.getStringExtra(STATE);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
