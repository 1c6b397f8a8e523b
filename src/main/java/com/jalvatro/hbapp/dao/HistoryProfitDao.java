/*
 * BeetlSQL mapper for HistoryProfit. Besides BaseMapper's CRUD, its two methods run the same-named
 * statements in the hbapp.historyProfit SQL resource.
 */
package com.jalvatro.hbapp.dao;

import com.jalvatro.hbapp.entity.HistoryProfit;

import java.util.List;

import org.beetl.sql.core.annotatoin.SqlResource;
import org.beetl.sql.core.engine.PageQuery;
import org.beetl.sql.core.mapper.BaseMapper;

@SqlResource("hbapp.historyProfit")
public interface HistoryProfitDao extends BaseMapper<HistoryProfit> {

  PageQuery<HistoryProfit> queryByCondition(PageQuery query);

  void batchDelHistoryProfitByIds(List<Long> ids);

}
