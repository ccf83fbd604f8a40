package com.garnedor.cpucooler.phonecoolermaster;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class AliveBroadcastReceiver extends BroadcastReceiver {

	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, final Intent intent) {

		if (intent == null) {
			return;
		}

		// Each alarm_receiver firing sends pending stats and re-arms the same PendingIntent for
		// 12 hours later, so the alarm repeats as a chain of one-shot alarms.
		if ("alarm_receiver".equals(intent.getAction())) {
			StatsReportHelper.sendPending();
			Intent i = new Intent(context, AliveBroadcastReceiver.class);
			i.setAction("alarm_receiver");
			PendingIntent operation = PendingIntent.getBroadcast(context, 0, i,
					PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager alarmManager = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			// From KitKat setExact is used, because set() may be batched there.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				alarmManager.setExact(AlarmManager.RTC_WAKEUP,
						System.currentTimeMillis() + AlarmManager.INTERVAL_HALF_DAY, operation);
			} else {
				alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_HALF_DAY,
						operation);
			}

		}

	}

}
