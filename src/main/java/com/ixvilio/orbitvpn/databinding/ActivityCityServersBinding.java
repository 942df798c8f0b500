/*
 * Inflates the city servers layout and keeps its back button, city name text and server list in
 * final fields. inflate looks up each view by id in turn and stops at the first one not found. The
 * id variable still holds that view's id, so the thrown NullPointerException names it. getRoot
 * returns the inflated LinearLayout.
 */
package com.ixvilio.orbitvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvilio.orbitvpn.R;

/**
 * Holds the views of the city servers screen.
 */
public final class ActivityCityServersBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView btnBack;
    public final RecyclerView rvServers;
    public final TextView txtCityName;

    public ActivityCityServersBinding(LinearLayout root, ImageView btnBack, TextView txtCityName, RecyclerView rvServers) {
        this.root = root;
        this.btnBack = btnBack;
        this.txtCityName = txtCityName;
        this.rvServers = rvServers;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityCityServersBinding inflate(LayoutInflater inflater) {
        // The layout is inflated with no parent and no attach, so the caller must add the returned
        // root itself, for example with setContentView.
        View rootView = inflater.inflate(R.layout.activity_city_servers, null, false);
        int id;
        missingId: {
            id = R.id.btnBack;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) break missingId;
            id = R.id.txtCityName;
            TextView txtCityName = ViewBindings.findChildViewById(rootView, id);
            if (txtCityName == null) break missingId;
            id = R.id.rvServers;
            RecyclerView rvServers = ViewBindings.findChildViewById(rootView, id);
            if (rvServers == null) break missingId;
            return new ActivityCityServersBinding((LinearLayout) rootView, btnBack, txtCityName, rvServers);
        }
        // Only a break reaches this line. getResourceName turns the int id into its resource name
        // for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
