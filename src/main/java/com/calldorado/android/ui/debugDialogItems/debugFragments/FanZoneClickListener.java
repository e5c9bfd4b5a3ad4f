/*
 * Handles a click on one of the ServerFragment's fan-zone buttons. It turns the text of every
 * fan-zone button that exists white, marks the clicked one green, and stores that button's number
 * as the fan zone in the client config. On screen, the green text is the only sign of the current
 * choice.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.calldorado.android.CalldoradoApplication;

final class FanZoneClickListener
	implements android.view.View.OnClickListener
{

	final ServerFragment this$0;
	final Button val$b;
	/**
	 * The zone number this button stands for, fixed when the listener is made.
	 */
	final int val$mIterateId;

	FanZoneClickListener(ServerFragment serverfragment, Button button, int i)
	{
		this$0 = serverfragment;
		val$b = button;
		val$mIterateId = i;
	}

	public final void onClick(View v)
	{
		// The null checks let the fragment create fewer than six of these buttons.
		if (this$0.fanZoneButton0 != null)
		{
			this$0.fanZoneButton0.setTextColor(Color.WHITE);
		}
		if (this$0.fanZoneButton1 != null)
		{
			this$0.fanZoneButton1.setTextColor(Color.WHITE);
		}
		if (this$0.fanZoneButton2 != null)
		{
			this$0.fanZoneButton2.setTextColor(Color.WHITE);
		}
		if (this$0.fanZoneButton3 != null)
		{
			this$0.fanZoneButton3.setTextColor(Color.WHITE);
		}
		if (this$0.fanZoneButton4 != null)
		{
			this$0.fanZoneButton4.setTextColor(Color.WHITE);
		}
		if (this$0.fanZoneButton5 != null)
		{
			this$0.fanZoneButton5.setTextColor(Color.WHITE);
		}
		// Set after the reset so the clicked button ends green even though it is one of the six
		// just turned white.
		val$b.setTextColor(Color.GREEN);
		CalldoradoApplication.getInstance(this$0.context).getClientConfig().setFanZone(val$mIterateId);
	}
}
