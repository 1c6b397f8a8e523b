/*
 * Spring service over HistoryContractDao covering paged listing and batch delete. It also gives a
 * per-user total of funding income and checks whether fetched exchange income records are already
 * stored.
 */
package com.jalvatro.hbapp.service;

import com.jalvatro.hbapp.dao.HistoryContractDao;
import com.binance.client.model.trade.Income;
import com.jalvatro.hbapp.entity.HistoryContract;
import com.ibeetl.admin.core.service.CoreBaseService;
import com.ibeetl.admin.core.util.PlatformException;

import java.math.BigDecimal;
import java.util.List;

import org.beetl.sql.core.engine.PageQuery;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class HistoryContractService extends CoreBaseService<HistoryContract> {

	@Autowired
	private HistoryContractDao historyContractDao;

	/**
	* 通用条件查询
	*/
	public PageQuery<HistoryContract> queryByCondition(PageQuery query) {
		PageQuery ret = historyContractDao.queryByCondition(query);
		queryListAfter(ret.getList());
		return ret;
	}

	/**
	 * 条件查询近一个月的记录
	 */
	public PageQuery<HistoryContract> queryByConditionOneMonth(PageQuery query) {
		PageQuery ret = historyContractDao.queryByConditionOneMonth(query);
		queryListAfter(ret.getList());
		return ret;
	}

	/**
	 * 根据id，批量删除
	 */
	public void batchDelHistoryContract(List<Long> ids) {
		try{
			historyContractDao.batchDelHistoryContractByIds(ids);
		}catch (Exception e){
			throw new PlatformException("批量删除HistoryContract失败",e);
		}
	}

	/**
	 * 用户资金费总收益，没有记录时为null
	 */
	public BigDecimal getTotalAmount(Long userId) {
		return historyContractDao.getTotalAmount(userId);
	}

	/**
	 * 列表中是否有该用户尚未保存的资金费记录（按tranId判断）
	 */
	public boolean checkIsHasNew(Long userId, List<Income> incomes) {
		// Stops at the first unseen record, costing one count query per income up to that point;
		// an empty list returns false.
		for (Income income : incomes) {
			// Template query: only userId and tranId are set, so the other null fields do not
			// filter.
			HistoryContract historyContract = new HistoryContract();
			historyContract.setUserId(userId);
			historyContract.setTranId(income.getTranId());
			// The match is per user, so a tranId stored for another user still counts as new here.
			if (historyContractDao.templateCount(historyContract) == 0) {
				return true;
			}
		}
		return false;
	}
}
