package com.calldorado.android.ui.debugDialogItems.debugFragments;

import com.calldorado.android.ui.debugDialogItems.DebugDialogHelper;

final class ServerFragment$13$1 implements DebugDialogHelper.RequestCallback
{

	final ServerFragment$13 this$1;

	ServerFragment$13$1(ServerFragment$13 _pcls13)
	{
		this$1 = _pcls13;
	}

	public final void onRequestStarted()
	{
		this$1.val$button.setEnabled(false);
		this$1.val$button.setText("Sending config...");
	}

	public final void onRequestFinished()
	{
		this$1.val$button.setEnabled(true);
		this$1.val$button.setText("Send config");
	}
}
