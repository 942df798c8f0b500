/*
 * Reports a package row's selection to the adapter's click listener. On each click it reads the
 * holder's switch state at that moment. It passes that state, with the stored package name, to
 * onPackageSelected.
 */
package app.ui.packages;

import android.view.View;

import com.ixvilio.orbitvpn.adapters.PackageAdapter;

public final class PackageCheckClickListener implements View.OnClickListener {
  public final PackageAdapter adapter;
  public final String packageName;
  public final PackageAdapter.ViewHolder holder;

  public PackageCheckClickListener(
      PackageAdapter adapter, String packageName, PackageAdapter.ViewHolder holder) {
    this.adapter = adapter;
    this.packageName = packageName;
    this.holder = holder;
  }

  @Override
  public void onClick(View v) {
    adapter.getClickListener().onPackageSelected(packageName, holder.getPackageSwitch().isChecked());
  }
}
