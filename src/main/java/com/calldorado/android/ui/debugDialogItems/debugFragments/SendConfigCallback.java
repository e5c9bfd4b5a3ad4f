/*
 * Shows a running send on its button: disabled with a progress label while the request runs, then
 * enabled with the Send config label again when it finishes, whether or not it succeeded.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import com.calldorado.android.ui.debugDialogItems.DebugDialogHelper;

final class SendConfigCallback implements DebugDialogHelper.RequestCallback
{

	final SendConfigClickListener this$1;

	SendConfigCallback(SendConfigClickListener listener)
	{
		this$1 = listener;
	}

	public final void onRequestStarted()
	{
		// Disabling stops further clicks from starting parallel sends.
		this$1.val$button.setEnabled(false);
		this$1.val$button.setText("Sending config...");
	}

	public final void onRequestFinished()
	{
		this$1.val$button.setEnabled(true);
		this$1.val$button.setText("Send config");
	}
}
