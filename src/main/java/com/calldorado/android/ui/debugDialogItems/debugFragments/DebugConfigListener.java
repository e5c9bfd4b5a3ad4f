/*
 * Copies a box's check state, on every change, into the debug-config flag of the config held by
 * the ServerFragment in this$0.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.widget.CompoundButton;

class DebugConfigListener implements CompoundButton.OnCheckedChangeListener
{
	final ServerFragment this$0;

	DebugConfigListener(ServerFragment this$0)
	{
		this.this$0 = this$0;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		this.this$0.config.setDebugConfig(isChecked);
	}
}
