/*
 * Spring service over UserCoinTypeDao that gives the admin screens a paged condition query and
 * deletion of many rows by id.
 */
package com.jalvatro.hbapp.service;

import com.jalvatro.hbapp.dao.UserCoinTypeDao;
import com.jalvatro.hbapp.entity.UserCoinType;
import com.ibeetl.admin.core.service.CoreBaseService;
import com.ibeetl.admin.core.util.PlatformException;

import java.util.List;

import org.beetl.sql.core.engine.PageQuery;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Each public method runs in a Spring transaction.
 */
@Service
@Transactional
public class UserCoinTypeService extends CoreBaseService<UserCoinType> {

	@Autowired
	private UserCoinTypeDao userCoinTypeDao;

	/**
	* 通用条件查询
	*/
	public PageQuery<UserCoinType> queryByCondition(PageQuery query) {
		PageQuery ret = userCoinTypeDao.queryByCondition(query);
		queryListAfter(ret.getList());
		return ret;
	}

	/**
	 * 根据id，批量删除
	 */
	public void batchDelUserCoinType(List<Long> ids) {
		try{
			userCoinTypeDao.batchDelUserCoinTypeByIds(ids);
		}catch (Exception e){
			// Every exception from the DAO becomes PlatformException, keeping the cause for the
			// log.
			throw new PlatformException("批量删除UserCoinType失败",e);
		}
	}
}
