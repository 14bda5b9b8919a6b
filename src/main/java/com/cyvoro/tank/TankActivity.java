/*
 * Connects the Unity game to native SDKs: the ZSwanCore platform (init, login, pay, scene reports,
 * logout, account switch, exit), Tencent QQ login and share, WeChat login and share, and the
 * clipboard. Unity calls the public methods, and most of them post their SDK call onto the UI
 * thread with runOnUiThread. ZSwanCore reports back through the TgPlatFormListener callbacks,
 * which forward results to Unity with UnitySendMessage to the "NativeCodeCallback" object.
 * onCreate must run first, because it sets m_context, resolves WX_APP_ID and creates mWXAPI and
 * mTencent, which the later calls rely on. Each lifecycle override runs super and then forwards
 * the same event to ZSwanCore.
 */
package com.cyvoro.tank;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.mayisdk.msdk.ZSwanCore;
import com.mayisdk.msdk.api.listener.TgPlatFormListener;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.json.JSONObject;

public class TankActivity extends UnityPlayerActivity implements TgPlatFormListener{

    /**
     * Set to this in onCreate and captured by the posted runnables; QQConnectShareText casts it
     * back to Activity, which works because it is the activity itself.
     */
    private  Context m_context;
    /**
     * Boxed on purpose: it stays null until a successful InitCallback, and TGExitGame treats null
     * the same as false.
     */
    private  Boolean m_tgHasExitGameMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //初始化 应用Id
        m_context = this;

        // Takes the first line of the ZWechat.cfg asset as the WeChat app id; any exception falls
        // back to the literal below. An empty asset makes readLine return null without throwing,
        // so in that case WX_APP_ID becomes null.
        try {
            AssetManager am = getResources().getAssets();
            InputStreamReader inputReader = new InputStreamReader(am.open("ZWechat.cfg") );
            BufferedReader bufReader = new BufferedReader(inputReader);
            WX_APP_ID = bufReader.readLine();
            inputReader.close();
            bufReader.close();
        } catch (Exception e) {
            WX_APP_ID = "YOUR_WX_APP_ID";
        }
        // Must follow the read above, since the API is created and registered with whatever id was
        // resolved; WXLogin and WXShare both use mWXAPI.
        mWXAPI = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        mWXAPI.registerApp(WX_APP_ID);

        // mTencent is only assigned here, so QQConnectLogin, initOpenidAndToken and
        // QQConnectShareText depend on onCreate having run.
        mTencent = Tencent.createInstance(QQ_APP_ID, getApplicationContext());

