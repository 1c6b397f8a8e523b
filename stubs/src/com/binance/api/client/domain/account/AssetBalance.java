// Stand-in for the Binance spot SDK (no registry serves it); answers come from exchange.ExchangeData.
package com.binance.api.client.domain.account;

public class AssetBalance {

    public String asset;
    public String free;

    public String getAsset() {
        return asset;
    }

    public String getFree() {
        return free;
    }
}
