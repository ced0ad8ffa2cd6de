/*
 * Runs the game's start screen, whose buttons go through onClick to the play, trial, feedback or
 * game-hall, help and share actions. Play and trial go through checkFlashPlayer, which stops when
 * the trial flag is set without the VIP flag. It opens GameMainPageActivity when the Flash Player
 * package is installed, and otherwise shows a download dialog wired to the listener classes. The
 * dialog is kept in alertDialog, and the static downloadReceiver is registered by
 * startFlashDownload and released in onPause, so the two calls must pair up.
 */
package com.calnovo.dtytx;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.feedback.UMFeedbackService;
import com.calnovo.dtytx.service.GameGetAppService;
import com.calnovo.help.GameDialog;
import com.calnovo.help.GameHelpDialog;
import com.calnovo.help.PointsManager;
import com.calnovo.help.ShareHelper;
import com.calnovo.help.StartupHelper;
import com.mobclick.android.MobclickAgent;

import java.util.List;

/**
 * 游戏启动中心页面
 * 
 */
public class GameWelcomeActivity extends Activity implements View.OnClickListener{
	/**
	 * Assigned just before the download dialog is shown; the dialog's button listeners dismiss
	 * through it without a null check.
	 */
	GameDialog alertDialog;
	/**
	 * Default shared preferences, assigned in onCreate; checkFlashPlayer and startFlashDownload
	 * both read it.
	 */
	private SharedPreferences preferences;
	
