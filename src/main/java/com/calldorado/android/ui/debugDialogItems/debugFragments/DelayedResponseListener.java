/*
 * Changes the delayed-response flag of the ServerFragment's config on each check change of its
 * box.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.widget.CompoundButton;

class DelayedResponseListener implements CompoundButton.OnCheckedChangeListener
{
	final ServerFragment this$0;

	DelayedResponseListener(ServerFragment this$0)
	{
		this.this$0 = this$0;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// The new value is the negation of the stored one, not isChecked; box and flag move
		// together as long as they start in the same state.
		this.this$0.config.setDelayedResponse(!this.this$0.config.isDelayedResponse());
	}
}
