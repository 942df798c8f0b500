/*
 * Forwards a consent form's dismissal to a ClearStateAction, ignoring any FormError, so the same
 * activity reset sequence runs after every dismissal.
 */
package com.ixvilio.orbitvpn;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    public final ClearStateAction action;

    public ConsentDismissListener(ClearStateAction clearStateAction) {
        this.action = clearStateAction;
    }

    @Override
    public final void onConsentFormDismissed(FormError formError) {
        this.action.invoke();
    }
}