	TextView statusText;
	/**
	 * 进度广播接收器
	 */
	static private BroadcastReceiver downloadReceiver;
    /**
     * Builds three CRLF-separated lines: downloading the plugin, percent done, please wait. For
     * progress 42 the middle line reads 当前进度：42%..., and the value is not clamped.
     */
    static String buildProgressMessage(int progress){
    	StringBuffer progressMsg=new StringBuffer();
    	progressMsg.append("正在下载"+GameHelpDialog.getFlashPluginName()+"\r\n").append("当前进度："+progress+"%...\r\n").append("请耐心等待...");
    	return progressMsg.toString();
    }
	/**
	 * 检测Flash安装是否存在
	 */
	private boolean checkFlashPlayer(boolean isTry){
		boolean hasInstall=false;
		// Goes on when no trial has been used or VIP is saved; with a used trial and no VIP it
		// calls onTrialEnded and returns without checking for Flash.
		if(!preferences.getBoolean("xml_node_have_try", false)||preferences.getBoolean("openvip_save_success", false)){
		}else{
			new PointsManager(GameWelcomeActivity.this).onTrialEnded();
			return true;
		}
		// Scans every installed package for the Flash Player package name, and the first match
		// ends the loop.
		PackageManager pm=getPackageManager();
		List<PackageInfo> packages=pm.getInstalledPackages(0);
		for(PackageInfo info:packages){
			System.out.println("com.adobe.flashplayer==="+info.packageName);
			if("com.adobe.flashplayer".equals(info.packageName)){
				hasInstall=true;
				break;
			}
		}
		if(hasInstall){
			Intent i=new Intent();
			i.setClass(GameWelcomeActivity.this, GameMainPageActivity.class);
			// Tells the main page whether it was opened as a trial.
			i.putExtra("is_try", isTry);
			startActivity(i);
		}else{//弹出下载提示
			GameDialog alertDialog=new GameDialog(GameWelcomeActivity.this, R.style.dialog);
			alertDialog.setCanceledOnTouchOutside(true);
		    LayoutInflater inflater =LayoutInflater.from(GameWelcomeActivity.this);
		    View textEntryView =inflater.inflate(R.layout.game_alert_dialog, null);
		    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		    alertDialog.addContentView(textEntryView,lp);
		    TextView textView=(TextView)textEntryView.findViewById(R.id.msg_content);
		    StringBuffer buffer=new StringBuffer();
		    String contentAlert="亲爱的用户，该游戏需要Adobe Flash Player插件的支持，当前检测到您的手机上并未安装该插件，" +
		    		"请您先下载安装后再玩。\r\n";
		    buffer.append(contentAlert).append("您的系统版本为"+android.os.Build.VERSION.RELEASE+"，");
		    buffer.append("建议下载"+GameHelpDialog.getFlashPluginName()+"+以上版本,").append("建议从官网下载。");
		    textView.setText(buffer.toString());
		    Button btnOK=(Button)textEntryView.findViewById(R.id.ok_btn);
		    Button btnHide=(Button)textEntryView.findViewById(R.id.hide_btn);
		    Button btnNo=(Button)textEntryView.findViewById(R.id.cancle_btn);
		    //下载并安装
		    btnOK.setText("官网下载");
		    // OK starts the in-app download and Hide sends the app to the background. The third
		    // button starts as a market link, and DownloadClickListener relabels it once the
		    // download begins.
		    btnOK.setOnClickListener(new DownloadClickListener(GameWelcomeActivity.this,textView,btnOK,btnNo));
		    btnHide.setOnClickListener(new HideDialogListener(GameWelcomeActivity.this,GameWelcomeActivity.this));
		    btnNo.setText("市场下载");
		    btnNo.setOnClickListener(new MarketDownloadListener(GameWelcomeActivity.this,btnNo,this));
		    // Stored so the listeners and onPause can dismiss this dialog.
		    this.alertDialog=alertDialog;
		    alertDialog.show();
		}
		// Returns true on every path, so callers get no signal from the result.
		return true;
	}
	/**
	 * 启动FLASH下载
	 */
	final void startFlashDownload(TextView statusView){
    	try{
    		// The receiver is static and may remain from an earlier call, so it is unregistered
    		// before being replaced to avoid registering twice.
    		if(null!=downloadReceiver){
    			unregisterReceiver(downloadReceiver);
    		}
    		downloadReceiver=new DownloadProgressReceiver(GameWelcomeActivity.this,statusView);
        	IntentFilter filter=new IntentFilter("com.user.download.broadcastreceiver");
        	registerReceiver(downloadReceiver,filter);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
	   	Intent intent = new Intent();
			intent.setClass(GameWelcomeActivity.this, GameGetAppService.class);
			// The host comes from the download_server preference, with a built-in default. The
			// saved file name adds the current time in milliseconds, so each download gets a
			// distinct name.
			intent.putExtra("url", "http://"+preferences.getString("download_server", "203.0.113.10")+"/androidserver/attached/file/apks/"+GameHelpDialog.getFlashPluginName()+".apk");
			intent.putExtra("showname", "Adobe Flash Player");
			intent.putExtra("download_name", "Adobe_Flash_Player_"+System.currentTimeMillis()+".apk");
			startService(intent);
	    
			// Shows 0% at once, before the first progress broadcast arrives.
			statusView.setText(buildProgressMessage(0));
    }
	/**
	 * 游戏大厅按钮标记
	 */
	private Button tryButton;
	@Override
	public void onClick(View v) {
		Intent i=null;
		if(v.getId()==R.id.btn_start){
			checkFlashPlayer(false);
		}else if(v.getId()==R.id.btn_try){
			// The button's label, not its id, picks the action; any label other than these two
			// starts a trial check.
			if(tryButton.getText().toString().trim().equals("游戏大厅")){
				new PointsManager(GameWelcomeActivity.this).openGameHall();
			}else if(tryButton.getText().toString().trim().equals("用户反馈")){
				UMFeedbackService.openUmengFeedbackSDK(this);
			}else{
				checkFlashPlayer(true);
			}
		}else if(v.getId()==R.id.btn_help){
			i=new Intent();
			i.setClass(GameWelcomeActivity.this, GameHelpActivity.class);
		}else if(v.getId()==R.id.btn_share){
			String shareString=this.getString(R.string.game_jianjie);
			// Cuts the description to its first 20 chars plus "...", so a 30-char text keeps 20
			// chars. A text of 20 chars or fewer is kept whole and still gets "...".
			if(shareString.length()>20){
				shareString=shareString.substring(0, 20)+"...";
			}else{
				shareString=shareString+"...";
			}
			ShareHelper.share(this, this.getString(R.string.app_name),shareString, "http://203.0.113.10/androidserver/attached/file/apks/"+getPackageName()+".apk");
		}
		// Only the help branch sets an intent; the other branches act directly.
		if(null!=i){
			startActivity(i);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_welcome);
		new StartupHelper(this).start();
		findViewById(R.id.btn_start).setOnClickListener( this);
		tryButton=(Button)findViewById(R.id.btn_try);
		tryButton.setOnClickListener( this);
		findViewById(R.id.btn_help).setOnClickListener( this);
		findViewById(R.id.btn_share).setOnClickListener( this);
		new PointsManager(this).init();
		PointsManager.report(this);
		
		// Loaded after the click listeners are set, which is fine because click events are
		// dispatched only after onCreate returns.
		preferences=PreferenceManager.getDefaultSharedPreferences(this);
		statusText=(TextView)findViewById(R.id.text_status);
		if(preferences.getBoolean("xml_node_have_try", false)){
			statusText.setText("状态:试玩结束");
		}
		// Checked after the trial flag, so VIP status replaces the trial-ended text.
		if(preferences.getBoolean("openvip_save_success", false)){
			statusText.setText("状态:Vip会员");
			tryButton.setText("游戏大厅");
		}
		tryButton.setText("用户反馈");
	}

	@Override
	protected void onPause() {
		super.onPause();
        MobclickAgent.onPause(this);//友盟统计onPause
        try{
        	// Dismisses any open download dialog when the screen leaves the foreground.
        	if(null!=alertDialog){
        		alertDialog.dismiss();
        	}
        	// Nulling the field after unregistering keeps startFlashDownload from unregistering
        	// the same receiver again; failures are only logged.
        	if(null!=downloadReceiver){
        		unregisterReceiver(downloadReceiver);
        		downloadReceiver=null;
        	}
        }catch(Exception e){
        	e.printStackTrace();
        }
	}
	@Override
	protected void onResume() {
		super.onResume();
		 MobclickAgent.onResume(this);//友盟统计onResume
	}
}
