package com.ixvilio.orbitvpn.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Layout binding with no exposed views.
 */
public final class DialogDisconnectBinding implements ViewBinding {
}
