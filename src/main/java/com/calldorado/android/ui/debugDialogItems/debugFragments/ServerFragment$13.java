package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.view.View;
import android.widget.Button;

import com.calldorado.android.ui.debugDialogItems.DebugDialogHelper;

final class ServerFragment$13 implements android.view.View.OnClickListener
{

	final ServerFragment this$0;
	final Button val$button;

	ServerFragment$13(ServerFragment serverfragment, Button button1)
	{
		this$0 = serverfragment;
		val$button = button1;
	}

	public final void onClick(View view)
	{
		DebugDialogHelper.sendConfig(this$0.getContext(), new ServerFragment$13$1(this));
	}
}
