// Stand-in for the Binance USDT-futures SDK (no registry serves it); answers come from exchange.ExchangeData.
package com.binance.client.model.trade;

import java.math.BigDecimal;

public class Position {

    public String symbol;
    public BigDecimal initialMargin;
    public BigDecimal leverage;
    public BigDecimal positionAmt;

    public String getSymbol() {
        return symbol;
    }

    public BigDecimal getInitialMargin() {
        return initialMargin;
    }

    public BigDecimal getLeverage() {
        return leverage;
    }

    public BigDecimal getPositionAmt() {
        return positionAmt;
    }
}
