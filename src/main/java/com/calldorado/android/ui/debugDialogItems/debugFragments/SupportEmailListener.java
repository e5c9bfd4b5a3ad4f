/*
 * Turns settings support on or off to match a box's check state on every change, passing the
 * ServerFragment's context and a fixed support address.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.widget.CompoundButton;

import com.calldorado.Calldorado;

class SupportEmailListener implements CompoundButton.OnCheckedChangeListener
{
    final ServerFragment this$0;

    SupportEmailListener(ServerFragment this$0)
    {
        this.this$0 = this$0;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        Calldorado.enableSettingsSupport(this.this$0.context,isChecked,"test@mail.example");
    }
}
