/*
 * Spring service over ContractInfoDao that gives the admin screens paged condition queries and
 * batch deletion by id.
 */
package com.jalvatro.hbapp.service;

import com.jalvatro.hbapp.dao.ContractInfoDao;
import com.jalvatro.hbapp.entity.ContractInfo;
import com.ibeetl.admin.core.service.CoreBaseService;
import com.ibeetl.admin.core.util.PlatformException;

import java.util.List;

import org.beetl.sql.core.engine.PageQuery;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Every public method runs inside a Spring transaction.
 */
@Service
@Transactional
public class ContractInfoService extends CoreBaseService<ContractInfo> {

	@Autowired
	private ContractInfoDao contractInfoDao;

	/**
	* 通用条件查询
	*/
	public PageQuery<ContractInfo> queryByCondition(PageQuery query) {
		PageQuery ret = contractInfoDao.queryByCondition(query);
		// The base-class hook receives the fetched rows before the page is returned.
		queryListAfter(ret.getList());
		return ret;
	}

	/**
	 * 根据id，批量删除
	 */
	public void batchDelContractInfo(List<Long> ids) {
		try{
			contractInfoDao.batchDelContractInfoByIds(ids);
		}catch (Exception e){
			// Any failure, checked or not, surfaces as PlatformException with the cause attached,
			// so callers see one exception type.
			throw new PlatformException("批量删除ContractInfo失败",e);
		}
	}
}
