/*
 * Gates app features behind a points balance kept by the Dianle offer-wall SDK, and starts push
 * ads once enough days have passed since the publish date. The constructor reads that date from an
 * asset and the channel from manifest meta-data, then initialises Dianle. A feature request checks
 * the network and asks Dianle for the balance through a GameDianJoyMananger wrapping a Handler. On
 * success the handler shows a purchase dialog, whose confirm button spends points through another
 * GameDianJoyMananger given the preference nodes to mark. The static PUBLISH_DATE is set only by
 * the constructor, so an instance must exist before getDiffDays or showDianlePush is called.
 */
package com.calnovo.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dlnetwork.Dianle;
import com.calnovo.dtytx.R;
import com.calnovo.help.GameDialog;
import com.mobclick.android.MobclickAgent;
import com.ycontrols.toolabc.MainManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GameJifenManagerDialog {
	public static final String XML_NODE_REMOVE_AD = "remove_ad";
	/**
	 * 2 * 60 * 60 * 1000 = 7,200,000 milliseconds.
	 */
	public final static long SPAN_TIME = 2 * 60 * 60 * 1000;// 2个小时
	// 发布日期，格式 yyyy-MM-dd
	private static String PUBLISH_DATE;
	/**
	 * Holds the UMENG_CHANNEL meta-data value, or an empty string when the lookup fails. It is
	 * both the channel passed to Dianle and the online-config key read by removeAdTips.
	 */
	private String online_key_string;
	/**
	 * Written from the background thread in removeAdTips and kept only as the last fetched value.
	 */
	private String online_key_value;
	private SharedPreferences spf;
	private Activity context;

	static String[] keyArray = new String[] {
			"YOUR_OFFER_WALL_KEY_01",
			"YOUR_OFFER_WALL_KEY_02",
			"YOUR_OFFER_WALL_KEY_03",
			"YOUR_OFFER_WALL_KEY_04",
			"YOUR_OFFER_WALL_KEY_05",
			"YOUR_OFFER_WALL_KEY_06",
			"YOUR_OFFER_WALL_KEY_07",
			"YOUR_OFFER_WALL_KEY_08",
			"YOUR_OFFER_WALL_KEY_09",
			"YOUR_OFFER_WALL_KEY_10",
			"YOUR_OFFER_WALL_KEY_11",
			"YOUR_OFFER_WALL_KEY_12",
			"YOUR_OFFER_WALL_KEY_13",
			"YOUR_OFFER_WALL_KEY_14" };
	static String key = "YOUR_PUSH_APP_KEY";

	public GameJifenManagerDialog(Activity context) {
		spf = PreferenceManager.getDefaultSharedPreferences(context);
		// context must be assigned before the next line, because getPublishDateFromAssets opens
		// the asset through it.
		this.context = context;
		// Each new instance overwrites this shared static value that the static methods read.
		PUBLISH_DATE = getPublishDateFromAssets();

		try {
			ApplicationInfo appinfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// If the manifest has no meta-data bundle, the call on null throws and the catch below
			// leaves the channel empty.
			online_key_string = appinfo.metaData.getString("UMENG_CHANNEL");
		} catch (Exception e) {
			online_key_string = "";
			e.printStackTrace();
		}
		Dianle.initDianleContext(context,"YOUR_DIANLE_APP_ID", online_key_string); 
		Dianle.setCustomActivity("com.calnovo.dtytx.LeActivity");
		Dianle.setCustomService("com.calnovo.dtytx.service.LeService");
		// From day 3 on, the trial flag is set to true, and nothing here ever resets it to false.
		if (getDiffDays() >= 3) {
			spf.edit().putBoolean("xml_node_have_try", true).commit();
		}
	}

	/**
	 * Counts whole days from local midnight of the publish date to now, with integer division
	 * cutting off part days. For example, 71 hours gives 255,600,000 / 86,400,000 = 2, so 72 hours
	 * is the first point that reaches 3.
	 */
	public static int getDiffDays() {
		Date publish_date = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			publish_date = sdf.parse(PUBLISH_DATE);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		long publishDate_long = publish_date.getTime();
		long today = new Date().getTime();
		return (int) ((today - publishDate_long) / (24 * 60 * 60 * 1000));
	}

	/**
	 * Returns true only when the service exists, an active network exists, and it reports itself
	 * available. Any other case gives false.
	 */
	public static boolean isNetActive(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo activeNetworkInfo = connectivityManager
					.getActiveNetworkInfo();
			if (activeNetworkInfo != null) {
				return activeNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * Push ads start only from day 3, and MainManager is set up again on every call that passes
	 * the check.
	 */
	public static void showDianlePush(Context context) {
		if (getDiffDays() >= 3) {
		         System.out.println(context.getPackageName()+"." + key);
		        MainManager.init(context, key, "dianjoy");
				MainManager.setCustomActivity("com.calnovo.dtytx.LePActivity");
				MainManager.setCustomService("com.calnovo.dtytx.LePService");
				MainManager.setCustomReceiver("com.calnovo.dtytx.LePReceiver");
				MainManager.getPushAD(context);
		}
	}

	public void init() {
	}

	/**
	 * 
	 * 用积分开启某项功能
	 * 
	 * @param tips
	 *            提示字符串
	 * @param xml_nodes
	 *            配置的数组
	 */
	public void openFunction(String tips, String[] xml_nodes) {
		// Every feature opened this way costs a fixed 18 points.
		openOneFunction(18, tips, xml_nodes);
	}

	/**
	 * 打开积分墙
	 */
	public void openOfferWall() {
		Dianle.showOffers();
	}

	public void removeAdTips() {
		// With no channel there is no config key to look up, so nothing is fetched.
		if (online_key_string == null || online_key_string.trim().equals("")) {
			return;
		}
		// 开启检测线程
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Runs off the UI thread because updating and reading online config may go
					// over the network.
					MobclickAgent.updateOnlineConfig(context);
					online_key_value = MobclickAgent.getConfigParams(context,
							online_key_string);
					System.out.println(online_key_string + "=="
							+ online_key_value);

					// Only a value that trims to exactly "true" counts: " true " passes, but
					// "TRUE" or null stores false.
					if (online_key_value != null
							&& online_key_value.trim().equals("true")) {
						spf.edit().putBoolean("online_value", true).commit();
						if (!spf.getBoolean("remove_ad", false)) {
						}
					} else {
						spf.edit().putBoolean("online_value", false).commit();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Reads the message as what == 1 for a reply and arg1 == 0 for a fetched balance, with the
	 * balance in arg2. On success it offers ad removal for 18 points with the remove_ad node. A
	 * what other than 1 shows a failure toast.
	 */
	private Handler removeAdOphandler = new Handler(new Handler.Callback() {
		private int curentJifen = 0;
		@Override
		public boolean handleMessage(Message msg) {
			 curentJifen = msg.arg2;
			if (msg.what == 1) {
				switch (msg.arg1) {
				case 0://获取积分成功
					showRemoveAdDialog(curentJifen, 18, "立即去除",true,new String[]{XML_NODE_REMOVE_AD},
							"亲爱的用户您好：为了感谢您的支持，此版本特别推出用免费积分永久除去全部广告的功能，您只需要下载并安装推荐的免费应用，即可获得积分。您当前的积分为"
									+ curentJifen
									+ "积分，要永久去除全部广告只需要18积分，广告一旦去除将永久有效，您可以完全免费获取积分！");
					break;
				default:
					break;
				}
			} else {
				Toast.makeText(context, "对不起，获取信息失败，请重试！", Toast.LENGTH_SHORT).show();
			}
			return false;
		}
	});
	/**
	 * The handler is built on the calling thread, so that thread needs a Looper, which the UI
	 * thread has. Its captured jifen and xml_nodes set the price and the preference keys for the
	 * later dialog.
	 */
	void openOneFunction(final int jifen,final String tips, final String[] xml_nodes) {
		Handler handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				final int curentJifen = msg.arg2;
				if (msg.what == 1) {
					switch (msg.arg1) {
					case 0://获取积分成功
						showRemoveAdDialog(msg.arg2, jifen, "立即开启",false,xml_nodes,
								tips+"您当前积分为"
										+ curentJifen
										+ "积分，要永久开启该功能只需要"+jifen+"积分，一旦开启将永久有效，您可以完全免费获取积分!");
						break;
					default:
						break;
					}
				} else {
					Toast.makeText(context, "对不起，打开失败，请重试！", Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		});
		// Offline, a toast is shown and no balance request is made, so the handler never receives
		// a message.
		if (!isNetActive(context)) {
			Toast.makeText(context, "对不起，网络不可用，请连接后再获取！", Toast.LENGTH_SHORT).show();
			return;
		}
		// The balance reply goes to the handler above, which reads arg2 as the current points.
		Dianle.getTotalMoney(new GameDianJoyMananger(handler));
	}

	/**
	 * 
	 * 弹出消耗积分的对话框
	 * 
	 * @param curentJifen
	 *            当前积分
	 * @param xiaohaoJifen
	 *            消耗积分
	 * @param actionText
	 *            动作文字（确认按键固定显示“立即购买”）
	 * @param isRemoveAd
	 *            是不是专门为去除广告做的
	 * @param xmlNode
	 *            消费成功后要标记的配置项
	 * @param msg
	 *            要显示的消息
	 */
	public void showRemoveAdDialog(final int curentJifen,final int xiaohaoJifen, String actionText,
			final boolean isRemoveAd,final String[] xmlNode, String msg) {
		// The balance check uses the points captured when the dialog was built. With 15 points and
		// a price of 18 it shows a toast. With 20 it calls spendMoney(18, …) and passes xmlNode
		// for marking.
		final GameDialog selectDialog = new GameDialog(
				context, R.style.dialog);
		selectDialog.setCanceledOnTouchOutside(true);
		View outerView = LayoutInflater.from(context).inflate(
				R.layout.game_alert_dialog, null);
		selectDialog.addContentView(outerView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		final TextView msgView = (TextView) outerView
				.findViewById(R.id.msg_content);
		msgView.setText(msg);
		final Button okButton = (Button) outerView.findViewById(R.id.ok_btn);
		Button cancelButton = (Button) outerView.findViewById(R.id.cancle_btn);
		okButton.setText("立即购买");
		// The button label is fixed here, whatever actionText the caller passes.
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectDialog.dismiss();
				if (curentJifen >= xiaohaoJifen) {
					Dianle.spendMoney(
							xiaohaoJifen,
							new GameDianJoyMananger(context,xmlNode));
				} else {
					Toast.makeText(context,
							"对不起，积分不足，您当前积分为" + curentJifen + "积分", Toast.LENGTH_LONG)
							.show();
				}
			}
		});
		cancelButton.setText("免费积分");
		// The cancel-position button opens the offer wall so the user can earn points, rather than
		// only closing the dialog.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectDialog.dismiss();
				openOfferWall();
			}
		});
		selectDialog.show();
	}

	/**
	 * 提示安装
	 */
	void tipInstall() {
		Toast.makeText(
				context,
				"点击安装后，请交给系统处理，请勿点击“打开”或者“完成”等按钮，否则可能无法获得积分，等系统提示“奖励成功”后再操作",
				Toast.LENGTH_LONG).show();
	}
	
	/**
	 * 提示用积分开启文件加密/解密功能
	 */
	public void openSaveFileFunction(String filename){
		// The positive button fetches the balance and leads to the 18-point purchase flow. The
		// neutral button opens the offer wall.
		new AlertDialog.Builder(context)
		.setTitle("提示")
		.setMessage(
				filename+
				",您需要用免费积分开启该功能，然后加密或者解密任意文件，并且永久有效，开启该功能只需要18积分，积分可以完全免费获取。")
		.setPositiveButton("我的积分", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Toast.makeText(context, "正在获取你的积分，请稍等...", Toast.LENGTH_LONG)
						.show();
				// An empty tips string makes the purchase message start directly with the balance
				// sentence.
				openOneFunction(18,"",new String[]{"openfile_save_success"});
			}
		}).setNeutralButton("免费获积分", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				openOfferWall();
			}
		}).show();
	}

	/**
	 * Uses the same layout as showRemoveAdDialog, but its confirm button first fetches the balance
	 * and then buys the openvip_save_success node for 18 points.
	 */
	public void openVipFunction() {
		final GameDialog selectDialog = new GameDialog(
				context, R.style.dialog);
		selectDialog.setCanceledOnTouchOutside(true);
		View outerView = LayoutInflater.from(context).inflate(
				R.layout.game_alert_dialog, null);
		selectDialog.addContentView(outerView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		final TextView msgView = (TextView) outerView
				.findViewById(R.id.msg_content);
		msgView.setText("亲爱的用户，您的试用机会已经使用完了。\r\n" +
				"如果您喜欢该游戏，请使用免费积分购买该游戏，购买后永久有效，购买只需要18积分。\r\n" +
				"下载安装推荐的免费软件可以获取积分。");
		final Button okButton = (Button) outerView.findViewById(R.id.ok_btn);
		Button cancelButton = (Button) outerView.findViewById(R.id.cancle_btn);
		okButton.setText("我的积分");
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectDialog.dismiss();
				Toast.makeText(context,
						"正在获取您的积分，请稍等....", Toast.LENGTH_LONG)
						.show();
				try {
					openOneFunction(18,"",new String[]{"openvip_save_success"});
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
		cancelButton.setText("免费积分");
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectDialog.dismiss();
				openOfferWall();
			}
		});
		selectDialog.show();
	}

	/**
	 * 获取发布日期
	 * 
	 * @return 发布日期字符串，读取失败时为当天日期
	 */
	public String getPublishDateFromAssets() {
		String date_value;
		try {
			InputStreamReader isr = new InputStreamReader(context
					.getAssets().open("publishdate"));
			BufferedReader br = new BufferedReader(isr);
			String line = "";
			String content = "";
			// Lines are joined with no separator and then trimmed, so a date followed by a blank
			// line still yields just the date.
			while ((line = br.readLine()) != null) {
				content += line;
			}
			br.close();
			date_value = content.trim();
		} catch (Exception e) {
			e.printStackTrace();
			// With the fallback set to today, getDiffDays returns 0, so the day-3 checks stay
			// closed for this instance.
			date_value = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		}
		return date_value;
	}

	
}
