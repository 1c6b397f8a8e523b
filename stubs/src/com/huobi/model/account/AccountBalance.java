// Stand-in for the Huobi spot SDK (no registry serves it); answers come from exchange.ExchangeData.
package com.huobi.model.account;

import java.util.List;

public class AccountBalance {

    public Long id;
    public String type;
    public List<Balance> list;

    public List<Balance> getList() {
        return list;
    }
}
