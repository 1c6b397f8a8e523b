// Stand-in for the Binance USDT-futures SDK (no registry serves it); answers come from exchange.ExchangeData.
package com.binance.client.model.trade;

import java.math.BigDecimal;

public class Asset {

    public String asset;
    public BigDecimal marginBalance;

    public String getAsset() {
        return asset;
    }

    public BigDecimal getMarginBalance() {
        return marginBalance;
    }
}
