/*
 * Carries the paging fields inherited from PageParam plus three optional balance-history filters
 * (user, hour slot and date), each marked with a displayed @Query label. A filter that is never
 * set stays null.
 */
package com.jalvatro.hbapp.web.query;

import com.ibeetl.admin.core.annotation.Query;
import com.ibeetl.admin.core.web.query.PageParam;

public class HistoryBalanceQuery extends PageParam {

    @Query(name = "用户ID", display = true)
    private Long userId;

    @Query(name = "添加整点：8，16，24", display = true)
    private Integer timeIndex;

    /**
     * Kept as a plain String: the label asks for yyyy-MM-dd, but nothing here parses or checks it.
     */
    @Query(name = "收益的真实日期yyyy-MM-dd", display = true)
    private String timeDate;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Integer getTimeIndex() {
        return timeIndex;
    }

    public void setTimeIndex(Integer timeIndex) {
        this.timeIndex = timeIndex;
    }

    public String getTimeDate() {
        return timeDate;
    }

    public void setTimeDate(String timeDate) {
        this.timeDate = timeDate;
    }
}
