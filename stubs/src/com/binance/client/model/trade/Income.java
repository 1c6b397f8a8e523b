// Stand-in for the Binance USDT-futures SDK (no registry serves it); answers come from exchange.ExchangeData.
package com.binance.client.model.trade;

import java.math.BigDecimal;

public class Income {

    public String symbol;
    public String incomeType;
    public BigDecimal income;
    public String asset;
    public Long time;
    public Long tranId;

    public String getSymbol() {
        return symbol;
    }

    public BigDecimal getIncome() {
        return income;
    }

    public String getAsset() {
        return asset;
    }

    public Long getTime() {
        return time;
    }

    public Long getTranId() {
        return tranId;
    }
}
