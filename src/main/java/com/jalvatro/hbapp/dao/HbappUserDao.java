/*
 * BeetlSQL mapper for HbappUser. Besides BaseMapper's CRUD, its two methods run the same-named
 * statements in the cms.hbappUser SQL resource.
 */
package com.jalvatro.hbapp.dao;

import com.jalvatro.hbapp.entity.HbappUser;

import java.util.List;

import org.beetl.sql.core.annotatoin.SqlResource;
import org.beetl.sql.core.engine.PageQuery;
import org.beetl.sql.core.mapper.BaseMapper;

@SqlResource("cms.hbappUser")
public interface HbappUserDao extends BaseMapper<HbappUser> {

  PageQuery<HbappUser> queryByCondition(PageQuery query);

  void batchDelHbappUserByIds(List<Long> ids);

}
