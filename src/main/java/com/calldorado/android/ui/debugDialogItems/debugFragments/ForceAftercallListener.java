/*
 * Saves a box's check state under forceAftercallLayout in the default shared preferences on every
 * change.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

class ForceAftercallListener implements CompoundButton.OnCheckedChangeListener
{
	final ServerFragment this$0;

	ForceAftercallListener(ServerFragment this$0)
	{
		this.this$0 = this$0;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.this$0.context);
		SharedPreferences.Editor edit = prefs.edit();
		// apply updates the in-memory preferences at once and writes to disk in the background, so
		// later reads in this process see the value immediately.
		edit.putBoolean("forceAftercallLayout", isChecked).apply();
	}
}
