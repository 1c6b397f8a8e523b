/*
 * BeetlSQL mapper for HistoryBalance whose methods run same-named SQL in hbapp.historyBalance. The
 * two paged queries take and return a PageQuery that carries page settings, parameters and
 * results.
 */
package com.jalvatro.hbapp.dao;

import com.jalvatro.hbapp.entity.HistoryBalance;

import java.util.List;

import org.beetl.sql.core.annotatoin.SqlResource;
import org.beetl.sql.core.engine.PageQuery;
import org.beetl.sql.core.mapper.BaseMapper;

@SqlResource("hbapp.historyBalance")
public interface HistoryBalanceDao extends BaseMapper<HistoryBalance> {

  PageQuery<HistoryBalance> queryByCondition(PageQuery query);

  PageQuery<HistoryBalance> queryByConditionOneMonth(PageQuery query);

  void batchDelHistoryBalanceByIds(List<Long> ids);

}
