/*
 * Shows a full-screen dialog that holds either a short device-performance tip or a tabbed help
 * screen backed by a WebView of local asset pages. show reads the CPU's maximum frequency and the
 * free memory, then checks the help_read_status preference. If the flag is set, show displays the
 * tip and posts a CloseWindowTask to close it after 3 or 6 seconds. Otherwise it wires the tab,
 * return, share and close buttons to this object's onClick. Pressing close stores the flag, so
 * later calls take the tip path.
 */
package com.calnovo.help;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.feedback.UMFeedbackService;
import com.calnovo.dtytx.R;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.DecimalFormat;

public final class GameHelpDialog implements OnClickListener {
	/**
	 * Default preferences of the constructor's activity; the help_read_status flag here decides
	 * which layout show uses.
	 */
	private SharedPreferences prefs;
	Button regulationButton;
    Button questionButton;
    Button aboutButton;
	/**
	 * Replaced on every show call; CloseWindowTask dismisses whatever dialog this holds when it
	 * fires.
	 */
	GameDialog dialog;
	private LinearLayout helpLayout;
	private Button closeButton;
	private RelativeLayout toastLayout;
	private View rootView;

	/**
	 * Used by the click handlers for feedback, finishing and sharing, while show builds the dialog
	 * from its own Activity argument.
	 */
	Activity activity;

    /**
     * Assigned only on the help path of show, and selectTab depends on it, so the tabs work only
     * after that path has run.
     */
    private WebView webView;

    public GameHelpDialog(Activity activity) {
        this.activity = activity;
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    }
	
	
	
	/**
	 * Returns a fixed HTML page that embeds the asset data.swf as a full-size Flash object; the
	 * padding spaces inside each chunk stay in the returned text.
	 */
	public static String buildHtml() {
		StringBuffer sBuffer = new StringBuffer();

		sBuffer.append("    <HTML>                                                                                                                                               ");
		sBuffer.append("    <HEAD>                                                                                                                                ");
		sBuffer.append("    \t<META http-equiv=Content-Type content=text/html charset=utf-8>                                                                      ");
		sBuffer.append("    \t<META http-equiv=Expires content=0>                                                                                                  ");
		sBuffer.append("    \t<META http-equiv=Cache-Control content=no-cache>                                                                                     ");
		sBuffer.append("    \t<META http-equiv=Pragma content=no-cache>                                                                                            ");
		sBuffer.append("    </HEAD>                                                                                                                               ");
		sBuffer.append("    <BODY style=\"margin:0px;padding:0px;\" >                                                                                             ");
		sBuffer.append("    <div id=game style=\"width:100%;height:100%;\">                                                                                       ");
		sBuffer.append("    <embed  src=\"file:///android_asset/data.swf\"                                                                       ");
		sBuffer.append("       \twidth=\"100%\" height=\"100%\" scale=\"exactfit\" salign=\"t\" quality=\"low\" type=\"application/x-shockwave-flash\"              ");
		sBuffer.append("       \tpluginspage=\"https://www.macromedia.com/shockwave/download/index.cgi?P1_Prod_Version=ShockwaveFlash\"                           ");
		sBuffer.append("       \tfullScreenOnSelection=\"false\" allowscriptaccess=\"always\" menu=\"true\" play=\"true\">                                        ");
		sBuffer.append("    </embed>                                                                                                                              ");
		sBuffer.append("    </div>                                                                                                                               ");
		sBuffer.append("    </BODY>                                                                                                                               ");
		sBuffer.append("    </HTML>                                                                                                          ");
		return sBuffer.toString();
	}
	
    /**
     * Selected-state backgrounds indexed by selectTab's iconIndex: 0 regulation, 1 question, 2
     * about.
     */
    int []helpIcons = new int[]{R.drawable.game_newhelp_regulation,R.drawable.game_newhelp_question,R.drawable.game_newhelp_about};
    /**
     * Resets all three tab buttons to their _down backgrounds, then gives the button with the
     * given id its selected icon. It then acts on the index: 0 loads the help page, 1 loads the
     * about-us page, 2 opens the feedback screen. iconIndex outside 0 to 2 throws on the helpIcons
     * lookup.
     */
    private void selectTab(int id,int iconIndex){
    	regulationButton.setBackgroundResource(R.drawable.game_newhelp_regulation_down);
    	questionButton.setBackgroundResource(R.drawable.game_newhelp_question_down);
    	aboutButton.setBackgroundResource(R.drawable.game_newhelp_about_down);
    	// Must come after the three resets, or they would overwrite the selected icon.
    	rootView.findViewById(id).setBackgroundResource(helpIcons[iconIndex]);
    	switch (iconIndex) {
		case 0:
			// Clears the page shown for the previous tab before the next one loads.
			webView.clearView();
	        webView.loadUrl("file:///android_asset/game_help.html");
			break;
		case 1:
			webView.clearView();
	        webView.loadUrl("file:///android_asset/game_about_us.html");
			break;
		case 2:
			UMFeedbackService.openUmengFeedbackSDK(activity);
			break;
		default:
			break;
		}
    }

