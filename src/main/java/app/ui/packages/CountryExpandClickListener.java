/*
 * On each tap this animates the country's city list shut or open over 300 ms, turns the arrow to 0
 * or 180 degrees and flips expanded, so the next tap does the opposite. The Ref boxes are mutable
 * holders, so writing rotation.element and expanded.element here changes what every other holder
 * of the same boxes reads. Only opening reports the position to the adapter's click listener.
 */
package app.ui.packages;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvilio.orbitvpn.adapters.CountryAdapter;
import com.ixvilio.orbitvpn.adapters.CountryCollapseAnimation;
import com.ixvilio.orbitvpn.adapters.CountryExpandAnimation;
import com.ixvilio.orbitvpn.models.Servers;

import kotlin.jvm.internal.Ref;

/**
 * Opens or closes one country's city list; rotation and expanded are shared with the row's bind.
 */
public final class CountryExpandClickListener implements View.OnClickListener {
  public final Servers server;
  public final Ref.FloatRef rotation;
  public final CountryAdapter.ItemViewHolder holder;
  public final Ref.BooleanRef expanded;
  public final CountryAdapter adapter;
  public final int position;

  public CountryExpandClickListener(
      Servers server,
      Ref.FloatRef rotation,
      CountryAdapter.ItemViewHolder holder,
      Ref.BooleanRef expanded,
      CountryAdapter adapter,
      int position) {
    this.server = server;
    this.rotation = rotation;
    this.holder = holder;
    this.expanded = expanded;
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    RecyclerView cityList = holder.getCityList();
    // The flag is read before it is flipped below, so true means the list is open now and this tap
    // closes it.
    if (expanded.element) {
      CountryCollapseAnimation collapse =
          new CountryCollapseAnimation(cityList, cityList.getMeasuredHeight());
      collapse.setDuration(300);
      cityList.startAnimation(collapse);
      rotation.element = 0.0f;
    } else {
      // The list is measured at the row's width to know the height it grows to.
      int width = ((View) cityList.getParent()).getWidth();
      // An UNSPECIFIED height lets the list report its full content height, which is the height
      // the expand animation grows to.
      cityList.measure(
          View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
      CountryExpandAnimation expand =
          new CountryExpandAnimation(cityList, cityList.getMeasuredHeight());
      expand.setDuration(300);
      cityList.setVisibility(View.VISIBLE);
      cityList.startAnimation(expand);
      rotation.element = 180.0f;
      // Lets the list scroll so the opened country is in view.
      adapter.getOnItemClick().onPositionClick(position);
    }
    // The flag is flipped after either branch, so a tap that collapses leaves false and the next
    // tap expands.
    expanded.element = !expanded.element;
    holder.getExpandArrow().animate().rotation(rotation.element).setDuration(300).start();
  }
}
