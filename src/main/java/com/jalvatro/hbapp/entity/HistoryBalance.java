/*
 * Row of history_balance; HistoryBalanceService pages through these rows, either without a date
 * limit or only the last month.
 */
package com.jalvatro.hbapp.entity;

import com.ibeetl.admin.core.entity.BaseEntity;
import com.ibeetl.admin.core.util.ValidateConfig;

import java.math.BigDecimal;

import javax.validation.constraints.NotNull;

import org.beetl.sql.core.annotatoin.AutoID;
import org.beetl.sql.core.annotatoin.SeqID;

/**
 * Account value of a user at one batch run (timeIndex 8, 16 or 24) of a day.
 */
public class HistoryBalance extends BaseEntity {

	/**
	 * Required only when validating an update.
	 */
	@NotNull(message = "ID不能为空", groups = { ValidateConfig.UPDATE.class })
	@SeqID(name = "core_seq")
	@AutoID
	private Long id;

	private Long userId;
	private BigDecimal balance;
	private String asset;
	/**
	 * Batch hour as DateUtil.getCurrentTimeHour reports it, so a midnight run is stored as 24,
	 * never 0.
	 */
	private Integer timeIndex;
	/**
	 * Day as text in yyyy-MM-dd form. A run at 00:00 shifted back 300 minutes with
	 * DateUtil.getPreTime lands on the previous day, so the run is filed under the day that just
	 * ended.
	 */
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

	public BigDecimal getBalance() {
		return balance;
	}

	public void setBalance(BigDecimal balance) {
		this.balance = balance;
	}

	public String getAsset() {
		return asset;
	}

	public void setAsset(String asset) {
		this.asset = asset;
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
