/*
 * Handles a click on one of the ServerFragment's fan-layout buttons. It turns the text of every
 * fan-layout button that exists white, marks the clicked one green, and stores that button's
 * number as the fan layout in the client config. On screen, the green text is the only sign of the
 * current choice.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.calldorado.android.CalldoradoApplication;

final class FanLayoutClickListener
	implements android.view.View.OnClickListener
{

	final ServerFragment this$0;
	final Button val$b;
	/**
	 * The layout number this button stands for, fixed when the listener is made.
	 */
	final int val$mIterateId;

	FanLayoutClickListener(ServerFragment serverfragment, Button button, int i)
	{
		this$0 = serverfragment;
		val$b = button;
		val$mIterateId = i;
	}

	public final void onClick(View v)
	{
		// The null checks let the fragment create fewer than five of these buttons.
		if (this$0.fanLevelButton0 != null)
		{
			this$0.fanLevelButton0.setTextColor(Color.WHITE);
		}
		if (this$0.fanLevelButton1 != null)
		{
			this$0.fanLevelButton1.setTextColor(Color.WHITE);
		}
		if (this$0.fanLevelButton2 != null)
		{
			this$0.fanLevelButton2.setTextColor(Color.WHITE);
		}
		if (this$0.fanLevelButton3 != null)
		{
			this$0.fanLevelButton3.setTextColor(Color.WHITE);
		}
		if (this$0.fanLevelButton4 != null)
		{
			this$0.fanLevelButton4.setTextColor(Color.WHITE);
		}
		// Set after the reset so the clicked button ends green even though it is one of the five
		// just turned white.
		val$b.setTextColor(Color.GREEN);
		CalldoradoApplication.getInstance(this$0.context).getClientConfig().setFanLayout(val$mIterateId);
	}
}
