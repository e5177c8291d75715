/*
 * Describes how one page loads its ads: page-level switches and timings, plus an ordered list of
 * slots, each naming an ad type, unit id, timings and size limits. PageAdLoader reads it to
 * validate the page, turn each slot into a request and stamp page values onto the returned ads,
 * and it writes weight and sortOrder back into the slots. createDefault supplies a one-slot
 * fallback, and forPageId a disabled, empty policy for a given page.
 */
package com.taltevel.ads.internal.model;

import java.util.ArrayList;
import java.util.List;

public class PlacementPolicy {
    private int pageId;
    private boolean enabled;
    private long cacheTime;
    /**
     * Starts as an empty list so getSlots is non-null by default; setSlots can still store null,
     * which fetchSlots treats like an empty list.
     */
    private List<PlacementSlot> slots = new ArrayList<>();
    private long delayMillis;
    private long timeoutMillis;
    private boolean preload;
    private boolean showWhileLoading;
    private boolean loadOnStart;
    private int priorityGroup;
    private int retryCount;
    private int maxRetries;
    private int refreshCount;

    public boolean isLoadOnStart() {
        return loadOnStart;
    }

    public void setLoadOnStart(boolean loadOnStart) {
        this.loadOnStart = loadOnStart;
    }

    public boolean isShowWhileLoading() {
        return showWhileLoading;
    }

    public void setShowWhileLoading(boolean showWhileLoading) {
        this.showWhileLoading = showWhileLoading;
    }

    public int getPriorityGroup() {
        return priorityGroup;
    }

    public void setPriorityGroup(int priorityGroup) {
        this.priorityGroup = priorityGroup;
    }

    public boolean isPreload() {
        return preload;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public void setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public long getDelayMillis() {
        return delayMillis;
    }

    public void setDelayMillis(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public int getRefreshCount() {
        return refreshCount;
    }

    public void setRefreshCount(int refreshCount) {
        this.refreshCount = refreshCount;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public int getPageId() {
        return pageId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    /**
     * Returns the live list, so callers that change it or its slots change this policy.
     */
    public List<PlacementSlot> getSlots() {
        return slots;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public void setSlots(List<PlacementSlot> slots) {
        this.slots = slots;
    }

    /**
     * One shared instance, which createDefault resets and returns each time instead of building a
     * new policy.
     */
    private static PlacementPolicy DEFAULT = new PlacementPolicy();

    /**
     * Every call returns the same object and resets enabled, pageId -1, cacheTime, preload, both
     * timings at 3000 ms and a fresh one-slot list; other fields keep any earlier changes a caller
     * made to that instance.
     */
    public static PlacementPolicy createDefault() {
        DEFAULT.enabled = true;
        DEFAULT.pageId = -1;
        DEFAULT.cacheTime = 0L;
        DEFAULT.preload = true;
        DEFAULT.delayMillis = 3000L;
        DEFAULT.timeoutMillis = 3000L;
        DEFAULT.slots = new ArrayList<>();
        DEFAULT.slots.add(PlacementSlot.createDefaultSlot());
        return DEFAULT;
    }

    /**
     * The result keeps field defaults, so enabled is false and the slot list is empty; fetchSlots
     * rejects it as disabled until enabled and slots are set.
     */
    public static PlacementPolicy forPageId(int pid) {
        PlacementPolicy policy = new PlacementPolicy();
        policy.setPageId(pid);
        return policy;
    }

    /**
     * One ad source within a page; size limits default to -1, and PageAdLoader.clampSize turns any
     * non-negative requested size into -1 when both limits of a dimension are unset.
     */
    public static class PlacementSlot {
        private long timeoutMillis;
        private long delayMillis;
        private int adType;
        private String unitId;
        private int minWidth = -1;
        private int minHeight = -1;
        private int maxWidth = -1;
        private int maxHeight = -1;
        /**
         * Overwritten by PageAdLoader.createRequests with the slot's list index, then used as the
         * request's slot number.
         */
        private int weight;
        /**
         * Also overwritten there, with the total slot count.
         */
        private int sortOrder;
        private String placementName;
        private String sourceName;
        private String networkName;
        /**
         * maxCount, placementName, networkName, extraParams and sourceName are checked together
         * through Storage.isValid on the type 3 path in PageAdLoader.
         */
        private int maxCount;
        private String extraParams;
        /**
         * Passed as a flag to the loader constructors for types 3 and 4.
         */
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public String getPlacementName() {
            return placementName;
        }

        public void setPlacementName(String placementName) {
            this.placementName = placementName;
        }

        public String getSourceName() {
            return sourceName;
        }

        public void setSourceName(String sourceName) {
            this.sourceName = sourceName;
        }

        public String getNetworkName() {
            return networkName;
        }

        public void setNetworkName(String networkName) {
            this.networkName = networkName;
        }

        public int getMaxCount() {
            return maxCount;
        }

        public void setMaxCount(int maxCount) {
            this.maxCount = maxCount;
        }

        public String getExtraParams() {
            return extraParams;
        }

        public void setExtraParams(String extraParams) {
            this.extraParams = extraParams;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public void setSortOrder(int sortOrder) {
            this.sortOrder = sortOrder;
        }

        public int getMinWidth() {
            return minWidth;
        }

        public void setMinWidth(int minWidth) {
            this.minWidth = minWidth;
        }

        public int getMaxWidth() {
            return maxWidth;
        }

        public void setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
        }

        public int getMinHeight() {
            return minHeight;
        }

        public void setMinHeight(int minHeight) {
            this.minHeight = minHeight;
        }

        public int getMaxHeight() {
            return maxHeight;
        }

        public void setMaxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
        }


        public int getAdType() {
            return adType;
        }

        public long getDelayMillis() {
            return delayMillis;
        }

        public long getTimeoutMillis() {
            return timeoutMillis;
        }

        public void setAdType(int adType) {
            this.adType = adType;
        }

        public String getUnitId() {
            return unitId;
        }

        public void setUnitId(String unitId) {
            this.unitId = unitId;
        }

        public void setDelayMillis(long delayMillis) {
            this.delayMillis = delayMillis;
        }

        public void setTimeoutMillis(long timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
        }

        /**
         * Builds a type 14 slot, which PageAdLoader maps to the rewarded-video loader, with no
         * start delay and an 8000 ms timeout; size limits stay -1.
         */
        public static PlacementSlot createDefaultSlot() {
            PlacementSlot defSlot = new PlacementSlot();
            defSlot.adType = 14;
            defSlot.unitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
            defSlot.delayMillis = 0L;
            defSlot.timeoutMillis = 8000L;
            return defSlot;
        }
    }
}
