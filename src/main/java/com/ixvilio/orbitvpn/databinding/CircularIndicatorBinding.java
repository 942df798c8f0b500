/*
 * View binding whose root is typed as ConstraintLayout, so getRoot returns the constructor's
 * layout and callers need no cast.
 */
package com.ixvilio.orbitvpn.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class CircularIndicatorBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public CircularIndicatorBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
