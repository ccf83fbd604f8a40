/*
 * Unbound service: onBind returns null. Below Jelly Bean MR2 (API 18) it puts itself in the
 * foreground with an empty notification under id 101. From API 18 on it runs as a plain started
 * service.
 */
package com.garnedor.cpucooler.phonecoolermaster;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

public class DuSaveLiteService extends Service {

	private static final int sdkInt = Build.VERSION.SDK_INT;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (!isModernSdk()) {
			Notification notification = new Notification();
			final int notificationId = 101;
			startForeground(notificationId, notification);
		}
	}

	private boolean isModernSdk() {
		return sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR2;
	}
}
