/*
 * Guards the staging box: any check change opens the ServerFragment's password dialog, and only
 * StagingPasswordCallback decides whether the change sticks.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class StagingListener implements CompoundButton.OnCheckedChangeListener
{
	final ServerFragment this$0;
	final CheckBox val$stagingCb;

	StagingListener(ServerFragment this$0, CheckBox val$stagingCb)
	{
		this.this$0 = this$0;
		this.val$stagingCb = val$stagingCb;
	}

	public void onCheckedChanged(CompoundButton compoundButton, final boolean b)
	{
		// The requested state b travels in the callback, so onSuccess can apply it and onFailure
		// can undo it.
		ServerFragment.showPasswordDialog(this.this$0, new StagingPasswordCallback(this, b));
	}
}
