/*
 * Row of history_contract. HistoryContractService totals amount per user and uses tranId to tell
 * which incoming exchange income records are already saved.
 */
package com.jalvatro.hbapp.entity;

import com.ibeetl.admin.core.entity.BaseEntity;
import com.ibeetl.admin.core.util.ValidateConfig;

import java.math.BigDecimal;

import javax.validation.constraints.NotNull;

import org.beetl.sql.core.annotatoin.AutoID;
import org.beetl.sql.core.annotatoin.SeqID;

/**
 * Funding income of a user for one contract at one hour of a day.
 */
public class HistoryContract extends BaseEntity {

	/**
	 * Required only when validating an update.
	 */
	@NotNull(message = "ID不能为空", groups = { ValidateConfig.UPDATE.class })
	@SeqID(name = "core_seq")
	@AutoID
	private Long id;

	private Long userId;
	/**
	 * Contract the income came from, e.g. BTC-USDT as the admin tests use.
	 */
	private String contractCode;
	/**
	 * Income amount; HistoryContractService.getTotalAmount totals it per user.
	 */
	private BigDecimal amount;
	private String asset;
	/**
	 * Transaction id of the exchange income record; with userId, it is the pair that checkIsHasNew
	 * looks up to find records not yet stored.
	 */
	private Long tranId;
	/**
	 * Hour and day, as text, under which the income is filed.
	 */
	private Integer timeIndex;
	private String timeDate;
	private String createTime;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getContractCode() {
		return contractCode;
	}

	public void setContractCode(String contractCode) {
		this.contractCode = contractCode;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public String getAsset() {
		return asset;
	}

	public void setAsset(String asset) {
		this.asset = asset;
	}

	public Long getTranId() {
		return tranId;
	}

	public void setTranId(Long tranId) {
		this.tranId = tranId;
	}

	public Integer getTimeIndex() {
		return timeIndex;
	}

	public void setTimeIndex(Integer timeIndex) {
		this.timeIndex = timeIndex;
	}

	public String getTimeDate() {
		return timeDate;
	}

	public void setTimeDate(String timeDate) {
		this.timeDate = timeDate;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
