/*
 * Receives the binding made when demo mode is switched off below Lollipop. On connect it sets
 * DebugActivity.serviceBound, clears the ad cache, refills it from the ServerFragment's config and
 * then starts ad loading. On disconnect it clears serviceBound. It reaches the fragment's context
 * and config through the listener held in this$1.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.ad.AdLoadingJobService;
import com.calldorado.android.ad.AdLoadingService;
import com.calldorado.android.ui.debugDialogItems.DebugActivity;

final class DemoModeServiceConnection implements ServiceConnection
{
	final DemoModeListener this$1;

	DemoModeServiceConnection(DemoModeListener listener)
	{
		this$1 = listener;
	}

	public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
	{
		CalldoradoLog.log(ServerFragment.logTag, "binding to AdLoadingService to set debug time");
		DebugActivity.serviceBound = true;
		// Clearing first makes the refill start from an empty cache.
		CalldoradoApplication.getInstance(this$1.this$0.context).getAdCache().clear();
		CalldoradoApplication.getInstance(this$1.this$0.context).getAdCache().refill(this$1.this$0.config);
		// Only the pre-O branch unbinds. onServiceDisconnected runs when a connection is lost, not
		// on unbindService, so this unbind does not reset serviceBound.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			AdLoadingJobService.start(this$1.this$0.context, "REBOOT_INTENT");
		} else
		{
			AdLoadingService.start(this$1.this$0.context, "REBOOT_INTENT");
			this$1.this$0.context.unbindService(this);
		}
	}

	public final void onServiceDisconnected(ComponentName componentname)
	{
		DebugActivity.serviceBound = false;
		CalldoradoLog.log(ServerFragment.logTag, "unbinding from AdLoadingService");
	}
}
