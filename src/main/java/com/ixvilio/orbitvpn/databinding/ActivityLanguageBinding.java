/*
 * Binds an inflated layout to typed fields. The static inflate builds the layout with no parent
 * and looks up five required child views by id. It then passes them, with the root, to the
 * constructor. Lookup stops at the first missing view, and that view's resource name is reported
 * in a NullPointerException, so no binding is ever built with a null field.
 */
package com.ixvilio.orbitvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvilio.orbitvpn.R;

/**
 * Holds the views of the language screen.
 */
public final class ActivityLanguageBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ConstraintLayout container;
    public final ImageView icon;
    public final ImageView imgBack;
    public final RecyclerView languageList;
    public final View overlay;

    /**
     * The root and the child views are kept.
     */
    public ActivityLanguageBinding(ConstraintLayout root, View overlay, ImageView icon, ConstraintLayout container, RecyclerView languageList, ImageView imgBack) {
        this.root = root;
        this.overlay = overlay;
        this.icon = icon;
        this.container = container;
        this.languageList = languageList;
        this.imgBack = imgBack;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ActivityLanguageBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false leaves the root detached, so the caller must
        // attach it, for example through setContentView.
        View rootView = inflater.inflate(R.layout.activity_language, null, false);
        int id;
        // Each lookup sets id before searching, so breaking out of this block leaves id naming the
        // missing view; for example, if icon is absent, id is R.id.icon when the throw below runs.
        missingId: {
            id = R.id.overlay;
            View overlay = ViewBindings.findChildViewById(rootView, id);
            if (overlay == null) break missingId;
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) break missingId;
            id = R.id.container;
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) break missingId;
            id = R.id.languageList;
            RecyclerView languageList = ViewBindings.findChildViewById(rootView, id);
            if (languageList == null) break missingId;
            id = R.id.imgBack;
            ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
            if (imgBack == null) break missingId;
            // The cast requires the layout's top-level element to be a ConstraintLayout, or a
            // ClassCastException is thrown.
            return new ActivityLanguageBinding((ConstraintLayout) rootView, overlay, icon, container, languageList, imgBack);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
