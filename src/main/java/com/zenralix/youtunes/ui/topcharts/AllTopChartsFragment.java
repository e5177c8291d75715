/*
 * Shows the list of top charts passed in through the fragment arguments and opens a chart's detail
 * screen when a row is tapped. newInstance stores the parcelable list under the same key the
 * activity uses. onCreateView reads the list back, and toChartInfos unwraps each entry into its
 * plain chart model. The result goes to showCharts, which shows either the empty state or an
 * adapter driven by TopChartItemBinder.
 */
package com.zenralix.youtunes.ui.topcharts;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.databinding.AllTopChartsBinding;
import com.zenralix.youtunes.databinding.TopChartsItemAllBinding;
import com.zenralix.youtunes.datasource.model.ParcelableTopChartsInfo;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.ui.adapter.base.BindingViewHolder;
import com.zenralix.youtunes.ui.adapter.base.ItemBinder;
import com.zenralix.youtunes.ui.adapter.base.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class AllTopChartsFragment extends Fragment {
  public static AllTopChartsFragment newInstance(ArrayList<ParcelableTopChartsInfo> chartList) {
    Bundle args = new Bundle();
    // ArrayList is Serializable, so the whole list is stored under one key and read back with
    // getSerializable in onCreateView.
    args.putSerializable("EXTRA_TOP_CHART_LIST", chartList);
    AllTopChartsFragment fragment = new AllTopChartsFragment();
    fragment.setArguments(args);
    return fragment;
  }

  private AllTopChartsBinding binding;
  private List<ParcelableTopChartsInfo> chartList;

  private MultiTypeAdapter adapter;


  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
      savedInstanceState) {
    binding = DataBindingUtil.inflate(inflater, R.layout.all_top_charts, null, false);
    // This is an unchecked cast, and the key must match the one used in newInstance.
    chartList = (List<ParcelableTopChartsInfo>) getArguments().getSerializable("EXTRA_TOP_CHART_LIST");
    // The argument list must be non-null, because toChartInfos iterates it before showCharts gets
    // to its own null check.
    showCharts(toChartInfos(chartList));
    return binding.getRoot();
  }

  private void showCharts(List<YTMusic.TopChartsInfo> chartList) {
    // A null or empty list switches the loading layout to its empty state. The adapter is created
    // only when at least one chart exists.
    if (chartList == null || chartList.size() <= 0) {
      binding.loadingLayout.showEmpty();
    } else {
      binding.loadingLayout.showContent();
      // The adapter holds the plain chart models, so the binder receives TopChartsInfo objects,
      // not the parcelable wrappers.
      adapter = new MultiTypeAdapter(chartList, 1);

      adapter.register(YTMusic.TopChartsInfo.class, new TopChartItemBinder());
      binding.list.setAdapter(adapter);
    }
  }

  private List<YTMusic.TopChartsInfo> toChartInfos(List<ParcelableTopChartsInfo> chartList) {
    // The list is presized to the input and keeps its order, so rows appear in the same order as
    // the list given to the activity.
    List<YTMusic.TopChartsInfo> chartInfoList = new ArrayList<>(chartList.size());
    for (ParcelableTopChartsInfo info : chartList) {
      chartInfoList.add(info.getTopChartsInfo());
    }
    return chartInfoList;
  }

  /**
   * Binds each chart to the top_charts_item_all row and makes the whole row clickable.
   */
  private class TopChartItemBinder extends ItemBinder<YTMusic.TopChartsInfo, TopChartsItemAllBinding> {
    @Override
    protected int getLayoutId() {

      return R.layout.top_charts_item_all;
    }

    @Override
    protected int getVariableId() {
      // data binding variable id of the chart info
      return 73;
    }

    @Override
    protected void bindItem(BindingViewHolder<TopChartsItemAllBinding> holder,
                                    final YTMusic.TopChartsInfo chart) {
      // The base binder sets the chart on the layout variable before the click listener is
      // attached.
      super.bindItem(holder, chart);
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Opens the detail screen for this row's chart, tagging the visit with the source string
          // byAllChart for event logging.
          TopChartDetailsActivity.start(getActivity(), chart, "byAllChart");
        }
      });
    }
  }

}
