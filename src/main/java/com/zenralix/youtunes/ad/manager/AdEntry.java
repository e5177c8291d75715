/*
 * Wraps one loaded ad with its slot type and slot id, and registers itself as that ad's
 * interaction listener so shows and clicks are passed to AdManager.
 */
package com.zenralix.youtunes.ad.manager;

import android.app.Activity;

import com.google.android.gms.ads.AdActivity;
import com.zenralix.youtunes.utility.NetworkUtils;
import com.taltevel.ads.AdInteractionListener;
import com.taltevel.ads.formats.AdInfo;

import java.util.List;

public class AdEntry implements AdInteractionListener {
	private int slotType;
	private int slotId;
	private AdInfo ad;
	private boolean closed;
	private boolean loaded;
	
	public AdInfo getAd() {
		return ad;
	}
	
	public void release() {
		if(ad != null) {
			ad.destroy2();
		}
	}
	
	public int getSlotType() {
		return slotType;
	}
	
	public int getSlotId() {
		return slotId;
	}

	/**
	 * A show sets loaded and then reports through the manager's onAdClosed, which records an
	 * impression for the slot type and rechecks the slot so it may preload.
	 */
	@Override
	public void onAdShow(AdInfo ad) {
		loaded = true;
		AdManager.getInstance().onAdClosed(this);
	}

	/**
	 * A click sets closed. After the source 11 handling, it notifies the slot type's listeners
	 * through the manager's onAdLoaded.
	 */
	@Override
	public void onAdClick(AdInfo ad) {
		closed = true;
		// for source 11, finish the open AdActivity and destroy the ad
		if(ad.getSource() == 11) {
			List<Activity> activities = NetworkUtils.getActivities();
			for(int i = 0; activities != null && i < activities.size(); i++) {
				if(activities.get(i) instanceof AdActivity) {
					if(!activities.get(i).isFinishing()) {
						activities.get(i).finish();
					}
					break;
				}
			}
			ad.destroy2();
		}
		AdManager.getInstance().onAdLoaded(this);
	}

	public AdEntry(int slot, int slotId, AdInfo ad) {
		this.slotType = slot;
		this.slotId = slotId;
		this.ad = ad;
		this.closed = false;
		this.loaded = false;
		// ad must be non-null here. Registering in the constructor routes this ad's callbacks
		// through this entry as soon as it exists.
		this.ad.setListener(this);
	}
}