        //初始化
        ZSwanCore.getInstance().init(this,"",this);
    }

    // 初始化回调
    @Override
    public void InitCallback(int code, Bundle bundle){
        // Code 1 is success; "isexit" is read only then, so a failed init leaves
        // m_tgHasExitGameMenu null and the back key falls through to the Unity exit menu.
        if (code == 1) {
            System.out.println("初始化成功");
            //初始化成功条件下，接口调用该方法可以获取游戏是否有退出游戏菜单，true表示有退出游戏菜单接口，false需要手动显示退出菜单接口
            m_tgHasExitGameMenu = bundle.getBoolean("isexit");
        } else {
            System.out.println("初始化失败");
        }
    }

    /**
     * Posts the SDK login to the UI thread; the result comes back in LoginCallback. The failure
     * branches of LoginCallback and ChangeAccountCallback also call this.
     */
    public void TGLogin() {
        //在主线程执行
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZSwanCore.getInstance().login(m_context);
            }
        });
    }

    //登录回调
    @Override
    public void LoginCallback(int code, Bundle data) {
        // On success shows the floating widget and sends uid and token joined by a comma, e.g. uid
        // "42" and token "ab" give "42,ab". Any other code starts login again through TGLogin
        // instead of telling Unity.
        if (code == 1) {
            System.out.println("登陆成功");
            String uid = data.getString("uid");
            String token = data.getString("token");
            ZSwanCore.getInstance().showFolatcent();
            UnityPlayer.UnitySendMessage("NativeCodeCallback", "TGLoginCallback", uid + "," + token);
        } else {
            System.out.println("登陆失败");
            TGLogin();//重新登录
        }
    }

    /**
     * Wraps the SDK call in runOnUiThread, as TGHideFloatcent does for hiding.
     */
    public void TGShowFolatcent(){
        //在主线程执行
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZSwanCore.getInstance().showFolatcent();
            }
        });
    }

    public void TGHideFloatcent(){
        //在主线程执行
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZSwanCore.getInstance().hideFolatcent();
            }
        });
    }

    /**
     * Takes no parameters: every order field is a literal, so each call submits the same map. The
     * outcome arrives in payCallback.
     */
    public void TGPay(){
        //在主线程执行
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> infos = new HashMap<String, String>();
                infos.put("gameOrder","");//游戏中商品变更所需的订单
                infos.put("server","1");//服务器ID
                infos.put("money","1");//商品对应的价格（保留到整数）
                infos.put("goodsId","1");//商品的ID
                infos.put("goodName","钻石");//商品的名字
                infos.put("gooddescribe","钻石");//商品的描述
                infos.put("goodsNum","1");//商品的数量
                infos.put("roleLevel","1");//玩家的等级
                infos.put("rolename","小李");//玩家的名字
                infos.put("roleid","1");//玩家的ID
                infos.put("serverName","1");//角色的服务器的名字
                infos.put("pext","");//扩展字段
                infos.put("vipLevel","1");//vip等级

                ZSwanCore.getInstance().pay(m_context, infos);
            }
        });
    }

    @Override
    public void payCallback(int code, Bundle data) {
        // Only logs; no payment result is sent to Unity.
        if (code == 1) {
            System.out.println("支付成功");
        } else {
            System.out.println("支付失败");
        }
    }


    //场景变化信息汇报
    public void TGAnalyze(final String scene, final String serverID, final String serverName, final String roleID, final String roleName, final String roleLevel, final String roleCreateTime, final String roleMTime) {
        // The parameters are final so the runnable can capture them.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> infos = new HashMap<String, String>();
                // compareTo(...) == 0 is string equality. "loginServerBefore" sends only serverId,
                // and the four scenes below send seven keys. Any other scene name still calls
                // sendInfoAboutGame, with an empty map.
                if(scene.compareTo("loginServerBefore") == 0){
                    infos.put("serverId", serverID);//服务器ID
                }else if(scene.compareTo("loginServer") == 0 ||
                        scene.compareTo("createRoleInfo") == 0 ||
                        scene.compareTo("postRoleLevel") == 0 ||
                        scene.compareTo("enterGameView") == 0){
                    infos.put("serverId", serverID);//服务器ID
                    infos.put("serverName", serverName);//角色所在服务器的名字
                    infos.put("roleid", roleID);//玩家的ID
                    infos.put("rolename",  roleName);//角色的名字
                    infos.put("roleLevel", roleLevel);//角色的等级
                    infos.put("roleCTime", roleCreateTime);//角色的创建时间
                    infos.put("roleLevelMTime", roleMTime);//角色等级变化时间
                }
                ZSwanCore.getInstance().sendInfoAboutGame(scene,infos);
            }
        });
    }

    /**
     * Reached from dispatchKeyEvent on back-key down. If the SDK reported its own exit menu, the
     * SDK handles the exit. Otherwise Unity is asked to show its menu and can later call
     * TGDidExitGame.
     */
    private void TGExitGame() {
        if (Boolean.TRUE.equals(m_tgHasExitGameMenu)) {
            ZSwanCore.getInstance().exitGame(this);
        }else {
            UnityPlayer.UnitySendMessage("NativeCodeCallback", "TGShowExitGameMenu", "");
        }
    }

    @Override
    public void ExitCallback(int code, Bundle bundle) {
        // Only success reaches Unity, as TGExitSuccess with an empty message; failure is just
        // logged.
        if (code == 1) {
            System.out.println("退出成功");
            UnityPlayer.UnitySendMessage("NativeCodeCallback", "TGExitSuccess", "");
        } else {
            System.out.println("退出失败");
        }
    }

    /**
     * Unlike TGExitGame, this skips the m_tgHasExitGameMenu check and runs on the caller's thread
     * rather than being posted.
     */
    public  void TGDidExitGame(){
        ZSwanCore.getInstance().exitGame(this);
    }

    /**
     * Posts the SDK logout to the UI thread; the result arrives in LoginOutCallback.
     */
    public void TGLogOut(){
        //在主线程执行
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZSwanCore.getInstance().zhuxiao(m_context);
            }
        });
    }

    // 注销回调
    @Override
    public void LoginOutCallback(int code, Bundle data) {
        // Only success reaches Unity, as TGLogoutCallback with an empty message.
        if( code == 1) {
            UnityPlayer.UnitySendMessage("NativeCodeCallback", "TGLogoutCallback", "");
            System.out.println("注销成功");
        } else {
            System.out.println("注销失败");
        }
    }

    /**
     * Posts the account switch to the UI thread; the result arrives in ChangeAccountCallback.
     */
    public void TGChangeAccount(){
        //在主线程执行
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZSwanCore.getInstance().changeAccount(m_context);
            }
        });
    }

    @Override
    public void ChangeAccountCallback(int code, Bundle data) {
        // Mirrors LoginCallback: it sends the same Unity method and the same "uid,token" format,
        // so Unity handles a switched account as a fresh login. Failure restarts login.
        if (code == 1) {
            System.out.println("切换账号成功");
            String uid = data.getString("uid");
            String token = data.getString("token");
            ZSwanCore.getInstance().showFolatcent();

            UnityPlayer.UnitySendMessage("NativeCodeCallback", "TGLoginCallback", uid + "," + token);
        } else {
            System.out.println("切换账号失败");
            TGLogin();
        }
    }

	/**
	 * Each lifecycle override from here down calls super first and then passes the same event to
	 * ZSwanCore.
	 */
	@Override
    public void onStart() {
        super.onStart();
        ZSwanCore.getInstance().onStart();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        ZSwanCore.getInstance().onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        ZSwanCore.getInstance().onResume();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ZSwanCore.getInstance().onAttachedToWindow();
    }

    @Override
    public void onPause() {
        super.onPause();
        ZSwanCore.getInstance().onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        ZSwanCore.getInstance().onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ZSwanCore.getInstance().onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ZSwanCore.getInstance().onNewIntent(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ZSwanCore.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        ZSwanCore.getInstance().onConfigurationChanged(configuration);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ZSwanCore.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {//获取返回键点击事件
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                TGExitGame();
            }
            // Every back-key event, both down and up, lands here and returns before super, so the
            // default back handling never runs; the exit flow runs once a press, on key down.
            return false;
        }
        // All keys other than back keep their default dispatch.
        return super.dispatchKeyEvent(event);
    }


    private Tencent mTencent;
    /**
     * Read by onCreate when it creates mTencent.
     */
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    /**
     * Runs on the caller's thread. The reply to Unity is prefixed "1:" or "0:": cancel sends
     * "0:cancel by user", an error sends "0:" plus the error's string form, and completion goes to
     * initOpenidAndToken.
     */
    public void QQConnectLogin() {
        mTencent.login(this, "get_simple_userinfo", new IUiListener() {
            @Override
            public void onCancel() {
                UnityPlayer.UnitySendMessage("NativeCodeCallback", "QQConnectLoginResult", "0:cancel by user");
            }

            @Override
            public void onComplete(Object response) {
                initOpenidAndToken((JSONObject) response);
            }

            @Override
            public void onError(UiError error) {
                UnityPlayer.UnitySendMessage("NativeCodeCallback", "QQConnectLoginResult", "0:"+error);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes every activity result to ZSwanCore and to the Tencent SDK. The listener given
        // here has empty callbacks, so it does nothing with the result itself.
        super.onActivityResult(requestCode, resultCode, data);
        ZSwanCore.getInstance().onActivityResult(requestCode, resultCode, data);

        Tencent.onActivityResultData(requestCode,resultCode,data,new IUiListener() {

            @Override
            public void onCancel() {
            }

            @Override
            public void onComplete(Object response) {
            }

            @Override
            public void onError(UiError error) {

            }
        });
    }

    /**
     * A missing key makes getString throw; the empty catch swallows it, so Unity gets no message
     * at all. Only when all three values are non-empty does it store them on mTencent and send
     * "1:openid,token,expires", e.g. "1:o1,t1,3600".
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
                UnityPlayer.UnitySendMessage("NativeCodeCallback", "QQConnectLoginResult", "1:"+openId + "," + token + "," + expires);
            }
        } catch(Exception e) {
        }
    }

    /**
     * Posted to the UI thread; puts the text on the clipboard as plain-text ClipData labelled
     * "text".
     */
    public void CopyTextToClipBoard(final String content){
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager myClipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                ClipData  myClip = ClipData.newPlainText("text", content);
                myClipboard.setPrimaryClip(myClip);
            }
        });
    }

    /**
     * Builds the share bundle on the UI thread. The listener's callbacks are all empty, so no
     * share result reaches Unity.
     */
    public void QQConnectShareText(final String jumpUrl, final String title, final String summary, final String imageUrl) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Bundle bundle = new Bundle();
                //这条分享消息被好友点击后的跳转URL。
                bundle.putString("targetUrl", jumpUrl);
                //分享的标题。
                bundle.putString("title", title);
                //分享的图片URL
                bundle.putString("imageUrl", imageUrl);
                //分享的消息摘要。
                bundle.putString("summary", summary);

                mTencent.shareToQQ((Activity) m_context, bundle, new IUiListener() {
                    @Override public void onError(UiError error) { }
                    @Override public void onComplete(Object response) { }
                    @Override public void onCancel() { }
                });
            }
        });
    }


    private IWXAPI mWXAPI;
    /**
     * Static and overwritten in onCreate by the asset value or the fallback literal.
     */
    public static String WX_APP_ID = "";
    /**
     * Sends a WeChat auth request with scope "snsapi_userinfo" and state "WXLogin", directly on
     * the caller's thread, unlike WXShare.
     */
    public void WXLogin() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "WXLogin";
        mWXAPI.sendReq(req);
    }

    /**
     * Shares a web page link, with title and description, to a chat session through mWXAPI on the
     * UI thread.
     */
    public void WXShare(final String jumpUrl, final String title, final String summary, final String imageUrl) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 构造一个网页消息
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = jumpUrl;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title;
                msg.description = summary;

                // 构造一个Req
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // Yields "webpage" followed by the current millisecond count, so separate calls
                // get separate transaction strings unless they fall in the same millisecond.
                req.transaction = buildTransaction("webpage"); // transaction字段用与唯一标示一个请求
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession; // 发送到聊天界面

                // 调用api接口发送数据到微信
                mWXAPI.sendReq(req);
            }
        });


    }

    private String buildTransaction(final String type) {
        // A null type gives the bare millisecond count; otherwise the type is prefixed.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
