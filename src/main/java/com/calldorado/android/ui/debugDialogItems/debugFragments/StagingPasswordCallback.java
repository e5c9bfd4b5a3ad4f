/*
 * Applies or reverts a staging switch once the password dialog is answered. Success keeps the
 * box's new state, relabels it and stores the staging flag. It also points the shared server URL
 * and the stats URL at the chosen environment and marks the environment as not yet synced. Failure
 * puts the box back.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import com.calldorado.android.CalldoradoApplication;

final class StagingPasswordCallback implements ServerFragment.PasswordResultCallback
{

	final StagingListener this$1;
	final boolean val$b;

	StagingPasswordCallback(StagingListener listener, boolean flag)
	{
		this$1 = listener;
		val$b = flag;
	}

	public final void onSuccess()
	{
		this$1.val$stagingCb.setChecked(val$b);
		this$1.val$stagingCb.setText(val$b ? "Switch to production" : "Switch to staging");
		this$1.this$0.config.setStaging(val$b);
		CalldoradoApplication.serverUrl = val$b ? "https://staging-traffic.example" : "https://traffic.example";
		this$1.this$0.config.setStatsUrl(val$b ? "https://staging-traffic.example" : "https://stats.example/r/Report.ashx");
		this$1.this$0.config.setEnvironmentSynced(false);
	}

	public final void onFailure()
	{
		// The listener is detached while the box is reset so that setChecked does not open the
		// password dialog again; it is reattached afterwards.
		this$1.val$stagingCb.setOnCheckedChangeListener(null);
		this$1.val$stagingCb.setChecked(!val$b);
		this$1.val$stagingCb.setOnCheckedChangeListener(this$1);
	}
}
