// Stand-in for the Binance USDT-futures SDK (no registry serves it); answers come from exchange.ExchangeData.
package com.binance.client.model.enums;

public enum IncomeType {
    FUNDING_FEE
}
