package com.calldorado.data;

/**
 * The premium product that the server reports.
 */
public class PremiumInfo {
    private final String sku;

    public PremiumInfo(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
