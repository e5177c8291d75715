/*
 * Maps a placement slot to an AdAdapter and to a Bundle of request parameters.
 */
package com.taltevel.ads.internal.admob;

import android.os.Bundle;

import com.taltevel.ads.internal.model.PlacementPolicy;

public interface AdLoaderFactory {
    AdAdapter createLoader(PlacementPolicy.PlacementSlot placementSlot);

    Bundle getParams(PlacementPolicy.PlacementSlot placementSlot);
}
