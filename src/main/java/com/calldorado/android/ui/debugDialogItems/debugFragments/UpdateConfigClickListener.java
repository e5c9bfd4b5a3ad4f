/*
 * On click, fetches the server's config in the background into the client config, with an
 * UpdateConfigCallback keeping val$updateConfig in step.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.view.View;
import android.widget.Button;

import com.calldorado.android.ui.debugDialogItems.DebugDialogHelper;

final class UpdateConfigClickListener implements android.view.View.OnClickListener
{
	final ServerFragment this$0;
	final Button val$updateConfig;

	UpdateConfigClickListener(ServerFragment serverfragment, Button button)
	{
		this$0 = serverfragment;
		val$updateConfig = button;
	}

	public final void onClick(View view)
	{
		// updateConfig keeps only the application context of the context passed here.
		DebugDialogHelper.updateConfig(this$0.getContext(), new UpdateConfigCallback(this));
	}
}
