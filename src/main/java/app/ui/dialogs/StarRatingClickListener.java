/*
 * Handles a tap on one star of the rating dialog. Each instance holds the dialog's views, one star
 * in each of four slots, and a position. A click tints starOne gold, then passes all four stars to
 * RateExperienceDialog.applyRating in an order where starOne sits at the argument slot given by
 * position. The other three stars keep their relative order. The final flag is false for positions
 * 0 and 1 and true otherwise.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.ixvilio.orbitvpn.MainActivity;
import com.ixvilio.orbitvpn.R;
import com.ixvilio.orbitvpn.ui.dialogs.RateExperienceDialog;

public final class StarRatingClickListener implements View.OnClickListener {
  public final MainActivity activity;
  public final AppCompatImageView starOne;
  public final AppCompatImageView starTwo;
  public final AppCompatImageView starThree;
  public final AppCompatImageView starFour;
  /**
   * Selects which of applyRating's four star arguments receives starOne. Any value other than 0, 1
   * or 2, negatives included, behaves like 3.
   */
  public final int position;
  public final AppCompatTextView titleView;
  public final AppCompatTextView messageView;
  public final AppCompatTextView labelOne;
  public final AppCompatTextView labelTwo;
  public final Dialog dialog;

  /**
   * Parameter order differs from field order: starOne comes first, then the activity and the two
   * text views, then the remaining stars, and position comes last. Callers must pass arguments in
   * this order.
   */
  public StarRatingClickListener(
      AppCompatImageView starOne,
      MainActivity activity,
      AppCompatTextView titleView,
      AppCompatTextView messageView,
      AppCompatImageView starTwo,
      AppCompatImageView starThree,
      AppCompatImageView starFour,
      AppCompatTextView labelOne,
      AppCompatTextView labelTwo,
      Dialog dialog,
      int position) {
    this.starOne = starOne;
    this.activity = activity;
    this.titleView = titleView;
    this.messageView = messageView;
    this.starTwo = starTwo;
    this.starThree = starThree;
    this.starFour = starFour;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.dialog = dialog;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    switch (position) {
      case 0:
        {
          // Every branch tints starOne the same way before calling applyRating. SRC_IN paints the
          // gold colour only where the image has opaque pixels, so the star keeps its shape.
          starOne.setColorFilter(ContextCompat.getColor(activity, R.color.stargold), PorterDuff.Mode.SRC_IN);
          RateExperienceDialog.applyRating(
              titleView,
              messageView,
              starOne,
              starTwo,
              starThree,
              starFour,
              labelOne,
              labelTwo,
              activity,
              dialog,
              false);
          return;
        }
      case 1:
        {
          starOne.setColorFilter(ContextCompat.getColor(activity, R.color.stargold), PorterDuff.Mode.SRC_IN);
          // Position 1 gives the star order (starTwo, starOne, starThree, starFour).
          RateExperienceDialog.applyRating(
              titleView,
              messageView,
              starTwo,
              starOne,
              starThree,
              starFour,
              labelOne,
              labelTwo,
              activity,
              dialog,
              false);
          return;
        }
      case 2:
        {
          starOne.setColorFilter(ContextCompat.getColor(activity, R.color.stargold), PorterDuff.Mode.SRC_IN);
          // From position 2 onward the last argument becomes true. Here the order is (starTwo,
          // starThree, starOne, starFour).
          RateExperienceDialog.applyRating(
              titleView,
              messageView,
              starTwo,
              starThree,
              starOne,
              starFour,
              labelOne,
              labelTwo,
              activity,
              dialog,
              true);
          return;
        }
      default:
        {
          starOne.setColorFilter(ContextCompat.getColor(activity, R.color.stargold), PorterDuff.Mode.SRC_IN);
          // For position 3, or any unmatched value, starOne moves to the last slot: (starTwo,
          // starThree, starFour, starOne).
          RateExperienceDialog.applyRating(
              titleView,
              messageView,
              starTwo,
              starThree,
              starFour,
              starOne,
              labelOne,
              labelTwo,
              activity,
              dialog,
              true);
          return;
        }
    }
  }
}
