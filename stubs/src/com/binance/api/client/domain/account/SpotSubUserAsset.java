// Stand-in for the Binance spot SDK (no registry serves it); answers come from exchange.ExchangeData.
package com.binance.api.client.domain.account;

import java.math.BigDecimal;

public class SpotSubUserAsset {

    public String email;
    public BigDecimal totalAsset;

    public BigDecimal getTotalAsset() {
        return totalAsset;
    }
}
