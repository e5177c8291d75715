/*
 * Contract reached through AdManager.getInstance() for per-slot listeners, show checks where 0
 * means the slot may show, and reads of cached ads. It also receives load results from loaders and
 * show and click callbacks from entries.
 */
package com.zenralix.youtunes.ad.manager;

import com.taltevel.ads.AdError2;
import com.taltevel.ads.formats.AdInfo;

import java.util.List;

public interface AdService {
	public boolean isEnabled();
	
	public void addListener(int slot, AdListener2 Listener);
	
	public AdListener2 prepareListener(int slot);
	
	public void removeListener(int slot, AdListener2 Listener);
	
	public void requestAd(int slot);
	
	public void onAdLoaded(AdEntry entry);
	
	public void onAdClosed(AdEntry entry);
	
	// if slot unavailable, will record an impression
	public int canShow(int slot, boolean increaseCounter);
	
	public void notifyError(int slot, int slotId, AdError2 error, boolean notifyOnLoad);
	
	public void notifyAdsLoaded(int slot, int slotId, List<AdInfo> entrys, boolean notifyOnLoad);
	
	public List<AdInfo> getAds(int slot, int count);
	
	// won't increase counter
	public AdInfo getAd(int slot);
	
	public int getStatus(int slot);
}
