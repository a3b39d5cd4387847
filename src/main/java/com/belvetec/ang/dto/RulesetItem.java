package com.belvetec.ang.dto;

import java.util.List;

/** A routing rule set of a non-custom profile. */
public final class RulesetItem {
    /**
     * There are no setters, so a fresh instance is disabled and its lists are null.
     */
    private boolean enabled;
    private String outboundTag;
    private List<String> domain;
    private List<String> ip;

    public boolean getEnabled() { return enabled; }
    public String getOutboundTag() { return outboundTag; }
    public List<String> getDomain() { return domain; }
    public List<String> getIp() { return ip; }
}
