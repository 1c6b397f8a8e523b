/*
 * Row of hbapp_user holding one person's login and exchange API credentials. The admin add screen
 * fills it from a form, and the tests show that accountId and token are set by the server rather
 * than taken from that form.
 */
package com.jalvatro.hbapp.entity;

import com.ibeetl.admin.core.entity.BaseEntity;
import com.ibeetl.admin.core.util.ValidateConfig;

import javax.validation.constraints.NotNull;

import org.beetl.sql.core.annotatoin.AutoID;
import org.beetl.sql.core.annotatoin.SeqID;

/**
 * App user with the keys of one exchange account: type 1 Huobi, type 2 a Binance sub-account
 * (email). The is_admin column has no field: it lands in the tail, read with get("isAdmin").
 */
public class HbappUser extends BaseEntity {

	/**
	 * Checked only in the update validation group; on add it stays empty until the insert assigns
	 * one.
	 */
	@NotNull(message = "ID不能为空", groups = { ValidateConfig.UPDATE.class })
	@SeqID(name = "core_seq")
	@AutoID
	private Long id;

	private String userName;
	private String password;
	private String name;
	private Integer type;
	/**
	 * Exchange API key pair; per the admin tests, both are required on add.
	 */
	private String apiKey;
	private String secretKey;
	/**
	 * Not taken from the add form: the tests find it filled after an add that sent none.
	 */
	private Long accountId;
	/**
	 * Required on add when type is 2.
	 */
	private String email;
	/**
	 * A token sent with the add form is not stored.
	 */
	private String token;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getApiKey() {
		return apiKey;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	public Long getAccountId() {
		return accountId;
	}

	public void setAccountId(Long accountId) {
		this.accountId = accountId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
