/*
 * Downloads the file named by the start intent into the app's external files directory on a new
 * thread. It then returns to the main thread to start the package installer for that file, or to
 * show a failure toast, and stops itself for that start id either way. While copying, it
 * broadcasts the whole-percent progress and mirrors it in an ongoing notification that is removed
 * when the copy ends.
 */
package com.calnovo.dtytx.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载APK的服务：广播下载进度，下载完成后启动安装
 * 
 */
public class GameGetAppService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// Created on the main thread inside onStartCommand, so the results posted from the worker
		// run on the main looper.
		final Handler handler = new Handler();
		final String url = intent.getStringExtra("url");
		final String showname = intent.getStringExtra("showname");
		final File file = new File(getExternalFilesDir(null), intent.getStringExtra("download_name"));
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					download(url, showname, file);
					handler.post(new Runnable() {
						@Override
						public void run() {
							Intent install = new Intent(Intent.ACTION_VIEW);
							install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
							install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(install);
							stopSelf(startId);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(GameGetAppService.this, showname + "下载失败，请稍后重试！", Toast.LENGTH_LONG).show();
							stopSelf(startId);
						}
					});
				}
			}
		}).start();
		// Not sticky: if the process is killed, the download is not started again.
		return START_NOT_STICKY;
	}

	private void download(String url, String showname, File file) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Any status but 200, such as 404, throws before a file or notification is made, which
		// leads to the failure toast.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new Exception("HTTP " + conn.getResponseCode());
		}
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(this).setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentTitle(showname).setOngoing(true);
		// The same download name always gives the same id, so a repeated download reuses one
		// notification.
		int notifyId = file.getName().hashCode();
		long total = conn.getContentLength();
		long done = 0;
		int lastProgress = -1;
		InputStream in = conn.getInputStream();
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				done += n;
				// Computed in long, so done*100 cannot overflow; an unknown length (-1) keeps
				// progress at 0. Example: 8192 of 300000 bytes gives 819200/300000 = 2.
				int progress = total > 0 ? (int) (done * 100 / total) : 0;
				// Only a change of whole percent is sent, so there are at most 101 updates however
				// many reads there are.
				if (progress != lastProgress) {
					lastProgress = progress;
					sendBroadcast(new Intent("com.user.download.broadcastreceiver").putExtra("processValue", progress));
					nm.notify(notifyId, builder.setProgress(100, progress, false).build());
				}
			}
		} finally {
			out.close();
			in.close();
			conn.disconnect();
			// In the finally block, so a failed copy also removes the ongoing notification.
			nm.cancel(notifyId);
		}
	}
}
