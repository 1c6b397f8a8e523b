/*
 * Row of credit_info; CreditInfoService compares a freshly computed pledge rate with the two
 * threshold fields of each open order.
 */
package com.jalvatro.hbapp.entity;

import com.ibeetl.admin.core.entity.BaseEntity;
import com.ibeetl.admin.core.util.ValidateConfig;

import java.math.BigDecimal;

import javax.validation.constraints.NotNull;

import org.beetl.sql.core.annotatoin.AutoID;
import org.beetl.sql.core.annotatoin.SeqID;

/**
 * Credit (loan) order: a loan of actualLoanAmount USDT against mortgage coins of symbol. isDelete 1 ends it.
 */
public class CreditInfo extends BaseEntity {

	/**
	 * Required only when validating an update, so an add may leave it null and let the insert
	 * assign it.
	 */
	@NotNull(message = "ID不能为空", groups = { ValidateConfig.UPDATE.class })
	@SeqID(name = "core_seq")
	@AutoID
	private Long id;

	private String orderNo;
	private String symbol;
	/**
	 * Quantity of symbol coins pledged; the live rate is actualLoanAmount / (index price ×
	 * mortgage), e.g. 5000 / (25000 × 0.5) = 0.4.
	 */
	private BigDecimal mortgage;
	private BigDecimal openingPrice;
	private BigDecimal actualLoanAmount;
	private BigDecimal pledgeRate;
	/**
	 * A live rate at or above this, but below closePledgeRate, keeps a repeating top-up notice
	 * scheduled for the order.
	 */
	private BigDecimal warnPledgeRate;
	/**
	 * A live rate at or above this sends a closing notice and sets isDelete to 1.
	 */
	private BigDecimal closePledgeRate;
	/**
	 * Webhook address and signing secret of the chat robot that receives this order's notices.
	 */
	private String dingUrl;
	private String dingSecret;
	/**
	 * 0 marks an open order, and the check loads only rows with 0.
	 */
	private Integer isDelete;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public BigDecimal getMortgage() {
		return mortgage;
	}

	public void setMortgage(BigDecimal mortgage) {
		this.mortgage = mortgage;
	}

	public BigDecimal getOpeningPrice() {
		return openingPrice;
	}

	public void setOpeningPrice(BigDecimal openingPrice) {
		this.openingPrice = openingPrice;
	}

	public BigDecimal getActualLoanAmount() {
		return actualLoanAmount;
	}

	public void setActualLoanAmount(BigDecimal actualLoanAmount) {
		this.actualLoanAmount = actualLoanAmount;
	}

	public BigDecimal getPledgeRate() {
		return pledgeRate;
	}

	public void setPledgeRate(BigDecimal pledgeRate) {
		this.pledgeRate = pledgeRate;
	}

	public BigDecimal getWarnPledgeRate() {
		return warnPledgeRate;
	}

	public void setWarnPledgeRate(BigDecimal warnPledgeRate) {
		this.warnPledgeRate = warnPledgeRate;
	}

	public BigDecimal getClosePledgeRate() {
		return closePledgeRate;
	}

	public void setClosePledgeRate(BigDecimal closePledgeRate) {
		this.closePledgeRate = closePledgeRate;
	}

	public String getDingUrl() {
		return dingUrl;
	}

	public void setDingUrl(String dingUrl) {
		this.dingUrl = dingUrl;
	}

	public String getDingSecret() {
		return dingSecret;
	}

	public void setDingSecret(String dingSecret) {
		this.dingSecret = dingSecret;
	}

	public Integer getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(Integer isDelete) {
		this.isDelete = isDelete;
	}
}
