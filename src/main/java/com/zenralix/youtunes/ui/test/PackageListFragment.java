/*
 * Lists every package the package manager reports as installed, and tapping a row opens a dialog
 * with that package's label, package name and version details. onCreateView inflates the layout
 * and calls loadPackages right away. loadPackages hands the package list to a MultiTypeAdapter.
 * The inner PackageItemBinder binds each PackageInfo to a row and sets the click that calls
 * showPackageInfo.
 */
package com.zenralix.youtunes.ui.test;

import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.databinding.PackageItemBinding;
import com.zenralix.youtunes.databinding.RecentPlayedBinding;
import com.zenralix.youtunes.ui.adapter.base.BindingViewHolder;
import com.zenralix.youtunes.ui.adapter.base.ItemBinder;
import com.zenralix.youtunes.ui.adapter.base.MultiTypeAdapter;
import com.zenralix.youtunes.ui.base.NetworkAwareFragment;

import java.util.List;

public class PackageListFragment extends NetworkAwareFragment {
  /**
   * The arguments bundle is empty, and the fragment reads no arguments.
   */
  public static PackageListFragment newInstance() {
    Bundle args = new Bundle();
    PackageListFragment fragment = new PackageListFragment();
    fragment.setArguments(args);
    return fragment;
  }

  private RecentPlayedBinding binding;


  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
      savedInstanceState) {
    // Uses the shared recent_played layout for its recyclerView. Because the parent is null,
    // layout params declared on the root in XML are not applied when inflating.
    binding = DataBindingUtil.inflate(inflater, R.layout.recent_played, null, false);
    loadPackages();

    return binding.getRoot();
  }

  private void loadPackages() {

    // Flag 0 asks for no optional fields such as activities or permissions. The query runs
    // synchronously inside onCreateView, before the root view is returned.
    List<PackageInfo> apps = MusicApp.getInstance().getPackageManager().getInstalledPackages(0);
    MultiTypeAdapter adapter = new MultiTypeAdapter(apps, 1);
    // Every element of the list is a PackageInfo, so this one registration covers each row.
    adapter.register(PackageInfo.class, new PackageItemBinder());

    binding.recyclerView.setAdapter(adapter);

  }

  private class PackageItemBinder extends ItemBinder<PackageInfo, PackageItemBinding> {
    @Override
    protected int getLayoutId() {
      return R.layout.package_item;
    }

    @Override
    protected int getVariableId() {
      // data binding variable id of the item
      return 46;
    }

    @Override
    protected void bindItem(BindingViewHolder<PackageItemBinding> holder,
                                    final PackageInfo item) {
      // The base binder binds the item to the layout variable first, and then the row's click is
      // set.
      super.bindItem(holder, item);
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // item is the final parameter captured at bind time, so each row's listener shows the
          // package that row currently displays.
          showPackageInfo(item);
        }
      });
    }
  }

  /**
   * Builds four label/value lines. loadLabel resolves the application's display label through the
   * package manager. A null versionName is appended by StringBuffer as the text null.
   */
  private void showPackageInfo(PackageInfo item) {
    PackageManager pm = getContext().getPackageManager();
    StringBuffer sb = new StringBuffer();
    sb.append("label:").append(item.applicationInfo.loadLabel(pm)).append("\n");
    sb.append("package:").append(item.packageName).append("\n");
    sb.append("versionCode:").append(item.versionCode).append("\n");
    sb.append("versionName:").append(item.versionName).append("\n");

    // The OK listener is empty because a standard dialog button already dismisses the dialog when
    // pressed.
    new AlertDialog.Builder(getActivity())
        .setMessage(sb.toString())
        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {

          }
        }).show();
  }
}
