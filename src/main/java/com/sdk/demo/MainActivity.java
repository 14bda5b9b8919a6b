/*
 * Demo screen that drives the ZSwanCore singleton. onCreate inflates a layout, wires its buttons
 * to onClick and initializes the SDK with a listener whose callbacks print the outcome of each
 * operation. In onClick each button maps to one SDK call: login, account change, payment, exit,
 * zhuxiao, or a named game-info event built from fixed test values. The lifecycle methods,
 * activity results, new intents, focus changes and configuration changes call super first and then
 * pass the same arguments on to the singleton. The back key is routed to the same exit call as the
 * logout button.
 */
package com.sdk.demo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.mayisdk.means.OutilTool;
import com.mayisdk.msdk.ZSwanCore;
import com.mayisdk.msdk.api.listener.TgPlatFormListener;
import com.tg.tkppp.m4399.R;

import java.util.HashMap;

/**
 * Registers itself as the click handler for every button, so onClick has to tell them apart by
 * view id.
 */
public class MainActivity extends Activity implements View.OnClickListener{
	
	View main;
	/**
	 * Set from the boolean "isexit" in the init callback's bundle when init reports tag 1; it
	 * stays false if init fails or never calls back.
	 */
	private boolean isexit = false;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflated root is set as the content view, so the findViewById calls below search
		// this layout.
		main = LayoutInflater.from(this).inflate(R.layout.m4399_rec_sec_unsup_role_youbi,null);
		setContentView(main);
		// Only this button is looked up by resource name through OutilTool at run time; the others
		// use compile-time ids from the uc1 R class.
		findViewById(OutilTool.getIdByName("loginBtn", "id", getPackageName(), this)).setOnClickListener(this);
		findViewById(com.nortetix.wszzl.uc1.R.id.payBtn).setOnClickListener(this);
		findViewById(com.nortetix.wszzl.uc1.R.id.logoutBtn).setOnClickListener(this);
		findViewById(com.nortetix.wszzl.uc1.R.id.loginserver).setOnClickListener(this);
		findViewById(com.nortetix.wszzl.uc1.R.id.logincreate).setOnClickListener(this);
		findViewById(com.nortetix.wszzl.uc1.R.id.loginRoleLevel).setOnClickListener(this);
		findViewById(com.nortetix.wszzl.uc1.R.id.loginRoleInfo).setOnClickListener(this);
		findViewById(com.nortetix.wszzl.uc1.R.id.changeAccountBtn).setOnClickListener(this);
		findViewById(com.nortetix.wszzl.uc1.R.id.loginServerBefore).setOnClickListener(this);
		findViewById(com.nortetix.wszzl.uc1.R.id.entryGameView).setOnClickListener(this);
		findViewById(com.nortetix.wszzl.uc1.R.id.logoutaccount).setOnClickListener(this);
		  // The second argument is an empty string. In every callback below, tag 1 counts as
		  // success and any other value as failure, and the result is only printed to standard
		  // output.
		  ZSwanCore.getInstance().init(this, "", new TgPlatFormListener() {
			
			@Override
			public void payCallback(int tag, Bundle data) {
				if(tag==1){
					System.out.println("支付成功");
				}else{
					System.out.println("支付失败");
				}
			}
			
			@Override
			public void LoginOutCallback(int tag, Bundle data) {
				if(tag==1){
					System.out.println("注销成功");
				}else{
					System.out.println("注销失败");
				}
			}
			
			@Override
			public void LoginCallback(int tag, Bundle data) {
				if(tag==1){
					System.out.println("登陆成功");
					// A successful login calls showFolatcent; ChangeAccountCallback does the same
					// on success.
					ZSwanCore.getInstance().showFolatcent();
				}else{
					System.out.println("登陆失败");
				}
			}
			
			@Override
			public void InitCallback(int tag, Bundle bundle) {
				if(tag==1){
					System.out.println("初始化成功");
					// Bundle.getBoolean returns false when the bundle has no "isexit" key.
					MainActivity.this.isexit = bundle.getBoolean("isexit");
					System.out.println(MainActivity.this.isexit);
				}else{
					System.out.println("初始化失败");
				}
			}
			
			@Override
			public void ExitCallback(int tag, Bundle data) {
				if(tag==1){
					System.out.println("退出成功");
				}else{
					System.out.println("退出失败");
				}
			}
			
			@Override
			public void ChangeAccountCallback(int tag, Bundle data) {
				if(tag==1){
					ZSwanCore.getInstance().showFolatcent();
					System.out.println("切换账号成功");
				}else{
					System.out.println("切换账号失败");
				}
			}
		});
	}

	/**
	 * The cases use the ids from com.nortetix.wszzl.uc1.R. Any other id reaches default and does
	 * nothing.
	 */
	public void onClick(View v){
		switch (v.getId()) {
		case com.nortetix.wszzl.uc1.R.id.loginBtn:
			ZSwanCore.getInstance().login(MainActivity.this);
			break;
		case com.nortetix.wszzl.uc1.R.id.changeAccountBtn:
			ZSwanCore.getInstance().changeAccount(MainActivity.this);
			break;
		case com.nortetix.wszzl.uc1.R.id.payBtn:
			HashMap<String, String> params = new HashMap<String, String>();
			// The current time in milliseconds, as a decimal string, gives each payment its own
			// gameOrder; for example, 1700000000000 becomes "1700000000000". Two taps in the same
			// millisecond would share an order id.
			params.put("gameOrder", System.currentTimeMillis() + "");
			// The remaining payment fields are fixed test values that are the same on every tap.
			params.put("server", "1");
			params.put("money", "1");
			params.put("goodsId", "1");
			params.put("goodName", "钻石");
			params.put("gooddescribe", "钻石");
			params.put("goodsNum", "1");
			params.put("roleLevel", "1");
			params.put("rolename", "小李");
			params.put("roleid", "1");
			params.put("serverName", "1");
			params.put("pext", "");
			params.put("vipLevel", "1");
			ZSwanCore.getInstance().pay(MainActivity.this, params);
			break;
		case com.nortetix.wszzl.uc1.R.id.logoutBtn:
			ZSwanCore.getInstance().exitGame(MainActivity.this);
			break;
		case com.nortetix.wszzl.uc1.R.id.logoutaccount:
			ZSwanCore.getInstance().zhuxiao(MainActivity.this);
			break;	
		case com.nortetix.wszzl.uc1.R.id.loginserver:
			// loginServer, createRoleInfo, postRoleLevel and enterGameView all send the same map
			// from sendinfo; only the event name differs.
			ZSwanCore.getInstance().sendInfoAboutGame("loginServer",sendinfo());
			break;
		case com.nortetix.wszzl.uc1.R.id.logincreate:
			ZSwanCore.getInstance().sendInfoAboutGame("createRoleInfo",sendinfo());
			break;
		case com.nortetix.wszzl.uc1.R.id.loginRoleLevel:
			ZSwanCore.getInstance().sendInfoAboutGame("postRoleLevel",sendinfo());
			break;
		case com.nortetix.wszzl.uc1.R.id.loginServerBefore:
			// loginServerBefore sends only a serverId rather than the full role map.
			HashMap<String, String> loginserverbefor = new HashMap<String, String>();
			loginserverbefor.put("serverId", "1");
			ZSwanCore.getInstance().sendInfoAboutGame("loginServerBefore",loginserverbefor);
			break;
		case com.nortetix.wszzl.uc1.R.id.entryGameView:
			ZSwanCore.getInstance().sendInfoAboutGame("enterGameView",sendinfo());
			break;	
		default:
			break;
		}
	}

	
	@Override
	public void onStart() {
		super.onStart();
		// Each forward comes after the super call, so the SDK sees the event only after the
		// activity has handled it.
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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ZSwanCore.getInstance().onActivityResult(requestCode, resultCode, data);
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
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ZSwanCore.getInstance().onConfigurationChanged(newConfig);
	}
	
	
	/**
	 * Builds a new map on each call, so a change one event's receiver makes to its map does not
	 * carry over to the next event.
	 */
	private HashMap<String, String> sendinfo(){
		HashMap<String, String> serverinfo = new HashMap<String, String>();
		serverinfo.put("serverId", "1");
		serverinfo.put("serverName", "风云再起");
		serverinfo.put("roleid", "3");
		serverinfo.put("rolename", "啦啦");
		serverinfo.put("roleLevel", "2");
		serverinfo.put("roleCTime", "1477895887");
		serverinfo.put("roleLevelMTime", "1477895887");
		serverinfo.put("vip", "1");
		
		return serverinfo;
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press (repeat count 0) is intercepted. It triggers the same exitGame
		// call as logoutBtn and is consumed by returning true; repeats from a held key and all
		// other keys fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			ZSwanCore.getInstance().exitGame(MainActivity.this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
