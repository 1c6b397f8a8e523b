// Stand-in for the Huobi spot SDK (no registry serves it); answers come from exchange.ExchangeData.
package com.huobi.model.account;

import java.math.BigDecimal;

public class AccountAssetValuationResult {

    public BigDecimal balance;

    public BigDecimal getBalance() {
        return balance;
    }
}
