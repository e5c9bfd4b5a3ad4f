/*
 * Starts a background POST of the client config when its button is clicked. A SendConfigCallback
 * keeps the button held in val$button in step with the request.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.view.View;
import android.widget.Button;

import com.calldorado.android.ui.debugDialogItems.DebugDialogHelper;

final class SendConfigClickListener implements android.view.View.OnClickListener
{

	final ServerFragment this$0;
	final Button val$button;

	SendConfigClickListener(ServerFragment serverfragment, Button button1)
	{
		this$0 = serverfragment;
		val$button = button1;
	}

	public final void onClick(View view)
	{
		// Each click makes a fresh callback; the button stays disabled until the request ends.
		DebugDialogHelper.sendConfig(this$0.getContext(), new SendConfigCallback(this));
	}
}
