/*
 * Binds a server-list layout to typed fields. The two-argument inflate builds the layout against
 * the parent without attaching it. It checks three required children and keeps two of them along
 * with the root. The three-argument inflate delegates to it and can then attach the root to the
 * parent.
 */
package com.ixvilio.orbitvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvilio.orbitvpn.R;

public final class FragmentBasicServersBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final LinearLayout emptyState;
    public final RecyclerView serverList;

    public FragmentBasicServersBinding(ConstraintLayout root, LinearLayout emptyState, RecyclerView serverList) {
        this.root = root;
        this.emptyState = emptyState;
        this.serverList = serverList;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static FragmentBasicServersBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        FragmentBasicServersBinding binding = inflate(inflater, parent);
        // The root is added only on request, so passing false returns an unattached root; when
        // true, parent must be non-null.
        if (attachToParent) {
            parent.addView(binding.root);
        }
        return binding;
    }

    public static FragmentBasicServersBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        int id;
        // Passing the parent with attachToRoot false lets the inflater use the parent to create
        // the root's layout params without adding the root.
        View rootView = inflater.inflate(R.layout.fragment_basic_servers, parent, false);
        LinearLayout emptyState = ViewBindings.findChildViewById(rootView, R.id.empty_state);
        if (emptyState != null) {
            RecyclerView serverList = ViewBindings.findChildViewById(rootView, R.id.server_list);
            if (serverList == null) {
                id = R.id.server_list;
            } else if (ViewBindings.findChildViewById(rootView, R.id.txtv) != null) {
                return new FragmentBasicServersBinding((ConstraintLayout) rootView, emptyState, serverList);
            } else {
                id = R.id.txtv;
            }
        } else {
            id = R.id.empty_state;
        }
        // id names the first missing view in check order empty_state, server_list, txtv; for
        // example, with empty_state present and server_list absent, the message names server_list.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
