// Stand-in for the Huobi spot SDK (no registry serves it); answers come from exchange.ExchangeData.
package com.huobi.model.account;

import java.math.BigDecimal;

public class Balance {

    public String currency;
    // trade or frozen
    public String type;
    public BigDecimal balance;

    public String getCurrency() {
        return currency;
    }

    public String getType() {
        return type;
    }

    public BigDecimal getBalance() {
        return balance;
    }
}
