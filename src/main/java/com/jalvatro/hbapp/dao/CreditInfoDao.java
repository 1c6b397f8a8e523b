/*
 * BeetlSQL mapper for CreditInfo. Besides BaseMapper's CRUD, its two methods run the same-named
 * statements in the cms.creditInfo SQL resource.
 */
package com.jalvatro.hbapp.dao;

import com.jalvatro.hbapp.entity.CreditInfo;

import java.util.List;

import org.beetl.sql.core.annotatoin.SqlResource;
import org.beetl.sql.core.engine.PageQuery;
import org.beetl.sql.core.mapper.BaseMapper;

@SqlResource("cms.creditInfo")
public interface CreditInfoDao extends BaseMapper<CreditInfo> {

  PageQuery<CreditInfo> queryByCondition(PageQuery query);

  void batchDelCreditInfoByIds(List<Long> ids);

}
