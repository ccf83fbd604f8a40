/*
 * Receiver that, on any broadcast, stores the app instance and logs the call. As a CPU processor
 * callback it looks up the power service from that stored instance, so onReceive must run before
 * onProcessFinished.
 */
package com.garnedor.cpucooler.phonecoolermaster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.garnedor.cpucooler.phonecoolermaster.cpuguard.CpuProcessor;

public class ScreenOnReceiver extends BroadcastReceiver implements CpuProcessor.ProcessCallback {

	private CoolerMasterApp app;

	@Override
	public void onReceive(Context context, Intent intent) {
		app = CoolerMasterApp.instance;
		Logger.debug("ScreenOnReceiver", "onReceive()");
		intent.getAction();
	}

	@Override
	public void onProcessFinished(boolean pendingOperationExpired) {
		PowerManager pm = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
	}
}
