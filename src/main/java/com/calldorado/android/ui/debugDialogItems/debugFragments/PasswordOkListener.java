/*
 * Checks the password dialog's entry when OK is pressed. The expected text is today's date
 * formatted with the ddMMEyy pattern in the default locale. A match shows a toast and calls
 * onSuccess; a mismatch or an empty entry shows its own toast and calls onFailure. The callback
 * may be null, in which case only the toast appears.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

final class PasswordOkListener implements DialogInterface.OnClickListener
{

	final ServerFragment this$0;
	final EditText val$input;
	final ServerFragment.PasswordResultCallback val$m;

	PasswordOkListener(ServerFragment serverfragment, EditText edittext, ServerFragment.PasswordResultCallback passwordresultcallback)
	{
		this.this$0 = serverfragment;
		this.val$input = edittext;
		this.val$m = passwordresultcallback;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		Editable value = this.val$input.getText();

		if (!TextUtils.isEmpty(value.toString()))
		{
			Date date = new Date();
			// The pattern gives a two-digit day and month, the short weekday name in the default
			// locale, and a two-digit year, all taken at the moment OK is pressed.
			SimpleDateFormat sdf = new SimpleDateFormat("ddMMEyy");

			// The comparison is exact and case-sensitive, so the weekday must match the locale's
			// spelling.
			if(sdf.format(date).equals(value.toString()))
			{
				Toast.makeText(this.this$0.getContext(), "Match!", Toast.LENGTH_SHORT).show();
				if (this.val$m != null)
				{
					this.val$m.onSuccess();
				}
				return;
			}
			else
			{
				Toast.makeText(this.this$0.getContext(), "Wrong no match", Toast.LENGTH_SHORT).show();
				if (this.val$m != null)
				{
					this.val$m.onFailure();
				}
				return;
			}
		}
		else
		{
			// An empty entry fails without the expected value ever being built.
			Toast.makeText(this.this$0.getContext(), "Wrong empty", Toast.LENGTH_SHORT).show();
			if (this.val$m != null)
			{
				this.val$m.onFailure();
			}
			return;
		}
	}
}
