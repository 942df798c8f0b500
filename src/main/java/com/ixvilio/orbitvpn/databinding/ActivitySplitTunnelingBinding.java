/*
 * Inflates the split tunnelling layout under a FrameLayout root. It binds the back and help icons,
 * a search field, a hide-system-apps checkbox, an empty-state layout, the app list and an included
 * loading indicator. inflate looks these views up in order and throws at the first id not found,
 * naming it. The loading indicator is found as a plain View and wrapped in its own
 * CircularIndicatorBinding, so the screen reaches it through a nested binding.
 */
package com.ixvilio.orbitvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.ixvilio.orbitvpn.R;

/**
 * Holds the views of the split tunneling screen.
 */
public final class ActivitySplitTunnelingBinding implements ViewBinding {
    public final FrameLayout root;
    public final MaterialCheckBox cbHideSystemApps;
    public final EditText etSearch;
    public final ImageView ivBack;
    public final ImageView ivHelp;
    public final LinearLayout llEmpty;
    /**
     * This is a nested binding, not a view. inflate builds it from the include's ConstraintLayout
     * root.
     */
    public final CircularIndicatorBinding loadingIndicator;
    public final RecyclerView rvApps;

    public ActivitySplitTunnelingBinding(FrameLayout root, ImageView ivBack, ImageView ivHelp, EditText etSearch, MaterialCheckBox cbHideSystemApps, LinearLayout llEmpty, RecyclerView rvApps, CircularIndicatorBinding loadingIndicator) {
        this.root = root;
        this.ivBack = ivBack;
        this.ivHelp = ivHelp;
        this.etSearch = etSearch;
        this.cbHideSystemApps = cbHideSystemApps;
        this.llEmpty = llEmpty;
        this.rvApps = rvApps;
        this.loadingIndicator = loadingIndicator;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static ActivitySplitTunnelingBinding inflate(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.activity_split_tunneling, null, false);
        int id;
        missingId: {
            id = R.id.ivBack;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) break missingId;
            id = R.id.ivHelp;
            ImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
            if (ivHelp == null) break missingId;
            id = R.id.etSearch;
            EditText etSearch = ViewBindings.findChildViewById(rootView, id);
            if (etSearch == null) break missingId;
            id = R.id.cbHideSystemApps;
            MaterialCheckBox cbHideSystemApps = ViewBindings.findChildViewById(rootView, id);
            if (cbHideSystemApps == null) break missingId;
            id = R.id.llEmpty;
            LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
            if (llEmpty == null) break missingId;
            id = R.id.rvApps;
            RecyclerView rvApps = ViewBindings.findChildViewById(rootView, id);
            if (rvApps == null) break missingId;
            id = R.id.loadingIndicator;
            // The view is typed as View because only its id is checked here. The cast to
            // ConstraintLayout comes when the nested binding is built.
            View loadingIndicator = ViewBindings.findChildViewById(rootView, id);
            if (loadingIndicator == null) break missingId;
            // The include's top view must be a ConstraintLayout, or this cast throws
            // ClassCastException after all lookups have passed. The outer root must likewise be a
            // FrameLayout.
            return new ActivitySplitTunnelingBinding((FrameLayout) rootView, ivBack, ivHelp, etSearch, cbHideSystemApps, llEmpty, rvApps, new CircularIndicatorBinding((ConstraintLayout) loadingIndicator));
        }
        // This line is reached on the first null lookup, for example R.id.llEmpty when the
        // empty-state layout is absent but the icons, search field and checkbox are found.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
