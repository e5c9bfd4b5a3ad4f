/*
 * Shows a config fetch on its button: disabled and labelled as getting config while the request
 * runs, then enabled and labelled Update config again when it ends, whether or not it succeeded.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import com.calldorado.android.ui.debugDialogItems.DebugDialogHelper;

final class UpdateConfigCallback implements DebugDialogHelper.RequestCallback
{
    final UpdateConfigClickListener this$1;

    UpdateConfigCallback(UpdateConfigClickListener listener)
    {
        this$1 = listener;
    }

    public final void onRequestStarted()
    {
        // Disabling stops a second fetch from starting before the first ends.
        this$1.val$updateConfig.setEnabled(false);
        this$1.val$updateConfig.setText("Getting config...");
    }

    public final void onRequestFinished()
    {
        this$1.val$updateConfig.setEnabled(true);
        this$1.val$updateConfig.setText("Update config");

    }
}
