package com.ixvilio.orbitvpn.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * Holds references to the views of the main screen. The constructor stores every argument except
 * rootView, so the root is only reachable as drawerLayout when the same view is passed for both.
 * Field names do not always match the view type; serverNameText, for example, is an ImageView.
 * Check the type before using a field.
 */
public final class ActivityMainBinding implements ViewBinding {
    public final FrameLayout adContainer;
    public final ConstraintLayout bottomCard;
    public final View bottomDivider;
    public final AppCompatTextView connectButtonText;
    public final CircularProgressIndicator connectProgress;
    public final ConstraintLayout connectionCard;
    public final ConstraintLayout contentLayout;
    public final TextView countryText;
    public final AppCompatImageView couti;
    public final AppCompatTextView dataText;
    public final AppCompatTextView downloadText;
    public final AppCompatImageView downloadSpeed;
    public final DrawerLayout drawerLayout;
    public final View divider;
    public final FrameLayout fragmentContainer;
    public final ConstraintLayout headerLayout;
    public final TextView infoText;
    public final ConstraintLayout ingSpeed;
    public final TextView ipText;
    public final AppCompatTextView ipTitle;
    public final LinearProgressIndicator loadingProgress;
    public final AppCompatImageView materialToolbar;
    public final LinearLayout navigationMenu;
    public final ImageView profileImage;
    public final ConstraintLayout serverCard;
    public final ImageView serverNameText;
    public final AppCompatImageView settingsIcon;
    public final ConstraintLayout speedCard;
    public final TextView statusText;
    public final TextView timerText;
    public final View topDivider;
    public final TextView uploadSpeed;
    public final TextView uploadText;
    public final TextView versionText;

    /**
     * Arguments are positional and several share a type. Swapping two ConstraintLayout or TextView
     * arguments compiles but binds the wrong view, so the order must match what the caller passes.
     */
    public ActivityMainBinding(DrawerLayout rootView, ConstraintLayout contentLayout, ConstraintLayout headerLayout, CircularProgressIndicator connectProgress, View divider, AppCompatImageView materialToolbar, ImageView profileImage, AppCompatImageView settingsIcon,
            ImageView serverNameText, AppCompatImageView couti, AppCompatImageView downloadSpeed, LinearProgressIndicator loadingProgress, ConstraintLayout ingSpeed, DrawerLayout drawerLayout, FrameLayout fragmentContainer, LinearLayout navigationMenu, ConstraintLayout connectionCard, ConstraintLayout serverCard, ConstraintLayout speedCard, ConstraintLayout bottomCard, FrameLayout adContainer, View topDivider,
            View bottomDivider, TextView statusText, TextView ipText, TextView countryText, TextView uploadText, TextView uploadSpeed, AppCompatTextView dataText, AppCompatTextView ipTitle, AppCompatTextView downloadText, TextView infoText, AppCompatTextView connectButtonText, TextView versionText, TextView timerText) {
        this.contentLayout = contentLayout;
        this.headerLayout = headerLayout;
        this.connectProgress = connectProgress;
        this.divider = divider;
        this.materialToolbar = materialToolbar;
        this.profileImage = profileImage;
        this.settingsIcon = settingsIcon;
        this.serverNameText = serverNameText;
        this.couti = couti;
        this.downloadSpeed = downloadSpeed;
        this.loadingProgress = loadingProgress;
        this.ingSpeed = ingSpeed;
        this.drawerLayout = drawerLayout;
        this.fragmentContainer = fragmentContainer;
        this.navigationMenu = navigationMenu;
        this.connectionCard = connectionCard;
        this.serverCard = serverCard;
        this.speedCard = speedCard;
        this.bottomCard = bottomCard;
        this.adContainer = adContainer;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.statusText = statusText;
        this.ipText = ipText;
        this.countryText = countryText;
        this.uploadText = uploadText;
        this.uploadSpeed = uploadSpeed;
        this.dataText = dataText;
        this.ipTitle = ipTitle;
        this.downloadText = downloadText;
        this.infoText = infoText;
        this.connectButtonText = connectButtonText;
        this.versionText = versionText;
        this.timerText = timerText;
    }
}
