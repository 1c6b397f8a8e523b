/*
 * Page parameters for the contract info list, with symbol as the one filter field the admin list
 * shows.
 */
package com.jalvatro.hbapp.web.query;

import com.ibeetl.admin.core.annotation.Query;
import com.ibeetl.admin.core.web.query.PageParam;

public class ContractInfoQuery extends PageParam {

    @Query(name = "币种", display = true)
    private String symbol;

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
}
