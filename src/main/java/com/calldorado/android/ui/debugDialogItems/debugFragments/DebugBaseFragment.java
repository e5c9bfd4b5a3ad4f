/*
 * Base for the debug pager's pages. onCreateView makes a FrameLayout sized by setLayout in both
 * directions and hands it to getView, whose result becomes the page's view; subclasses build their
 * content in code there. The pager shows getFragmentName as the tab title and calls onPageSelected
 * when the page is swiped to. drawSeparator gives subclasses a thin grey divider for vertical
 * layouts.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.calldorado.util.Util;

/**
 * A page of the debug dialog: builds its views in code and has a name for its title.
 */
public abstract class DebugBaseFragment extends Fragment {

    /** The page root's width and height. */
    protected abstract int setLayout();

    /**
     * Receives the prepared root and returns the view the fragment shows, which may be that root
     * or another view.
     */
    protected abstract View getView(View pageRoot);

    public abstract String getFragmentName();

    public abstract void onPageSelected();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout pageRoot = new FrameLayout(getContext());
        // The same value serves as width and height, so setLayout is called twice and must answer
        // the same both times.
        pageRoot.setLayoutParams(new ViewGroup.LayoutParams(setLayout(), setLayout()));
        return getView(pageRoot);
    }

    protected View drawSeparator() {
        View line = new View(getContext());
        // Fills the parent's width, with the height from Util.dpToPx for 1; these params suit a
        // LinearLayout parent.
        line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dpToPx(getContext(), 1)));
        line.setBackgroundColor(Color.GRAY);
        return line;
    }
}
