/*
 * Opens the full top-charts list. start wraps each chart model in its parcelable form and puts the
 * list in the launch intent. onCreate reads that list back before the base activity builds its
 * content. createFragment passes the list to AllTopChartsFragment, and the window background is
 * set to white.
 */
package com.zenralix.youtunes.ui.topcharts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.datasource.model.ParcelableTopChartsInfo;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.ui.base.LBEContainerActivity;

import java.util.ArrayList;
import java.util.List;

public class AllTopChartsActivity extends LBEContainerActivity {
  public static void start(Context context, List<YTMusic.TopChartsInfo> chartList) {
    Intent intent = new Intent(context, AllTopChartsActivity.class);
    // SINGLE_TOP reuses this activity when it is already at the top of the task, so a second copy
    // is not stacked.
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    ArrayList<ParcelableTopChartsInfo> chartList2 = new ArrayList<ParcelableTopChartsInfo>(
        chartList.size());
    for (YTMusic.TopChartsInfo info : chartList) {
      chartList2.add(new ParcelableTopChartsInfo(info));
    }
    intent.putExtra("EXTRA_TOP_CHART_LIST", chartList2);
    context.startActivity(intent);
  }

  private ArrayList<ParcelableTopChartsInfo> chartList;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // chartList is read before super.onCreate so it is already set if createFragment is reached
    // from the base class's onCreate.
    chartList = getIntent().getParcelableArrayListExtra("EXTRA_TOP_CHART_LIST");
    super.onCreate(savedInstanceState);
    // Without the extra, the screen closes.
    if (chartList == null) {
      finish();
    }

    getWindow().getDecorView().setBackgroundColor(Color.WHITE);
  }

  @Override
  protected Fragment createFragment() {

    return AllTopChartsFragment.newInstance(chartList);
  }

  @Override
  protected String getTitleText() {

    return getString(R.string.section_title_top_charts);
  }
}
