/*
 * Shows the tips screen. It inflates the cpu_guard_tips layout and sets up the title bar with the
 * deep saver tips title and a back icon, and clicking that icon goes through onBackPressed.
 */
package com.garnedor.cpucooler.phonecoolermaster.cpuguard.ui;

import android.os.Bundle;
import android.view.View;

import com.garnedor.cpucooler.phonecoolermaster.R;

public class CpuGuardFunActivity extends DXPowerPopupActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cpu_guard_tips);
		
		MainTitle mainTitle = (MainTitle) findViewById(R.id.main_title);
		mainTitle.setVisibility(View.VISIBLE);
		mainTitle.setTitleText(R.string.deep_saver_tips);
		mainTitle.setLeftButtonIcon(R.drawable.ic_title_back);
		mainTitle.setLeftButtonOnclickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
}
