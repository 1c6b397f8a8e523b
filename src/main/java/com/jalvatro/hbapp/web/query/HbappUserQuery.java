/*
 * Page parameters for the app user list, adding a filter on account type that the list screen
 * displays.
 */
package com.jalvatro.hbapp.web.query;

import com.ibeetl.admin.core.annotation.Query;
import com.ibeetl.admin.core.web.query.PageParam;

public class HbappUserQuery extends PageParam {

    @Query(name = "类型：1火币，2币安", display = true)
    private Integer type;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
