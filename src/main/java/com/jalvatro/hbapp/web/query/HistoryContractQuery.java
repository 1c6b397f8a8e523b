/*
 * Carries the PageParam paging fields plus four optional contract-history filters (user, currency
 * pair code, hour slot and date), each with a displayed @Query label. Only plain getters and
 * setters touch the fields, so a filter left unset stays null.
 */
package com.jalvatro.hbapp.web.query;

import com.ibeetl.admin.core.annotation.Query;
import com.ibeetl.admin.core.web.query.PageParam;

public class HistoryContractQuery extends PageParam {

    @Query(name = "用户ID", display = true)
    private Long userId;

    @Query(name = "货币兑", display = true)
    private String contractCode;

    /**
     * The label names the hours 8, 16 and 24, yet the setter accepts any Integer without a check.
     */
    @Query(name = "添加整点：8，16，24", display = true)
    private Integer timeIndex;

    @Query(name = "收益的真实日期", display = true)
    private String timeDate;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getContractCode() {
        return contractCode;
    }

    public void setContractCode(String contractCode) {
        this.contractCode = contractCode;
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
