/*
 * Handles results from the WeChat SDK: onCreate creates and registers the API with
 * TankActivity.WX_APP_ID, then passes it the launching intent so the SDK can dispatch it to onReq
 * or onResp. Auth responses are relayed to Unity as one string that starts with a status digit.
 */
package com.tg.tkppp.m4399.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;
import com.cyvoro.tank.TankActivity;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI mWXAPI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
			mWXAPI = WXAPIFactory.createWXAPI(this, TankActivity.WX_APP_ID,
					true);
			mWXAPI.registerApp(TankActivity.WX_APP_ID);//这里写微信ID
			mWXAPI.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
	}

	@Override
	public void onResp(BaseResp baseResp) {
		// On success this sends "0" followed by the auth code (code "abc" becomes "0abc"); any
		// nonzero errCode sends "1" followed by errStr. Both go to method WXCode of the Unity
		// object NativeCodeCallback.
		if (baseResp instanceof SendAuth.Resp) {
			SendAuth.Resp response = (SendAuth.Resp) baseResp;
			if (response.errCode == 0) {
				UnityPlayer.UnitySendMessage("NativeCodeCallback",
						"WXCode", "0" + response.code);
			} else {
				UnityPlayer.UnitySendMessage("NativeCodeCallback",
						"WXCode", "1" + baseResp.errStr);
			}
		}
		// The activity finishes after every response, including responses that are not auth
		// responses.
		finish();
	}

}
