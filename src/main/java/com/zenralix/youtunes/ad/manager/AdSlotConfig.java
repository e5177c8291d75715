/*
 * Per-slot-type settings: the slot id, preference key and limit type. autoLoad is derived from the
 * slot id in the constructor and is true for ids 4, 6 and 16 through 20.
 */
package com.zenralix.youtunes.ad.manager;

public class AdSlotConfig {
	public int slotId;
	public String prefKey;
	// 1: limited by last show time, 2: limited by show count
	public int limitType;
	public boolean autoLoad;
	
	public AdSlotConfig(int slotId, String prefKey, int limitType) {
		this.slotId = slotId;
		this.prefKey = prefKey;
		this.limitType = limitType;
		updateAutoLoad();
	}
	
	private void updateAutoLoad() {
		switch(slotId) {
		case 4:
		case 6:
		case 16:
		case 17:
		case 18:
		case 19:
		case 20: {
			autoLoad = true;
			break;
		}
		default:
			autoLoad = false;
			break;
		}
	}
}
