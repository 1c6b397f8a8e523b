/*
 * Page parameters for the user contract list, with two displayed filters: the owning user id and
 * the contract code.
 */
package com.jalvatro.hbapp.web.query;

import com.ibeetl.admin.core.annotation.Query;
import com.ibeetl.admin.core.web.query.PageParam;

public class UserCoinTypeQuery extends PageParam {

    @Query(name = "用户ID", display = true)
    private Long userId;

    @Query(name = "合约代码", display = true)
    private String coinType;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getCoinType() {
        return coinType;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }
}
