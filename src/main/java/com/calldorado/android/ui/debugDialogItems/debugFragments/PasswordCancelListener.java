/*
 * Reports a cancelled password dialog to the callback as a failure, so cancelling ends the same
 * way as a wrong entry.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.content.DialogInterface;

final class PasswordCancelListener implements android.content.DialogInterface.OnCancelListener
{

	final ServerFragment this$0;
	final ServerFragment.PasswordResultCallback val$m;

	PasswordCancelListener(ServerFragment serverfragment, ServerFragment.PasswordResultCallback passwordresultcallback)
	{
		this$0 = serverfragment;
		val$m = passwordresultcallback;
	}

	public final void onCancel(DialogInterface dialog)
	{
		// With a null callback, cancelling does nothing.
		if (val$m != null)
		{
			val$m.onFailure();
		}
	}
}