    /**
     * Calls a public no-argument WebView method by name through reflection, so a method the
     * running platform lacks only prints a message instead of failing. A null webview does
     * nothing, and the return value is discarded.
     */
    public static void invokeNoArgMethod(WebView webview, String methodName) {
        if (webview != null)
            try {
                WebView.class.getMethod(methodName).invoke(webview);
            } catch (NoSuchMethodException e) {
                System.out.println("No such method: ");
            } catch (IllegalAccessException e) {
                System.out.println("Illegal Access: ");
            } catch (InvocationTargetException e) {
                // Also catches exceptions thrown inside the invoked method, which are then only
                // printed.
                System.out.println("Invocation Target Exception: ");
            }

    }

    /**
     * Maps the platform API level to a Flash plugin name. API 14 and up gives the version 11 name,
     * 8 to 13 gives the version 10 name, and anything below 8 gives an empty string. For example,
     * SDK "10" parses to 10 and yields Adobe_Flash_Player_10.
     */
    public static String getFlashPluginName() {
        String sdkVersionStr = Build.VERSION.SDK;
        // Fallback when the SDK string is not numeric; it leads to the version 10 name.
        int sdkInt = 8;
        try {
            sdkInt = Integer.parseInt(sdkVersionStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        String flashName = "";
        if (sdkInt >= 14) {
            flashName = "Adobe_Flash_Player_11";
        } else if (sdkInt >= 8) {
            flashName = "Adobe_Flash_Player_10";
        }

        return flashName;
    }

    /**
     * Reads cpu0's maximum frequency in kHz from sysfs and returns it; a missing file or an I/O
     * error leaves the result at 0.
     */
    private static int readCpuMaxFreq() {
        int maxFreq = 0;
        FileReader freqFileReader = null;
        BufferedReader bufferedReader = null;

        try {
            freqFileReader = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
            bufferedReader = new BufferedReader(freqFileReader);
            String line = bufferedReader.readLine().trim();
            maxFreq = Integer.parseInt(line);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (freqFileReader != null) {
                try {
                    freqFileReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return maxFreq;
    }


	/**
	 * The Activity argument supplies the context, system services and display size; the activity
	 * field serves the click handlers.
	 */
	public final void show(Activity context) {
		int toastCount = 1;
		// Converts kHz to GHz, so 1200000 / 1000 / 1000 = 1.2; a failed read gives 0.
		float cpuFreq = (float) readCpuMaxFreq() / 1000 / 1000;
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(mi);
		// Free memory in MB, truncated: 314572800 bytes / 1024 / 1024 = 300.
		int availableMegs = (int)(mi.availMem / 1024f / 1024f);

		// Slower devices keep the tip on screen longer
		if(cpuFreq >= 0.95 && availableMegs >= 250){
			toastCount = 1;
		}else{
			toastCount = 2;
		}
		System.out.println("toastCount=="+toastCount);

		// A new dialog on every call; the field is overwritten, which matters for any
		// CloseWindowTask still pending.
		dialog = new GameDialog(context, R.style.dialog);
		dialog.setCanceledOnTouchOutside(true);
		rootView = LayoutInflater.from(context).inflate(R.layout.game_loading_layout, null);
		toastLayout = (RelativeLayout)rootView.findViewById(R.id.toast_layout_root);
		helpLayout = (LinearLayout) rootView.findViewById(R.id.help_layout_root);
		closeButton = (Button) rootView.findViewById(R.id.close_btn);
		closeButton.setOnClickListener(this);
		// True only after the user has pressed the close button once.
		boolean isHelpRead = prefs.getBoolean("help_read_status", false);
		if(isHelpRead){
			toastLayout.setVisibility(View.VISIBLE);
			helpLayout.setVisibility(View.GONE);
			closeButton.setVisibility(View.GONE);
		    TextView view = (TextView)rootView.findViewById(R.id.tip_text);
			// One decimal place, so 1.2 shows as "1.2" and a failed read shows "0.0".
			String cpuFreqStr = new DecimalFormat("0.0").format(cpuFreq);
			String toastMsg = "检测到您的手机主频为"+cpuFreqStr+"GHz，仅"+availableMegs+"M可用内存，您可以先清理一下内存再玩该游戏";
			view.setText(toastMsg);
			// new Handler() binds to the calling thread's looper, so show must run on a looper
			// thread such as the UI thread. The delay is 3000 ms or 6000 ms, depending on
			// toastCount.
			new Handler().postDelayed(new CloseWindowTask(this), toastCount * 3 * 1000);
		}else{
			toastLayout.setVisibility(View.GONE);
			helpLayout.setVisibility(View.VISIBLE);
			regulationButton = (Button) rootView.findViewById(R.id.btn_help_1);
	        questionButton = (Button) rootView.findViewById(R.id.btn_help_2);
	        aboutButton = (Button) rootView.findViewById(R.id.btn_help_3);
			regulationButton.setOnClickListener(this);
	        questionButton.setOnClickListener(this);
			aboutButton.setOnClickListener(this);
			rootView.findViewById(R.id.btn_return).setOnClickListener(this);
			rootView.findViewById(R.id.btn_share).setOnClickListener(this);

			webView = (WebView)rootView.findViewById(R.id.webview);
			WebSettings webSettings = webView.getSettings();
			webView.getSettings().setJavaScriptEnabled(true);
			// Plugins are enabled so that embedded content such as Flash can run in this view.
			webView.getSettings().setPluginsEnabled(true);

	        // Loads from the cache when possible and goes to the network otherwise.
	        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			webView.setHorizontalScrollBarEnabled(false);//水平不显示
			webView.setHorizontalScrollbarOverlay(false);
			webView.setScrollbarFadingEnabled(false);
			webView.getSettings().setBuiltInZoomControls(false);
    		webView.setBackgroundColor(Color.TRANSPARENT);
			// Starts on the help page, the same page tab 0 loads.
			webView.loadUrl("file:///android_asset/game_help.html");
		}
		// The root view fills the dialog, which is then sized to the full display below.
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
		
	    dialog.addContentView(rootView, layoutParams);
	    DisplayMetrics metrics = new DisplayMetrics();
	    context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	      
	    // A fresh LayoutParams replaces the window's attributes, with width and height set to the
	    // display's pixel size so the dialog covers the screen.
	    WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
	    windowParams.width=metrics.widthPixels ;
	    windowParams.height=metrics.heightPixels ;

	    // Applied before show so the dialog opens at this size.
	    dialog.getWindow().setAttributes(windowParams);
		dialog.show();
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.btn_help_1) {
			selectTab(R.id.btn_help_1,0);
		} else if (v.getId() == R.id.btn_help_2) {
			selectTab(R.id.btn_help_2,1);
		} else if (v.getId() == R.id.btn_help_3) {
			UMFeedbackService.openUmengFeedbackSDK(activity);
		} else if (v.getId() == R.id.btn_return) {
			activity.finish();
		} else if (v.getId() == R.id.btn_share) {
			// Cuts the game description to at most 20 characters plus "...". A 30-character text
			// becomes its first 20 characters plus "...", while a 10-character text keeps all 10
			// plus "...".
			String shareContent = activity.getString(R.string.game_jianjie);
            if(shareContent.length() > 20){
                shareContent = shareContent.substring(0, 20) + "...";
            }else{
                shareContent = shareContent + "...";
            }
            /**请替换成需要自定义的游戏分享url*/
            String gameUrl = "http://203.0.113.10/androidserver/attached/file/apks/"+activity.getPackageName()+".apk";
			// The share link ends in the app's package name followed by .apk.
			ShareHelper.share(activity,activity.getString(R.string.app_name),shareContent,gameUrl);
		}else if(v.getId() == R.id.close_btn){
			// Hides the help and the close button before dismissing the dialog.
			helpLayout.setVisibility(View.GONE);
			v.setVisibility(View.GONE);
			dialog.dismiss();
			// commit writes the flag at once, so the next show call takes the tip path.
			prefs.edit().putBoolean("help_read_status", true).commit();
		}
	}
}
