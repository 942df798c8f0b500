/*
 * Inflates the server list layout and binds its search button, search field, clear-search view,
 * tabs and ViewPager2 into final fields for the screen to use. inflate looks up each view by id
 * beneath the root and leaves the labelled block at the first miss, throwing with that id's
 * resource name. When all five views exist, it builds the binding with the LinearLayout root.
 */
package com.ixvilio.orbitvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ixvilio.orbitvpn.R;

/**
 * Holds the views of the server list screen.
 */
public final class ActivityServersBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView btnSearch;
    public final EditText etSearch;
    public final FrameLayout imgClearSearch;
    public final TabLayout tabs;
    public final ViewPager2 viewPager;

    /**
     * The parameters follow inflate's lookup order, not the field order: clear-search comes first,
     * then the search button and field.
     */
    public ActivityServersBinding(LinearLayout root, FrameLayout imgClearSearch, ImageView btnSearch, EditText etSearch, TabLayout tabs, ViewPager2 viewPager) {
        this.root = root;
        this.imgClearSearch = imgClearSearch;
        this.btnSearch = btnSearch;
        this.etSearch = etSearch;
        this.tabs = tabs;
        this.viewPager = viewPager;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityServersBinding inflate(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.activity_servers, null, false);
        int id;
        missingId: {
            id = R.id.imgClearSearch;
            // findChildViewById is generic, so the type comes from this variable. A view with this
            // id but another class would fail the cast with a ClassCastException instead of the
            // missing-view message.
            FrameLayout imgClearSearch = ViewBindings.findChildViewById(rootView, id);
            if (imgClearSearch == null) break missingId;
            id = R.id.btnSearch;
            ImageView btnSearch = ViewBindings.findChildViewById(rootView, id);
            if (btnSearch == null) break missingId;
            id = R.id.etSearch;
            EditText etSearch = ViewBindings.findChildViewById(rootView, id);
            if (etSearch == null) break missingId;
            id = R.id.tabs;
            TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
            if (tabs == null) break missingId;
            id = R.id.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) break missingId;
            return new ActivityServersBinding((LinearLayout) rootView, imgClearSearch, btnSearch, etSearch, tabs, viewPager);
        }
        // id here is the one whose lookup returned null, for example R.id.tabs when every view
        // checked before it was found.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
