/*
 * Carries the PageParam paging fields plus two optional profit-history filters (user and date),
 * each with a displayed @Query label. Unset filters stay null.
 */
package com.jalvatro.hbapp.web.query;

import com.ibeetl.admin.core.annotation.Query;
import com.ibeetl.admin.core.web.query.PageParam;

public class HistoryProfitQuery extends PageParam {

    @Query(name = "用户ID", display = true)
    private Long userId;

    /**
     * Stored as text, so the yyyy-MM-dd form from the label is not enforced here.
     */
    @Query(name = "收益的真实日期yyyy-MM-dd", display = true)
    private String timeDate;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getTimeDate() {
        return timeDate;
    }

    public void setTimeDate(String timeDate) {
        this.timeDate = timeDate;
    }
}
