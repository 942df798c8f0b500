package com.ixvilio.orbitvpn.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of the language screen. The root passed to the constructor is not stored.
 */
public final class ActivityLanguageBinding implements ViewBinding {
    public final ConstraintLayout container;
    public final ImageView icon;
    public final RecyclerView languageList;
    public final View overlay;

    /**
     * The root argument is dropped; only the four child views are kept.
     */
    public ActivityLanguageBinding(ConstraintLayout root, View overlay, ImageView icon, ConstraintLayout container, RecyclerView languageList) {
        this.overlay = overlay;
        this.icon = icon;
        this.container = container;
        this.languageList = languageList;
    }
}
