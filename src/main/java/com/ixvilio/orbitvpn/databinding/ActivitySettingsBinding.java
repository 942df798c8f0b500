/*
 * Inflates the settings layout and binds twenty views found beneath its LinearLayout root into
 * final fields: switches, texts, a slider, an edit field and a button. inflate looks the views up
 * in the order the constructor takes them. It gives up at the first id not found and names that id
 * in the thrown exception. The constructor fills twenty-three fields from twenty-one arguments,
 * because two fields take a second copy of an argument already stored.
 */
package com.ixvilio.orbitvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.slider.Slider;
import com.ixvilio.orbitvpn.R;

/**
 * Holds the views of the settings screen. etIpUrl and tvAutoChangeDelay are second names for
 * ipUrlEditText and autoChangeDelayText: the same views.
 */
public final class ActivitySettingsBinding implements ViewBinding {
    /**
     * The inflated top view. getRoot returns it, and it is the view a screen passes to
     * setContentView.
     */
    public final LinearLayout root;
    public final MaterialSwitch allowBypassSwitch;
    public final LinearLayout autoChangeDelayLayout;
    public final Slider autoChangeDelaySlider;
    public final TextView autoChangeDelayText;
    public final MaterialSwitch autoChangeSwitch;
    public final TextView autoConnectSummaryText;
    public final MaterialSwitch autoConnectSwitch;
    public final TextView autoConnectTitleText;
    public final ImageView backButton;
    public final MaterialSwitch connectionReportSwitch;
    public final EditText etIpUrl;
    public final TextView firstOptionLayout;
    public final TextView fourthOptionLayout;
    public final MaterialButton ipUrlButton;
    public final EditText ipUrlEditText;
    public final MaterialSwitch listAlwaysExpandedSwitch;
    public final LinearLayout networkCheckLayout;
    public final MaterialSwitch networkCheckSwitch;
    public final MaterialSwitch pingTestSwitch;
    public final TextView secondOptionLayout;
    public final TextView thirdOptionLayout;
    public final TextView tvAutoChangeDelay;

    /**
     * The twenty-one arguments come in the same order inflate passes them. If two arguments of the
     * same type were swapped, such as two TextViews, the code would still compile but would bind
     * the wrong views.
     */
    public ActivitySettingsBinding(LinearLayout root, ImageView backButton, TextView firstOptionLayout, TextView secondOptionLayout, TextView thirdOptionLayout, TextView fourthOptionLayout, MaterialSwitch autoChangeSwitch, LinearLayout autoChangeDelayLayout, TextView autoChangeDelayText, Slider autoChangeDelaySlider, MaterialSwitch autoConnectSwitch, TextView autoConnectTitleText, TextView autoConnectSummaryText, MaterialSwitch allowBypassSwitch, MaterialSwitch listAlwaysExpandedSwitch, MaterialSwitch connectionReportSwitch, LinearLayout networkCheckLayout, MaterialSwitch networkCheckSwitch, MaterialSwitch pingTestSwitch, EditText ipUrlEditText, MaterialButton ipUrlButton) {
        this.root = root;
        this.backButton = backButton;
        this.firstOptionLayout = firstOptionLayout;
        this.secondOptionLayout = secondOptionLayout;
        this.thirdOptionLayout = thirdOptionLayout;
        this.fourthOptionLayout = fourthOptionLayout;
        this.autoChangeSwitch = autoChangeSwitch;
        this.autoChangeDelayLayout = autoChangeDelayLayout;
        this.autoChangeDelayText = autoChangeDelayText;
        this.autoChangeDelaySlider = autoChangeDelaySlider;
        this.autoConnectSwitch = autoConnectSwitch;
        this.autoConnectTitleText = autoConnectTitleText;
        this.autoConnectSummaryText = autoConnectSummaryText;
        this.allowBypassSwitch = allowBypassSwitch;
        this.listAlwaysExpandedSwitch = listAlwaysExpandedSwitch;
        this.connectionReportSwitch = connectionReportSwitch;
        this.networkCheckLayout = networkCheckLayout;
        this.networkCheckSwitch = networkCheckSwitch;
        this.pingTestSwitch = pingTestSwitch;
        this.ipUrlEditText = ipUrlEditText;
        this.ipUrlButton = ipUrlButton;
        // This is the same reference as ipUrlEditText, set from the same argument. Both fields are
        // final, so the two can never point at different views.
        this.etIpUrl = ipUrlEditText;
        this.tvAutoChangeDelay = autoChangeDelayText;
    }

