package app.ui.packages;

import android.view.View;

import com.ixvilio.orbitvpn.adapters.LanguageAdapter;
import com.ixvilio.orbitvpn.ui.activities.LanguageActivity;
import com.ixvilio.orbitvpn.utils.SharedPreference;

/**
 * Stores the tapped row's language code as the app language.
 */
public final class LanguageClickListener implements View.OnClickListener {
  public final LanguageAdapter adapter;
  public final int position;

  public LanguageClickListener(LanguageAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    LanguageActivity activity = adapter.getActivity();
    // position is fixed when the listener is made; the saved code is the second half of that row's
    // item.
    SharedPreference.getInstance()
        .saveString(activity, "LANGUAGE", adapter.getItems().get(position).getSecond());
    // Recreating runs attachBaseContext again, so the screen and the marked row take the new
    // language; screens created later read it the same way.
    activity.recreate();
  }
}
