/*
 * Inflates the circular-progress layout and sets it as the content of an AlertDialog built for the
 * given activity. Both the inflated view and the created dialog are exposed for callers to show,
 * update and dismiss.
 */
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
 * Builds a non-cancellable progress dialog with its inflated content view.
 */
public class MaterialCircularIndicator {
    public final View view;
    public final AlertDialog dialog;

    public MaterialCircularIndicator(AppCompatActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root, the layout's root attributes are not resolved against a parent here;
        // the dialog supplies the parent once it is shown.
        view = layoutInflater.inflate(R.layout.dialog_items_circular, null);
        builder.setView(view);

        CircularProgressIndicator progressIndicator = view.findViewById(R.id.circular_progress);
        TextView message = view.findViewById(R.id.circular_message);
        LinearLayout linearLayout = view.findViewById(R.id.circular_layout);

        // setView must come before create, because the builder copies its settings into the dialog
        // at that point.
        dialog = builder.create();
        // The window exists once the dialog is created. A transparent background lets the inflated
        // layout's own shape show instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
    }
}
