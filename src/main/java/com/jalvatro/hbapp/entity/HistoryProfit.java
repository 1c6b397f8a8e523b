/*
 * Row of history_profit; HistoryProfitService pages through these rows and deletes them by id in
 * batches.
 */
package com.jalvatro.hbapp.entity;

import com.ibeetl.admin.core.entity.BaseEntity;
import com.ibeetl.admin.core.util.ValidateConfig;

import java.math.BigDecimal;

import javax.validation.constraints.NotNull;

import org.beetl.sql.core.annotatoin.AutoID;
import org.beetl.sql.core.annotatoin.SeqID;

/**
 * Annualised funding profit of a user for one day.
 */
public class HistoryProfit extends BaseEntity {

	/**
	 * Required only when validating an update, so an add may leave it null.
	 */
	@NotNull(message = "ID不能为空", groups = { ValidateConfig.UPDATE.class })
	@SeqID(name = "core_seq")
	@AutoID
	private Long id;

	private Long userId;
	/**
	 * BigDecimal keeps the exact decimal digits given, e.g. 0.1 from the admin form.
	 */
	private BigDecimal profit;
	/**
	 * Day the profit belongs to, as text; the admin list labels it the real date in yyyy-MM-dd.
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

	public BigDecimal getProfit() {
		return profit;
	}

	public void setProfit(BigDecimal profit) {
		this.profit = profit;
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
