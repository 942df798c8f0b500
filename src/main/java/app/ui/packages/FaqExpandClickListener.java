/*
 * Each tap animates the answer's height shut or open over 300 ms, sets the shared rotation to 0 or
 * 180 and turns the arrow icon to it, then flips the shared expanded flag. Both animations take
 * the answer's measured height. Collapse uses the height it has now, and expand uses a fresh
 * measure at the row's width.
 */
package app.ui.packages;

import android.view.View;
import android.widget.TextView;

import com.ixvilio.orbitvpn.adapters.FaqAdapter;
import com.ixvilio.orbitvpn.adapters.FaqCollapseAnimation;
import com.ixvilio.orbitvpn.adapters.FaqExpandAnimation;

import kotlin.jvm.internal.Ref;

/**
 * Opens or closes one answer; rotation and expanded are shared with the row's bind.
 */
public final class FaqExpandClickListener implements View.OnClickListener {
  public final Ref.FloatRef rotation;
  public final FaqAdapter.ViewHolder holder;
  public final FaqAdapter adapter;
  public final Ref.BooleanRef expanded;

  public FaqExpandClickListener(
      Ref.FloatRef rotation, FaqAdapter.ViewHolder holder, FaqAdapter adapter, Ref.BooleanRef expanded) {
    this.rotation = rotation;
    this.holder = holder;
    this.adapter = adapter;
    this.expanded = expanded;
  }

  @Override
  public void onClick(View v) {
    TextView answer = holder.getAnswerText();
    if (expanded.element) {
      FaqCollapseAnimation collapse = new FaqCollapseAnimation(answer, answer.getMeasuredHeight());
      collapse.setDuration(300);
      answer.startAnimation(collapse);
      rotation.element = 0.0f;
    } else {
      // The answer is measured at the row's width to know the height it grows to.
      int width = ((View) answer.getParent()).getWidth();
      answer.measure(
          View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
      FaqExpandAnimation expand = new FaqExpandAnimation(answer, answer.getMeasuredHeight());
      expand.setDuration(300);
      // The answer is set visible before the animation starts, so the growing height can be seen
      // even if the answer was hidden.
      answer.setVisibility(View.VISIBLE);
      answer.startAnimation(expand);
      rotation.element = 180.0f;
    }
    expanded.element = !expanded.element;
    // This runs on every tap with the rotation picked above, and it lasts 300 ms like the height
    // animation.
    holder.getArrowIcon().animate().rotation(rotation.element).setDuration(300).start();
  }
}
