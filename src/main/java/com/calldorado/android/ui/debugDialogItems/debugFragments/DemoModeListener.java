/*
 * Turns demo mode on or off in the ServerFragment's config when its box changes. Turning it on
 * sets the demo-mode flag to -1, refills the ad cache and starts ad loading twenty times. Turning
 * it off sets the flag to 0 and, only below Lollipop, binds to AdLoadingService so that
 * DemoModeServiceConnection can clear and refill the cache once connected.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.CompoundButton;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.ad.AdLoadingJobService;
import com.calldorado.android.ad.AdLoadingService;

class DemoModeListener implements CompoundButton.OnCheckedChangeListener
{
	final ServerFragment this$0;

	DemoModeListener(ServerFragment this$0)
	{
		this.this$0 = this$0;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		this.this$0.config.setDemoMode(isChecked);

		if (isChecked)
		{
			this.this$0.config.setDemoModeFlag(-1);
			CalldoradoApplication.getInstance(this.this$0.context).getAdCache().refill(this.this$0.config);

			for(int j = 0; j < 20 ; j++) {
				// From Android O on the job service is used, and the plain service before that;
				// DemoModeServiceConnection makes the same choice.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					AdLoadingJobService.start(this.this$0.context, "REBOOT_INTENT");
				} else {
					AdLoadingService.start(this.this$0.context, "REBOOT_INTENT");
				}
			}
		}
		else
		{
			this.this$0.config.setDemoModeFlag(0);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
			{
				Intent tempIntent = new Intent(this.this$0.context, AdLoadingService.class);
				// BIND_AUTO_CREATE creates the service if it is not running; the cache work
				// happens in the connection's onServiceConnected.
				this.this$0.context.bindService(tempIntent, new DemoModeServiceConnection(this), Context.BIND_AUTO_CREATE);
			}
			else
			{
				// On Lollipop and later, turning demo mode off changes only the config values set
				// above.
				CalldoradoLog.log(ServerFragment.logTag, "Nothing in demo-mode when above lollipop here");
			}
		}
	}
}
