/*
 * BeetlSQL mapper for ContractInfo. BaseMapper supplies generic CRUD, and each declared method
 * runs the same-named SQL in the hbapp.contractInfo resource.
 */
package com.jalvatro.hbapp.dao;

import com.jalvatro.hbapp.entity.ContractInfo;

import java.util.List;

import org.beetl.sql.core.annotatoin.SqlResource;
import org.beetl.sql.core.engine.PageQuery;
import org.beetl.sql.core.mapper.BaseMapper;

@SqlResource("hbapp.contractInfo")
public interface ContractInfoDao extends BaseMapper<ContractInfo> {

  PageQuery<ContractInfo> queryByCondition(PageQuery query);

  void batchDelContractInfoByIds(List<Long> ids);

}
