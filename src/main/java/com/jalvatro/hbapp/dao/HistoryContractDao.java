/*
 * BeetlSQL mapper for HistoryContract whose methods run same-named SQL in hbapp.historyContract.
 * Besides paging and batch delete, it answers per-user lookups: existIncome returns an int for a
 * user and symbol, and getTotalAmount returns a BigDecimal total for a user.
 */
package com.jalvatro.hbapp.dao;

import com.jalvatro.hbapp.entity.HistoryContract;

import java.math.BigDecimal;
import java.util.List;

import org.beetl.sql.core.annotatoin.SqlResource;
import org.beetl.sql.core.engine.PageQuery;
import org.beetl.sql.core.mapper.BaseMapper;

@SqlResource("hbapp.historyContract")
public interface HistoryContractDao extends BaseMapper<HistoryContract> {

  PageQuery<HistoryContract> queryByCondition(PageQuery query);

  PageQuery<HistoryContract> queryByConditionOneMonth(PageQuery query);

  void batchDelHistoryContractByIds(List<Long> ids);

  int existIncome(Long userId, String symbol);

  BigDecimal getTotalAmount(Long userId);

}
