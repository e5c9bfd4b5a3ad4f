package com.calldorado.android.ui.debugDialogItems.debugFragments;

import com.calldorado.android.ui.debugDialogItems.DebugDialogHelper;

final class ServerFragment$8$4 implements DebugDialogHelper.RequestCallback
{
    final ServerFragment$8 this$1;

    ServerFragment$8$4(ServerFragment$8 o)
    {
        this$1 = o;
    }

    public final void onRequestStarted()
    {
        this$1.val$updateConfig.setEnabled(false);
        this$1.val$updateConfig.setText("Getting config...");
    }

    public final void onRequestFinished()
    {
        this$1.val$updateConfig.setEnabled(true);
        this$1.val$updateConfig.setText("Update config");

    }
}
