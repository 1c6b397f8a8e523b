/*
 * Plain BeetlSQL entity for a contract record: one generated Long id plus descriptive columns,
 * each with a matching getter and setter. Every column except contractStatus is held as a String,
 * so dates, sizes and price ticks are stored and returned as text, with no parsing or checks in
 * this class.
 */
package com.jalvatro.hbapp.entity;

import com.ibeetl.admin.core.entity.BaseEntity;
import com.ibeetl.admin.core.util.ValidateConfig;

import javax.validation.constraints.NotNull;

import org.beetl.sql.core.annotatoin.AutoID;
import org.beetl.sql.core.annotatoin.SeqID;

public class ContractInfo extends BaseEntity {

	@NotNull(message = "ID不能为空", groups = { ValidateConfig.UPDATE.class })
	@SeqID(name = "core_seq")
	@AutoID
	private Long id;

	private String contractCode;
	private String contractSize;
	/**
	 * The only numeric column; this class does not interpret its codes.
	 */
	private Integer contractStatus;
	private String createDate;
	private String deliveryTime;
	private String priceTick;
	private String settlementDate;
	private String supportMarginMode;
	private String symbol;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getContractCode() {
		return contractCode;
	}

	public void setContractCode(String contractCode) {
		this.contractCode = contractCode;
	}

	public String getContractSize() {
		return contractSize;
	}

	public void setContractSize(String contractSize) {
		this.contractSize = contractSize;
	}

	public Integer getContractStatus() {
		return contractStatus;
	}

	public void setContractStatus(Integer contractStatus) {
		this.contractStatus = contractStatus;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getDeliveryTime() {
		return deliveryTime;
	}

	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public String getPriceTick() {
		return priceTick;
	}

	public void setPriceTick(String priceTick) {
		this.priceTick = priceTick;
	}

	public String getSettlementDate() {
		return settlementDate;
	}

	public void setSettlementDate(String settlementDate) {
		this.settlementDate = settlementDate;
	}

	public String getSupportMarginMode() {
		return supportMarginMode;
	}

	public void setSupportMarginMode(String supportMarginMode) {
		this.supportMarginMode = supportMarginMode;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}
}
