package ph.talrenor.materialloadingindicator;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Builds a non-cancellable progress dialog; a is the dialog and b its inflated content.
 */
public class MaterialCircularIndicator {
    public final View b;
    public final AlertDialog a;
    public final AlertDialog dialog;

    public MaterialCircularIndicator(AppCompatActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because the dialog supplies the parent once the view is set.
        b = layoutInflater.inflate(R.layout.dialog_items_circular, null);
        builder.setView(b);

        // These lookups are kept only as locals, so the indicator and message cannot be changed
        // after construction.
        CircularProgressIndicator progressIndicator = b.findViewById(R.id.circular_progress);
        TextView message = b.findViewById(R.id.circular_message);
        LinearLayout linearLayout = b.findViewById(R.id.circular_layout);

        a = builder.create();
        dialog = a;
        // A transparent window background lets only the inflated layout show.
        a.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Back presses and outside touches do not close the dialog; it must be dismissed in code.
        a.setCancelable(false);
    }
}
