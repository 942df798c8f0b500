package app.ui.packages;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixvilio.orbitvpn.adapters.CityAdapter;
import com.ixvilio.orbitvpn.adapters.CityServersAdapter;
import com.ixvilio.orbitvpn.adapters.SubscriptionPlanAdapter;
import com.ixvilio.orbitvpn.models.City;
import com.ixvilio.orbitvpn.models.ServerInfo;
import com.ixvilio.orbitvpn.models.SubscriptionPlans;
import com.ixvilio.orbitvpn.ui.activities.SubscriptionPlanActivity;

import kotlin.jvm.functions.Function0;

/**
 * One listener type for several clicks; mode picks how first and second are read.
 */
public final class MultiActionClickListener implements View.OnClickListener {
  public final int mode;
  public final Object first;
  public final Object second;

  public MultiActionClickListener(int mode, Object first, Object second) {
    this.mode = mode;
    this.first = first;
    this.second = second;
  }

  @Override
  public void onClick(View v) {
    // Each mode casts first and second to fixed types; a pair of other types throws
    // ClassCastException.
    switch (mode) {
      case 0:
        {
          // A city row: the city goes to the adapter's listener with the row's country.
          City city = (City) first;
          CityAdapter adapter = (CityAdapter) second;
          adapter.getOnItemClick().onServerSelected(adapter.getCtryName(), city.getCityName(), city.getPremium());
          return;
        }
      case 1:
        {
          CityServersAdapter adapter = (CityServersAdapter) first;
          ServerInfo server = (ServerInfo) second;
          // The row's own address is passed, so the choice names one server and not just its city.
          adapter.getActivity().onServerSelected(server.getCountry(), server.getCity(), server.ipAddress());
          return;
        }
      case 2:
        {
          SubscriptionPlanAdapter adapter = (SubscriptionPlanAdapter) first;
          SubscriptionPlans plan = (SubscriptionPlans) second;
          // Only the plan's product id goes on to the purchase.
          adapter.getClickListener().purchaseSubscription(plan.getProductId());
          return;
        }
      // Mode 3 holds the action in first and the dialog in second, the reverse of the default
      // order.
      case 3:
        // The permission rationale: closes, then asks for the permission again.
        ((Dialog) second).dismiss();
        ((Function0<?>) first).invoke();
        return;
      // Mode 4 holds the dialog in first and the context in second.
      case 4:
        {
          // The upgrade offer: closes and opens the plans screen.
          Context context = (Context) second;
          ((Dialog) first).dismiss();
          context.startActivity(new Intent(context, SubscriptionPlanActivity.class));
          return;
        }
      // Every mode other than 0 to 4 lands here, with the dialog first and the action second.
      default:
        // Closes the dialog, then runs the action it was given.
        ((Dialog) first).dismiss();
        ((Function0<?>) second).invoke();
    }
  }
}
