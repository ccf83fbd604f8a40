/*
 * Receiver that accepts any broadcast and does nothing with it.
 */
package com.garnedor.cpucooler.phonecoolermaster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InstallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context ctx, Intent it) {
	}

}
