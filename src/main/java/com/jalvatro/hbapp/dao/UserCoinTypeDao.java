/*
 * BeetlSQL mapper for UserCoinType. Besides BaseMapper's CRUD, its two methods run the same-named
 * statements in the hbapp.userCoinType SQL resource.
 */
package com.jalvatro.hbapp.dao;

import com.jalvatro.hbapp.entity.UserCoinType;

import java.util.List;

import org.beetl.sql.core.annotatoin.SqlResource;
import org.beetl.sql.core.engine.PageQuery;
import org.beetl.sql.core.mapper.BaseMapper;

@SqlResource("hbapp.userCoinType")
public interface UserCoinTypeDao extends BaseMapper<UserCoinType> {

  PageQuery<UserCoinType> queryByCondition(PageQuery query);

  void batchDelUserCoinTypeByIds(List<Long> ids);

}
