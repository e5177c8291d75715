package com.taltevel.ads.internal.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ad placement policy: its id and version, the per-page placements, the per-id item limits
 * (ad cache lifetime in ms), extra config and its expiry. Parsed and written by PolicyJson.
 */
public class AdPolicy {
    private String policyId = "";
    private int version;
    private boolean enabled = true;
    private long cacheHours;
    private long expiresAt;
    private List<PlacementPolicy> placements = new ArrayList<>();
    private Map<Integer, Integer> itemLimits = new HashMap<>();
    private Map<String, ValueHolder> configMap = new HashMap<>();

    public String getPolicyId() {
        return policyId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * How long a server policy stays fresh, in hours.
     */
    public long getCacheHours() {
        return cacheHours;
    }

    public void setCacheHours(long cacheHours) {
        this.cacheHours = cacheHours;
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAt;
    }

    /**
     * A policy counts only if it places at least one page.
     */
    public boolean isValid() {
        return placements != null && !placements.isEmpty();
    }

    public List<PlacementPolicy> getPlacements() {
        return placements;
    }

    public void setPlacements(List<PlacementPolicy> placements) {
        this.placements = placements;
    }

    public Map<Integer, Integer> getItemLimits() {
        return itemLimits;
    }

    public void setItemLimits(Map<Integer, Integer> itemLimits) {
        this.itemLimits = itemLimits;
    }

    /**
     * The limit set for id, 0 (no limit) when none is set.
     */
    public int getItemLimit(int id) {
        Integer limit = itemLimits.get(id);
        return limit != null ? limit : 0;
    }

    public Map<String, ValueHolder> getConfigMap() {
        return configMap;
    }

    public void setConfigMap(Map<String, ValueHolder> configMap) {
        this.configMap = configMap;
    }
}
