/*
 * Spring service over HistoryBalanceDao for paged listing, either without a date limit or limited
 * to recent records, and for batch deletion by id.
 */
package com.jalvatro.hbapp.service;

import com.jalvatro.hbapp.dao.HistoryBalanceDao;
import com.jalvatro.hbapp.entity.HistoryBalance;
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
public class HistoryBalanceService extends CoreBaseService<HistoryBalance> {

	@Autowired
	private HistoryBalanceDao historyBalanceDao;

	/**
	* 通用条件查询
	*/
	public PageQuery<HistoryBalance> queryByCondition(PageQuery query) {
		PageQuery ret = historyBalanceDao.queryByCondition(query);
		queryListAfter(ret.getList());
		return ret;
	}

	/**
	 * 条件查询近一个月的记录
	 */
	public PageQuery<HistoryBalance> queryByConditionOneMonth(PageQuery query) {
		// Same flow as queryByCondition, but through the DAO's one-month query; the time window
		// lives in that SQL, not here.
		PageQuery ret = historyBalanceDao.queryByConditionOneMonth(query);
		queryListAfter(ret.getList());
		return ret;
	}

	/**
	 * 根据id，批量删除
	 */
	public void batchDelHistoryBalance(List<Long> ids) {
		try{
			historyBalanceDao.batchDelHistoryBalanceByIds(ids);
		}catch (Exception e){
			// Wraps any failure in PlatformException with its cause.
			throw new PlatformException("批量删除HistoryBalance失败",e);
		}
	}
}
