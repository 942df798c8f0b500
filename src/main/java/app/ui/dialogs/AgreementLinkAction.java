/*
 * Opens one of the agreement screens from an AgreementDialog when invoked as a Kotlin no-argument
 * function. Action 0 starts TermsOfServiceActivity, action 1 starts PrivacyPolicyActivity, and
 * both return Unit. Any other action returns the stored target itself.
 */
package app.ui.dialogs;

import android.content.Intent;

import com.ixvilio.orbitvpn.ui.activities.PrivacyPolicyActivity;
import com.ixvilio.orbitvpn.ui.activities.TermsOfServiceActivity;
import com.ixvilio.orbitvpn.ui.dialogs.AgreementDialog;

import java.lang.reflect.Type;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AgreementLinkAction implements Function0<Object> {

  public final int action;
  public final Object target;

  public AgreementLinkAction(Object target, int i) {
    this.action = i;
    this.target = target;
  }

  @Override
  public final Object invoke() {
    switch (this.action) {
      case 0:
        // For actions 0 and 1 the target must be an AgreementDialog, or the cast throws
        // ClassCastException; its context both builds the intent and launches it.
        AgreementDialog dialog = (AgreementDialog) this.target;
        Intent intent = new Intent(dialog.getContext(), (Class<?>) TermsOfServiceActivity.class);
        dialog.getContext().startActivity(intent);
        return Unit.INSTANCE;
      case 1:
        AgreementDialog dialog2 = (AgreementDialog) this.target;
        Intent intent2 = new Intent(dialog2.getContext(), (Class<?>) PrivacyPolicyActivity.class);
        dialog2.getContext().startActivity(intent2);
        return Unit.INSTANCE;
      default:
        // In this branch the target must be a java.lang.reflect.Type for the cast to succeed.
        return (Type) this.target;
    }
  }
}
