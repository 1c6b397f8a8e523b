// Stand-in for the Huobi spot SDK (no registry serves it); answers come from exchange.ExchangeData.
package com.huobi.model.account;

import java.util.List;

public class Account {

    public Long id;
    public String type;
    public List<Balance> balances;

    public Long getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