    /**
     * The return type is LinearLayout rather than View, so callers get the concrete root without a
     * cast.
     */
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ActivitySettingsBinding inflate(LayoutInflater inflater) {
        // Inflating with a null parent means no parent's layout params are applied, and the caller
        // must attach the root.
        View rootView = inflater.inflate(R.layout.activity_settings, null, false);
        int id;
        // Every lookup below can break out of this block, and only reaching the return skips the
        // throw.
        missingId: {
            // The lookup order decides which id an error names. If backButton and pingTestSwitch
            // were both absent, only backButton would be reported.
            id = R.id.backButton;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) break missingId;
            // Each option is looked up as a TextView, so its id must sit on a TextView or a
            // subclass of it in the layout.
            id = R.id.firstOptionLayout;
            TextView firstOptionLayout = ViewBindings.findChildViewById(rootView, id);
            if (firstOptionLayout == null) break missingId;
            id = R.id.secondOptionLayout;
            TextView secondOptionLayout = ViewBindings.findChildViewById(rootView, id);
            if (secondOptionLayout == null) break missingId;
            id = R.id.thirdOptionLayout;
            TextView thirdOptionLayout = ViewBindings.findChildViewById(rootView, id);
            if (thirdOptionLayout == null) break missingId;
            id = R.id.fourthOptionLayout;
            TextView fourthOptionLayout = ViewBindings.findChildViewById(rootView, id);
            if (fourthOptionLayout == null) break missingId;
            id = R.id.autoChangeSwitch;
            // The found view is cast to MaterialSwitch through the generic return. A plain
            // android.widget.Switch with this id would throw ClassCastException here, not the
            // missing-view exception.
            MaterialSwitch autoChangeSwitch = ViewBindings.findChildViewById(rootView, id);
            if (autoChangeSwitch == null) break missingId;
            id = R.id.autoChangeDelayLayout;
            LinearLayout autoChangeDelayLayout = ViewBindings.findChildViewById(rootView, id);
            if (autoChangeDelayLayout == null) break missingId;
            id = R.id.autoChangeDelayText;
            TextView autoChangeDelayText = ViewBindings.findChildViewById(rootView, id);
            if (autoChangeDelayText == null) break missingId;
            id = R.id.autoChangeDelaySlider;
            Slider autoChangeDelaySlider = ViewBindings.findChildViewById(rootView, id);
            if (autoChangeDelaySlider == null) break missingId;
            id = R.id.autoConnectSwitch;
            MaterialSwitch autoConnectSwitch = ViewBindings.findChildViewById(rootView, id);
            if (autoConnectSwitch == null) break missingId;
            id = R.id.autoConnectTitleText;
            TextView autoConnectTitleText = ViewBindings.findChildViewById(rootView, id);
            if (autoConnectTitleText == null) break missingId;
            id = R.id.autoConnectSummaryText;
            TextView autoConnectSummaryText = ViewBindings.findChildViewById(rootView, id);
            if (autoConnectSummaryText == null) break missingId;
            id = R.id.allowBypassSwitch;
            MaterialSwitch allowBypassSwitch = ViewBindings.findChildViewById(rootView, id);
            if (allowBypassSwitch == null) break missingId;
            id = R.id.listAlwaysExpandedSwitch;
            MaterialSwitch listAlwaysExpandedSwitch = ViewBindings.findChildViewById(rootView, id);
            if (listAlwaysExpandedSwitch == null) break missingId;
            id = R.id.connectionReportSwitch;
            MaterialSwitch connectionReportSwitch = ViewBindings.findChildViewById(rootView, id);
            if (connectionReportSwitch == null) break missingId;
            id = R.id.networkCheckLayout;
            // networkCheckLayout and networkCheckSwitch are separate lookups, and finding one says
            // nothing about the other.
            LinearLayout networkCheckLayout = ViewBindings.findChildViewById(rootView, id);
            if (networkCheckLayout == null) break missingId;
            id = R.id.networkCheckSwitch;
            MaterialSwitch networkCheckSwitch = ViewBindings.findChildViewById(rootView, id);
            if (networkCheckSwitch == null) break missingId;
            id = R.id.pingTestSwitch;
            MaterialSwitch pingTestSwitch = ViewBindings.findChildViewById(rootView, id);
            if (pingTestSwitch == null) break missingId;
            // Only ipUrlEditText is looked up. etIpUrl receives the same view through the
            // constructor, with no lookup of its own.
            id = R.id.ipUrlEditText;
            EditText ipUrlEditText = ViewBindings.findChildViewById(rootView, id);
            if (ipUrlEditText == null) break missingId;
            id = R.id.ipUrlButton;
            MaterialButton ipUrlButton = ViewBindings.findChildViewById(rootView, id);
            if (ipUrlButton == null) break missingId;
            // The root is cast to LinearLayout. If the layout's top view were another type, this
            // would throw ClassCastException even after every child was found.
            return new ActivitySettingsBinding((LinearLayout) rootView, backButton, firstOptionLayout, secondOptionLayout, thirdOptionLayout, fourthOptionLayout, autoChangeSwitch, autoChangeDelayLayout, autoChangeDelayText, autoChangeDelaySlider, autoConnectSwitch, autoConnectTitleText, autoConnectSummaryText, allowBypassSwitch, listAlwaysExpandedSwitch, connectionReportSwitch, networkCheckLayout, networkCheckSwitch, pingTestSwitch, ipUrlEditText, ipUrlButton);
        }
        // id still holds the last id assigned, which is the one whose lookup failed, for example
        // R.id.ipUrlButton when only the button is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
