package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class ServerFragment$5 implements CompoundButton.OnCheckedChangeListener
{
	final ServerFragment this$0;
	final CheckBox val$stagingCb;

	ServerFragment$5(ServerFragment this$0, CheckBox val$stagingCb)
	{
		this.this$0 = this$0;
		this.val$stagingCb = val$stagingCb;
	}

	public void onCheckedChanged(CompoundButton compoundButton, final boolean b)
	{
		ServerFragment.showPasswordDialog(this.this$0, new ServerFragment$5$1(this, b));
	}
}
