/*
 * View binding that keeps one root view given at construction and hands it back from getRoot.
 */
package com.ixvilio.orbitvpn.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class DialogHelpBinding implements ViewBinding {
    public final View rootView;

    public DialogHelpBinding(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
