// Stand-in for the Binance USDT-futures SDK (no registry serves it); answers come from exchange.ExchangeData.
package com.binance.client.model.market;

import java.math.BigDecimal;

public class MarkPrice {

    public String symbol;
    public BigDecimal indexPrice;

    public BigDecimal getIndexPrice() {
        return indexPrice;
    }
}
