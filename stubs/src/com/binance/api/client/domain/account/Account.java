// Stand-in for the Binance spot SDK (no registry serves it); answers come from exchange.ExchangeData.
package com.binance.api.client.domain.account;

import java.util.List;

public class Account {

    public List<AssetBalance> balances;

    public List<AssetBalance> getBalances() {
        return balances;
    }
}
