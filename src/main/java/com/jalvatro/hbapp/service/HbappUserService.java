/*
 * Handles user login and token checks, on-demand reads of a user's exchange account data,
 * dashboard summaries, and a periodic batch that records balances, contract income rows,
 * annualized profit and contract metadata. The account-reading methods first resolve the caller by
 * the token that login writes, then build API clients from that user's stored apiKey and
 * secretKey. getHistoryData fills the HistoryBalance, UserCoinType, HistoryContract, HistoryProfit
 * and ContractInfo tables, and getPageData and getAdminPageData later read them back. repairData
 * replays only the HistoryContract import for one user. ContractInfo keeps contractSize as text,
 * which is parsed back into BigDecimal when positions are scaled.
 */
package com.jalvatro.hbapp.service;

import com.alibaba.fastjson.JSONObject;
import com.jalvatro.hbapp.dao.HbappUserDao;
import com.jalvatro.hbapp.entity.ContractInfo;
import com.jalvatro.hbapp.entity.HbappUser;
import com.jalvatro.hbapp.entity.HistoryBalance;
import com.jalvatro.hbapp.entity.HistoryContract;
import com.jalvatro.hbapp.entity.HistoryProfit;
import com.jalvatro.hbapp.entity.UserCoinType;
import com.jalvatro.hbapp.util.DateUtil;
import com.jalvatro.hbapp.web.query.ContractInfoQuery;
import com.jalvatro.hbapp.web.query.HbappUserQuery;
import com.jalvatro.hbapp.web.query.HistoryBalanceQuery;
import com.jalvatro.hbapp.web.query.HistoryContractQuery;
import com.jalvatro.hbapp.web.query.HistoryProfitQuery;
import com.jalvatro.hbapp.web.query.UserCoinTypeQuery;
import com.huobi.api.request.account.SwapFinancialRecordRequest;
import com.huobi.api.response.account.SwapBalanceValuationResponse;
import com.huobi.api.response.account.SwapFinancialRecordResponse;
import com.huobi.api.response.account.SwapPositionInfoResponse;
import com.huobi.api.response.market.SwapContractInfoResponse;
import com.huobi.api.service.account.AccountAPIServiceImpl;
import com.huobi.api.service.market.MarketAPIServiceImpl;
import com.huobi.client.AccountClient;
import com.huobi.client.req.account.AccountAssetValuationRequest;
import com.huobi.client.req.account.AccountBalanceRequest;
import com.huobi.constant.HuobiOptions;
import com.huobi.constant.enums.AccountTypeEnum;
import com.huobi.model.account.Account;
import com.huobi.model.account.AccountAssetValuationResult;
import com.huobi.model.account.AccountBalance;
import com.huobi.model.account.Balance;
import com.ibeetl.admin.core.service.CoreBaseService;
import com.ibeetl.admin.core.util.PlatformException;
import com.ibeetl.admin.core.util.UUIDUtil;
import com.ibeetl.admin.core.web.JsonResult;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.beetl.sql.core.engine.PageQuery;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

@Service
@Transactional
public class HbappUserService extends CoreBaseService<HbappUser> {
	/**
	 * Asset label written on every HistoryBalance row that getHistoryData saves.
	 */
	public static final String USDT = "USDT";
	/**
	 * Used both for listing users by condition and for the template lookups that find a user by
	 * token or by name and password.
	 */
	@Autowired
	private HbappUserDao hbappUserDao;

	@Autowired
	private HistoryContractService historyContractService;

	@Autowired
	private UserCoinTypeService userCoinTypeService;

	@Autowired
	private HistoryProfitService historyProfitService;

	@Autowired
	private HistoryBalanceService historyBalanceService;

	@Autowired
	private ContractInfoService contractInfoService;

	/**
	* 通用条件查询
	*/
	public PageQuery<HbappUser> queryByCondition(PageQuery query) {
		// Runs the paged query, then passes the page's rows to the inherited queryListAfter before
		// returning the same PageQuery.
		PageQuery ret = hbappUserDao.queryByCondition(query);
		queryListAfter(ret.getList());
		return ret;
	}


	/**
	 * 根据id，批量删除
	 */
	public void batchDelHbappUser(List<Long> ids) {
		try{
			hbappUserDao.batchDelHbappUserByIds(ids);
		}catch (Exception e){
			// Any exception from the DAO is rethrown as PlatformException carrying the cause, so
			// callers see one exception type.
			throw new PlatformException("批量删除HbappUser失败",e);
		}
	}


	/**
	 * Finds the user with a template that holds only userName and password, so both must match one
	 * row.
	 */
	public JsonResult login(String userName, String password) {
		Map<String, Object> map = new HashMap<>();
		HbappUser hbappUser = new HbappUser();
		hbappUser.setUserName(userName);
		hbappUser.setPassword(password);
		// templateOne builds its condition from the fields set on the template, which here are
		// only name and password.
		HbappUser user = this.hbappUserDao.templateOne(hbappUser);
		JsonResult jsonResult = null;
		if (user == null) {
			jsonResult = JsonResult.fail();
			jsonResult.setMsg("用户名或密码错误");
		} else {
			//更新TOKEN
			user.setToken(UUIDUtil.uuid());
			// A fresh UUID replaces the stored token and is persisted before being returned, so
			// the next token lookup finds this row and any earlier token stops matching.
			hbappUserDao.updateById(user);
			map.put("token", user.getToken());
			// isAdmin is read as an extra attribute of the row and returned as is, while
			// tokenLogin returns it as a string.
			map.put("isAdmin", user.get("isAdmin"));
			map.put("name", user.getName());
			jsonResult = JsonResult.success(map);
			jsonResult.setMsg("登陆成功");
		}

		return jsonResult;

	}

	/**
	 * Checks a token without rotating it. An empty token and a token that matches no user give the
	 * same failure message, and on success the token is echoed back with name and isAdmin.
	 */
	public JsonResult tokenLogin(String token) {

		JsonResult jsonResult = null;
		if (StringUtils.isEmpty(token)) {
			jsonResult = JsonResult.fail();
			jsonResult.setMsg("TOKEN错误");
		} else {
			Map<String, Object> map = new HashMap<>();
			HbappUser hbappUser = new HbappUser();
			hbappUser.setToken(token);
			HbappUser user = this.hbappUserDao.templateOne(hbappUser);
			if (user == null) {
				jsonResult = JsonResult.fail();
				jsonResult.setMsg("TOKEN错误");
			} else {
				map.put("name", user.getName());
				// isAdmin defaults to "0" when the row has no value, so the client always gets a
				// string.
				if (user.get("isAdmin") == null) {
					map.put("isAdmin", "0");
				} else {
					map.put("isAdmin", user.get("isAdmin").toString());
				}
				map.put("token", token);
				jsonResult = JsonResult.success();
				jsonResult.setData(map);
			}

		}
		return jsonResult;

	}


	/**
	 * Follows a pattern shared by the account-reading methods below. An empty token fails with a
	 * login prompt, and an unknown token fails as expired. Otherwise a client is built from the
	 * user's stored keys, and the exchange response is returned unchanged as data.
	 */
	public JsonResult getSwapBalanceValuation(String token, String queryText) {
		JsonResult jsonResult = null;
		if (StringUtils.isEmpty(token)) {
			jsonResult = JsonResult.fail();
			jsonResult.setMsg("请先登录");
		} else {
			Map<String, Object> map = new HashMap<>();
			HbappUser hbappUser = new HbappUser();
			hbappUser.setToken(token);
			HbappUser user = this.hbappUserDao.templateOne(hbappUser);
			if (user == null) {
				jsonResult = JsonResult.fail();
				jsonResult.setMsg("登录已过期");
			} else {
				// A new API service is created on each call from the user's keys, and nothing is
				// kept between requests.
				AccountAPIServiceImpl huobiAPIService = new AccountAPIServiceImpl(user.getApiKey(), user.getSecretKey());
				SwapBalanceValuationResponse response = huobiAPIService.getSwapBalanceValuation(queryText);
				jsonResult = JsonResult.success();
				jsonResult.setMsg("查询成功");
				jsonResult.setData(response);
			}
		}
		return jsonResult;

	}

	/**
	 * Uses the same token resolution as getSwapBalanceValuation, and queryText is passed straight
	 * through to getSwapPositionInfo.
	 */
	public JsonResult getSwapPositionInfo(String token, String queryText) {
		JsonResult jsonResult = null;
		if (StringUtils.isEmpty(token)) {
			jsonResult = JsonResult.fail();
			jsonResult.setMsg("请先登录");
		} else {
			Map<String, Object> map = new HashMap<>();
			HbappUser hbappUser = new HbappUser();
			hbappUser.setToken(token);
			HbappUser user = this.hbappUserDao.templateOne(hbappUser);
			if (user == null) {
				jsonResult = JsonResult.fail();
				jsonResult.setMsg("登录已过期");
			} else {
				AccountAPIServiceImpl huobiAPIService = new AccountAPIServiceImpl(user.getApiKey(), user.getSecretKey());
				SwapPositionInfoResponse response = huobiAPIService.getSwapPositionInfo(queryText);
				jsonResult = JsonResult.success();
				jsonResult.setMsg("查询成功");
				jsonResult.setData(response);
			}
		}
		return jsonResult;
	}

	/**
	 * Collects every financial record page for the margin account named by queryText and returns
	 * them as one flat list.
	 */
	public JsonResult getSwapFinancialRecord(String token, String queryText) {
		JsonResult jsonResult = null;
		if (StringUtils.isEmpty(token)) {
			jsonResult = JsonResult.fail();
			jsonResult.setMsg("请先登录");
		} else {
			Map<String, Object> map = new HashMap<>();
			HbappUser hbappUser = new HbappUser();
			hbappUser.setToken(token);
			HbappUser user = this.hbappUserDao.templateOne(hbappUser);
			if (user == null) {
				jsonResult = JsonResult.fail();
				jsonResult.setMsg("登录已过期");
			} else {
				AccountAPIServiceImpl huobiAPIService = new AccountAPIServiceImpl(user.getApiKey(), user.getSecretKey());
				List<SwapFinancialRecordResponse.DataBean.FinancialRecordBean> swapFinancialRecordResponseList = new ArrayList<>();
				int pageIndex = 1;
				boolean loop = true;
				// Pages of 50 are requested until a page comes back short or empty. With 62
				// records, page 1 returns 50, so pageIndex becomes 2, then page 2 returns 12 and
				// the loop stops with 62 collected. With exactly 100 records, a third empty page
				// is fetched to end the loop.
				while (loop) {
					System.out.println(queryText + "页码:" + pageIndex);
					SwapFinancialRecordRequest request = SwapFinancialRecordRequest.builder()
							.marginAccount(queryText)
							.type("30,31")
							.createDate(90)
							.pageIndex(pageIndex)
							.pageSize(50)
							.build();
					SwapFinancialRecordResponse swapFinancialRecordResponse = huobiAPIService.getSwapFinancialRecord(request);
					List<SwapFinancialRecordResponse.DataBean.FinancialRecordBean> swapFinancialRecordResponseList2 = swapFinancialRecordResponse.getData().getFinancialRecord();
					// An empty page also ends the loop, so an empty first page yields an empty
					// list and still a success result.
					if (swapFinancialRecordResponseList2.size() > 0) {
						swapFinancialRecordResponseList.addAll(swapFinancialRecordResponseList2);
						if (swapFinancialRecordResponseList2.size() == 50) {
							pageIndex = pageIndex + 1;
						} else {
							loop = false;
						}
					} else {
						loop = false;
					}

				}


				jsonResult = JsonResult.success();
				jsonResult.setMsg("查询成功");
				jsonResult.setData(swapFinancialRecordResponseList);
			}
		}
		return jsonResult;

	}

	/**
	 * Values the user's spot account, using queryText as the valuation currency.
	 */
	public JsonResult accountAssetValuation(String token, String queryText) {
		JsonResult jsonResult = null;
		if (StringUtils.isEmpty(token)) {
			jsonResult = JsonResult.fail();
			jsonResult.setMsg("请先登录");
		} else {
			Map<String, Object> map = new HashMap<>();
			HbappUser hbappUser = new HbappUser();
			hbappUser.setToken(token);
			HbappUser user = this.hbappUserDao.templateOne(hbappUser);
			if (user == null) {
				jsonResult = JsonResult.fail();
				jsonResult.setMsg("登录已过期");
			} else {
				AccountClient accountService = AccountClient.create(HuobiOptions.builder().apiKey(user.getApiKey()).secretKey(user.getSecretKey()).build());
				AccountAssetValuationResult response = accountService.accountAssetValuation(
						AccountAssetValuationRequest.builder().
								accountType(AccountTypeEnum.SPOT).valuationCurrency(queryText).build());
				jsonResult = JsonResult.success();
				jsonResult.setMsg("查询成功");
				jsonResult.setData(response);
			}
		}
		return jsonResult;
	}

	/**
	 * Reads balances for the accountId stored on the user row, not for an id fetched from the
	 * exchange at call time.
	 */
	public JsonResult getAccountBalance(String token) {
		JsonResult jsonResult = null;
		if (StringUtils.isEmpty(token)) {
			jsonResult = JsonResult.fail();
			jsonResult.setMsg("请先登录");
		} else {
			Map<String, Object> map = new HashMap<>();
			HbappUser hbappUser = new HbappUser();
			hbappUser.setToken(token);
			HbappUser user = this.hbappUserDao.templateOne(hbappUser);
			if (user == null) {
				jsonResult = JsonResult.fail();
				jsonResult.setMsg("登录已过期");
			} else {
				AccountClient accountService = AccountClient.create(HuobiOptions.builder().apiKey(user.getApiKey()).secretKey(user.getSecretKey()).build());
				AccountBalance response = accountService.getAccountBalance(
						AccountBalanceRequest.builder()
								.accountId(user.getAccountId())
								.build());
				jsonResult = JsonResult.success();
				jsonResult.setMsg("查询成功");
				jsonResult.setData(response);
			}
		}
		return jsonResult;

	}

	/**
	 * Needs no login. questText is the first argument to getSwapContractInfo, together with the
	 * literal "all", and the response is returned unchanged.
	 */
	public JsonResult getSwapContractInfo(String questText) {
		JsonResult jsonResult = null;
		MarketAPIServiceImpl huobiAPIService = new MarketAPIServiceImpl();
		SwapContractInfoResponse result = huobiAPIService.getSwapContractInfo(questText, "all");
		jsonResult = JsonResult.success();
		jsonResult.setMsg("查询成功");
		jsonResult.setData(result);

		return jsonResult;
	}

	/**
	 * Returns the id of the first account in the exchange's list whose type equals "spot" exactly,
	 * and the loop stops at that match.
	 */
	public Long getAccountId(String apikey, String secretKey) {
		AccountClient accountService = AccountClient.create(HuobiOptions.builder().apiKey(apikey).secretKey(secretKey).build());
		List<Account> accountList = accountService.getAccounts();
		Account account = null;
		for (int i = 0; i < accountList.size(); i++) {
			if (accountList.get(i).getType().equals("spot")) {
				account = accountList.get(i);
				break;
			}
		}
		return account.getId();
	}

	/**
	 * Builds the single-user dashboard map. It holds the spot USDT trade balance, the total of all
	 * HistoryContract amounts, the combined net value, per-symbol holdings in tableMap, two
	 * annualized figures from HistoryProfit, the month's contract rows and all balance snapshots.
	 * One balance response serves both the USDT lookup and the spot holdings.
	 */
	public JsonResult getPageData(String token) {
		JsonResult jsonResult = null;
		if (StringUtils.isEmpty(token)) {
			jsonResult = JsonResult.fail();
			jsonResult.setMsg("请先登录");
		} else {
			HbappUser hbappUser = new HbappUser();
			hbappUser.setToken(token);
			HbappUser user = this.hbappUserDao.templateOne(hbappUser);
			// Unlike the other token methods, the found-user branch comes first, and the
			// expired-login failure is in the final else.
			if (user != null) {
				AccountClient accountService = AccountClient.create(HuobiOptions.builder().apiKey(user.getApiKey()).secretKey(user.getSecretKey()).build());
				AccountBalance accountBalance = accountService.getAccountBalance(
						AccountBalanceRequest.builder()
								.accountId(user.getAccountId())
								.build());
				// Stays zero when no entry has currency "usdt" and type "trade". The comparison is
				// case-sensitive and lower case, and only the first match is used.
				BigDecimal usdtBalance = BigDecimal.ZERO;
				for (int i = 0; i < accountBalance.getList().size(); i++) {
					if ("usdt".equals(accountBalance.getList().get(i).getCurrency()) && "trade".equals(accountBalance.getList().get(i).getType())) {
						System.out.println(accountBalance.getList().get(i).getCurrency() + "------" + accountBalance.getList().get(i).getBalance());
						usdtBalance = accountBalance.getList().get(i).getBalance();
						break;
					}
				}

				//用户USDT余额
				Map<String, Object> map = new HashMap<>();
				map.put("usdtBalance", usdtBalance);


				//实现总盈利需要数据表
				HistoryContractQuery historyContractQuery = new HistoryContractQuery();
				historyContractQuery.setUserId(user.getId());
				// Page size Integer.MAX_VALUE with page 1 fetches every HistoryContract row for
				// this user in one page, so totalProfit covers all of them.
				PageQuery<HistoryContract> historyContractPageQuery = historyContractQuery.getPageQuery();
				historyContractPageQuery.setPageSize(Integer.MAX_VALUE);
				historyContractPageQuery.setPageNumber(1);

				List<HistoryContract> historyContractList = historyContractService.queryByCondition(historyContractPageQuery).getList();

				// Amounts are summed with the signs they were stored with, so rows of 5.2 and -1.7
				// give totalProfit 3.5.
				BigDecimal totalAmount = BigDecimal.ZERO;
				for (int j = 0; j < historyContractList.size(); j++) {
					totalAmount = totalAmount.add(historyContractList.get(j).getAmount());
				}
				map.put("totalProfit", totalAmount);
				//账户净值
				AccountAPIServiceImpl huobiAPIService = new AccountAPIServiceImpl(user.getApiKey(), user.getSecretKey());
				SwapBalanceValuationResponse swapBalanceValuationResponse = huobiAPIService.getSwapBalanceValuation("USDT");

				// The first swap valuation entry, parsed from its balance text, is added to the
				// spot valuation in USD. For example, swap 120.5 plus spot 879.5 gives
				// zhanghujinzhi 1000.0.
				BigDecimal hyjz = new BigDecimal(swapBalanceValuationResponse.getData().get(0).getBalance());
				AccountAssetValuationResult accountAssetValuationResult = accountService.accountAssetValuation(
						AccountAssetValuationRequest.builder().
								accountType(AccountTypeEnum.SPOT).valuationCurrency("USD").build());
				BigDecimal xhjz = accountAssetValuationResult.getBalance();
				map.put("zhanghujinzhi", xhjz.add(hyjz));
				//当前持仓
				//先去获取contractSize大小
				ContractInfoQuery contractInfoQuery = new ContractInfoQuery();
				// Loads all ContractInfo rows to map symbol to contractSize. If two rows share a
				// symbol, the later one wins in the map.
				contractInfoQuery.setPage(1);
				contractInfoQuery.setLimit(Integer.MAX_VALUE);
				List<ContractInfo> contractInfoList = contractInfoService.queryByCondition(contractInfoQuery.getPageQuery()).getList();
				Map<String, BigDecimal> contractInfoMap = new HashMap<>();
				for (int i = 0; i < contractInfoList.size(); i++) {
					contractInfoMap.put(contractInfoList.get(i).getSymbol(), new BigDecimal(contractInfoList.get(i).getContractSize()));
				}


				//当前合约-持仓
				Map<String, JSONObject> tableMap = new HashMap<>();
				// Called with null, as getHistoryData also does. Each returned position becomes a
				// tableMap entry keyed by its symbol and holding a heyue object.
				SwapPositionInfoResponse swapPositionInfoResponse = huobiAPIService.getSwapPositionInfo(null);
				for (int i = 0; i < swapPositionInfoResponse.getData().size(); i++) {
					// leverRate is taken from the first position only, and later positions never
					// overwrite it.
					if (map.get("leverRate") == null) {
						map.put("leverRate", swapPositionInfoResponse.getData().get(i).getLeverRate());
					}
					//合约持仓
					JSONObject jsonObject = new JSONObject();
					//归属合约
					JSONObject jsonObject1 = new JSONObject();
					//合约持仓乘以contractSize系数
					BigDecimal contractSize = contractInfoMap.get(swapPositionInfoResponse.getData().get(i).getSymbol());
					// Available contracts are multiplied by the symbol's contractSize, or by 1
					// when the symbol has no ContractInfo row. For example, 30 contracts at size
					// 0.01 give chicang 0.30, and with lastPrice 2000 the total is 600.00.
					jsonObject.put("chicang", swapPositionInfoResponse.getData().get(i).getAvailable().multiply(contractSize == null ? BigDecimal.ONE : contractSize));
					jsonObject.put("lastPrice", swapPositionInfoResponse.getData().get(i).getLastPrice());
					jsonObject.put("total", jsonObject.getBigDecimal("chicang").multiply(jsonObject.getBigDecimal("lastPrice")));
					jsonObject1.put("heyue", jsonObject);
					// Two positions with the same symbol share one key, so the later one replaces
					// the earlier entry.
					tableMap.put(swapPositionInfoResponse.getData().get(i).getSymbol(), jsonObject1);
				}


				// Spot balances are joined to positions by upper-casing the currency, so "xyz"
				// lands on the entry keyed "XYZ". Only trade-type balances are added, as a xianhuo
				// object priced at that contract's lastPrice, so 0.5 at 2000 gives total 1000.0. A
				// currency with no open position never appears in tableMap.
				for (int i = 0; i < accountBalance.getList().size(); i++) {
					if (tableMap.get(accountBalance.getList().get(i).getCurrency().toUpperCase()) != null) {
						if ("trade".equals(accountBalance.getList().get(i).getType())) {
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("chicang", accountBalance.getList().get(i).getBalance());
							jsonObject.put("lastPrice", tableMap.get(accountBalance.getList().get(i).getCurrency().toUpperCase()).getJSONObject("heyue").getBigDecimal("lastPrice"));
							jsonObject.put("total", jsonObject.getBigDecimal("chicang").multiply(jsonObject.getBigDecimal("lastPrice")));
							tableMap.get(accountBalance.getList().get(i).getCurrency().toUpperCase()).put("xianhuo", jsonObject);

						}
					}
				}

				map.put("tableMap", tableMap);


				// Fetches the first seven HistoryProfit rows for the user, in the order the query
				// service returns them, and jinrinianhua takes row 0.
				HistoryProfitQuery historyProfitQuery = new HistoryProfitQuery();
				historyProfitQuery.setUserId(user.getId());
				PageQuery<HistoryProfit> historyProfitPageQuery = historyProfitQuery.getPageQuery();
				historyProfitPageQuery.setPageNumber(1);
				historyProfitPageQuery.setPageSize(7);
				List<HistoryProfit> historyProfitList = historyProfitService.queryByCondition(historyProfitPageQuery).getList();
				// With no profit rows, both annualized figures are the integer 0 rather than a
				// BigDecimal.
				if (historyProfitList.size() == 0) {
					map.put("jinrinianhua", 0);
					map.put("yujinianhua", 0);
				} else {

					map.put("jinrinianhua", historyProfitList.get(0).getProfit());
					BigDecimal realProfit = BigDecimal.ZERO;
					// zeroCount ends up as the number of non-zero profits, and the sum is divided
					// by it so zero days do not lower the average. For example, profits 0.02, 0
					// and 0.04 give sum 0.06 and zeroCount 2, so yujinianhua is 0.03.
					int zeroCount = historyProfitList.size();
					for (int i = 0; i < historyProfitList.size(); i++) {
						if (historyProfitList.get(i).getProfit().compareTo(BigDecimal.ZERO) == 0) {
							zeroCount--;
						}
						realProfit = realProfit.add(historyProfitList.get(i).getProfit());
					}
					if (zeroCount > 0) {
						// Division keeps the scale of the sum, with half-up rounding. When every
						// value is zero, no division happens and the zero sum is kept.
						realProfit = realProfit.divide(new BigDecimal(zeroCount), BigDecimal.ROUND_HALF_UP);
					}

					map.put("yujinianhua", realProfit);
				}
				// Reuses the page query built for the total-profit sum, so the same userId
				// condition and page settings apply to the one-month query.
				List<HistoryContract> historyContractListOneMonth = historyContractService.queryByConditionOneMonth(historyContractPageQuery).getList();
				//近一月盈亏
				map.put("profitList", historyContractListOneMonth);


				HistoryBalanceQuery historyBalanceQuery = new HistoryBalanceQuery();
				historyBalanceQuery.setUserId(user.getId());
				historyBalanceQuery.setPage(1);
				historyBalanceQuery.setLimit(Integer.MAX_VALUE);
				//历史净值
				List<HistoryBalance> historyBalanceList = historyBalanceService.queryByCondition(historyBalanceQuery.getPageQuery()).getList();
				// Every HistoryBalance snapshot for the user goes into jinzhiList, fetched as one
				// unlimited page.
				map.put("jinzhiList", historyBalanceList);


				jsonResult = JsonResult.success();
				jsonResult.setMsg("查询成功");
				jsonResult.setData(map);
			} else {
				jsonResult = JsonResult.fail();
				jsonResult.setMsg("登录已过期");
			}
		}
		return jsonResult;

	}

	/**
	 * Admin-only variant that builds, for each user of type 1, nearly the same map as getPageData.
	 * The map adds the user's name and uses the rows dated one day back instead of the month's
	 * rows, with no jinzhiList. Each map is keyed in totalMap by user id as a string. The exchange
	 * calls for all users run one after another within this request.
	 */
	public JsonResult getAdminPageData(String token) {
		JsonResult jsonResult = null;
		if (StringUtils.isEmpty(token)) {
			jsonResult = JsonResult.fail();
			jsonResult.setMsg("请先登录");
		} else {
			HbappUser hbappUser = new HbappUser();
			hbappUser.setToken(token);
			HbappUser user = this.hbappUserDao.templateOne(hbappUser);
			if (user == null) {
				jsonResult = JsonResult.fail();
				jsonResult.setMsg("登录已过期");
			} else {
				// isAdmin is compared through String.valueOf, so a numeric 1 and the string "1"
				// both pass, while a missing value becomes "null" and fails.
				if ("1".equals(String.valueOf(user.get("isAdmin")))) {
					HbappUserQuery hbappUserQuery = new HbappUserQuery();
					hbappUserQuery.setType(1);
					PageQuery<HbappUser> page = hbappUserQuery.getPageQuery();
					page.setPageSize(Integer.MAX_VALUE);
					page.setPageNumber(1);
					// Lists every type-1 user in a single page, with the same query settings as
					// getHistoryData.
					List<HbappUser> list = hbappUserDao.queryByCondition(page).getList();
					Map<String, Object> totalMap = new HashMap<>();
					for (int ii = 0; ii < list.size(); ii++) {
						AccountClient accountService = AccountClient.create(HuobiOptions.builder().apiKey(list.get(ii).getApiKey()).secretKey(list.get(ii).getSecretKey()).build());
						AccountBalance accountBalance = accountService.getAccountBalance(
								AccountBalanceRequest.builder()
										.accountId(list.get(ii).getAccountId())
										.build());
						BigDecimal usdtBalance = BigDecimal.ZERO;
						for (int i = 0; i < accountBalance.getList().size(); i++) {
							if ("usdt".equals(accountBalance.getList().get(i).getCurrency()) && "trade".equals(accountBalance.getList().get(i).getType())) {
								System.out.println(accountBalance.getList().get(i).getCurrency() + "------" + accountBalance.getList().get(i).getBalance());
								usdtBalance = accountBalance.getList().get(i).getBalance();
								break;
							}
						}


						//用户USDT余额
						Map<String, Object> map = new HashMap<>();
						map.put("usdtBalance", usdtBalance);


						//实现总盈利需要数据表
						HistoryContractQuery historyContractQuery = new HistoryContractQuery();
						historyContractQuery.setUserId(list.get(ii).getId());
						PageQuery<HistoryContract> historyContractPageQuery = historyContractQuery.getPageQuery();
						historyContractPageQuery.setPageSize(Integer.MAX_VALUE);
						historyContractPageQuery.setPageNumber(1);

						List<HistoryContract> historyContractList = historyContractService.queryByCondition(historyContractPageQuery).getList();

						List<HistoryContract> zrHistoryContractList = new ArrayList<>();
						BigDecimal totalAmount = BigDecimal.ZERO;
						for (int j = 0; j < historyContractList.size(); j++) {
							totalAmount = totalAmount.add(historyContractList.get(j).getAmount());
                            // While summing, rows whose timeDate equals the date
                            // DateUtil.getNextDay gives for offset "-1" are also kept aside for
                            // profitList.
                            if(historyContractList.get(j).getTimeDate().equals(DateUtil.getNextDay(new Date(),"-1"))){
                            	zrHistoryContractList.add(historyContractList.get(j));
							}
						}
						map.put("totalProfit", totalAmount);
						//账户净值
						AccountAPIServiceImpl huobiAPIService = new AccountAPIServiceImpl(list.get(ii).getApiKey(), list.get(ii).getSecretKey());
						SwapBalanceValuationResponse swapBalanceValuationResponse = huobiAPIService.getSwapBalanceValuation("USDT");

						BigDecimal hyjz = new BigDecimal(swapBalanceValuationResponse.getData().get(0).getBalance());
						AccountAssetValuationResult accountAssetValuationResult = accountService.accountAssetValuation(
								AccountAssetValuationRequest.builder().
										accountType(AccountTypeEnum.SPOT).valuationCurrency("USD").build());
						BigDecimal xhjz = accountAssetValuationResult.getBalance();
						map.put("zhanghujinzhi", xhjz.add(hyjz));
						//当前持仓
						//先去获取contractSize大小
						ContractInfoQuery contractInfoQuery = new ContractInfoQuery();
						contractInfoQuery.setPage(1);
						contractInfoQuery.setLimit(Integer.MAX_VALUE);
						// Uses the same symbol-to-contractSize lookup as getPageData, rebuilt for
						// each user.
						List<ContractInfo> contractInfoList = contractInfoService.queryByCondition(contractInfoQuery.getPageQuery()).getList();
						Map<String, BigDecimal> contractInfoMap = new HashMap<>();
						for (int i = 0; i < contractInfoList.size(); i++) {
							contractInfoMap.put(contractInfoList.get(i).getSymbol(), new BigDecimal(contractInfoList.get(i).getContractSize()));
						}


						//当前合约-持仓
						Map<String, JSONObject> tableMap = new HashMap<>();
						SwapPositionInfoResponse swapPositionInfoResponse = huobiAPIService.getSwapPositionInfo(null);
						for (int i = 0; i < swapPositionInfoResponse.getData().size(); i++) {
							if (map.get("leverRate") == null) {
								map.put("leverRate", swapPositionInfoResponse.getData().get(i).getLeverRate());
							}
							//合约持仓
							JSONObject jsonObject = new JSONObject();
							//归属合约
							JSONObject jsonObject1 = new JSONObject();
							//合约持仓乘以contractSize系数
							BigDecimal contractSize = contractInfoMap.get(swapPositionInfoResponse.getData().get(i).getSymbol());
							jsonObject.put("chicang", swapPositionInfoResponse.getData().get(i).getAvailable().multiply(contractSize == null ? BigDecimal.ONE : contractSize));
							jsonObject.put("lastPrice", swapPositionInfoResponse.getData().get(i).getLastPrice());
							jsonObject.put("total", jsonObject.getBigDecimal("chicang").multiply(jsonObject.getBigDecimal("lastPrice")));
							jsonObject1.put("heyue", jsonObject);
							tableMap.put(swapPositionInfoResponse.getData().get(i).getSymbol(), jsonObject1);
						}


						for (int i = 0; i < accountBalance.getList().size(); i++) {
							if (tableMap.get(accountBalance.getList().get(i).getCurrency().toUpperCase()) != null) {
								if ("trade".equals(accountBalance.getList().get(i).getType())) {
									JSONObject jsonObject = new JSONObject();
									jsonObject.put("chicang", accountBalance.getList().get(i).getBalance());
									jsonObject.put("lastPrice", tableMap.get(accountBalance.getList().get(i).getCurrency().toUpperCase()).getJSONObject("heyue").getBigDecimal("lastPrice"));
									jsonObject.put("total", jsonObject.getBigDecimal("chicang").multiply(jsonObject.getBigDecimal("lastPrice")));
									tableMap.get(accountBalance.getList().get(i).getCurrency().toUpperCase()).put("xianhuo", jsonObject);

								}
							}
						}

						map.put("tableMap", tableMap);

						// The user's name is added so the caller can label each entry of totalMap.
						map.put("name", list.get(ii).getName());

						//昨日合约
						map.put("profitList", zrHistoryContractList);


						HistoryProfitQuery historyProfitQuery = new HistoryProfitQuery();
						historyProfitQuery.setUserId(list.get(ii).getId());
						PageQuery<HistoryProfit> historyProfitPageQuery = historyProfitQuery.getPageQuery();
						historyProfitPageQuery.setPageNumber(1);
						historyProfitPageQuery.setPageSize(7);
						List<HistoryProfit> historyProfitList = historyProfitService.queryByCondition(historyProfitPageQuery).getList();
						if (historyProfitList.size() == 0) {
							map.put("jinrinianhua", 0);
							map.put("yujinianhua", 0);
						} else {

							map.put("jinrinianhua", historyProfitList.get(0).getProfit());
							BigDecimal realProfit = BigDecimal.ZERO;
							int zeroCount = historyProfitList.size();
							for (int i = 0; i < historyProfitList.size(); i++) {
								if (historyProfitList.get(i).getProfit().compareTo(BigDecimal.ZERO) == 0) {
									zeroCount--;
								}
								realProfit = realProfit.add(historyProfitList.get(i).getProfit());
							}
							if (zeroCount > 0) {
								realProfit = realProfit.divide(new BigDecimal(zeroCount), BigDecimal.ROUND_HALF_UP);
							}

							map.put("yujinianhua", realProfit);
						}

						// Each user's map is stored under its id, so totalMap holds one entry per
						// type-1 user.
						totalMap.put(list.get(ii).getId() + "", map);
						jsonResult = JsonResult.success();
					}
					// Set again after the loop so that an empty user list still returns success
					// with an empty totalMap.
					jsonResult = JsonResult.success();
					jsonResult.setMsg("查询成功");
					jsonResult.setData(totalMap);
				} else {
					jsonResult = JsonResult.fail();
					jsonResult.setMsg("无权限");
				}
			}
		}
		return jsonResult;

	}


	/**
	 * Batch run labelled by index, which is written as timeIndex on each balance snapshot. For
	 * each type-1 user it saves a net-value snapshot, registers coin types from open positions and
	 * imports new financial records into HistoryContract. When index is 24, it also derives one
	 * HistoryProfit row per user. After all users, index 24 also refreshes ContractInfo. Coin
	 * types are registered before the import reads them back, so codes found in this run are
	 * imported at once.
	 */
	public void getHistoryData(int index) {
		System.out.println("======================" + index + "点跑批======================");
		HbappUserQuery hbappUserQuery = new HbappUserQuery();
		hbappUserQuery.setType(1);
		PageQuery<HbappUser> page = hbappUserQuery.getPageQuery();
		page.setPageSize(Integer.MAX_VALUE);
		page.setPageNumber(1);
		List<HbappUser> list = hbappUserDao.queryByCondition(page).getList();
		for (int i = 0; i < list.size(); i++) {
			//账户净值
			AccountAPIServiceImpl huobiAPIService = new AccountAPIServiceImpl(list.get(i).getApiKey(), list.get(i).getSecretKey());
			SwapBalanceValuationResponse swapBalanceValuationResponse = huobiAPIService.getSwapBalanceValuation("USDT");
			BigDecimal hyjz = new BigDecimal(swapBalanceValuationResponse.getData().get(0).getBalance());
			AccountClient accountService = AccountClient.create(HuobiOptions.builder().apiKey(list.get(i).getApiKey()).secretKey(list.get(i).getSecretKey()).build());
			AccountAssetValuationResult accountAssetValuationResult = accountService.accountAssetValuation(
					AccountAssetValuationRequest.builder().
							accountType(AccountTypeEnum.SPOT).valuationCurrency("USD").build());
			BigDecimal xhjz = accountAssetValuationResult.getBalance();
			// The snapshot stores spot USD valuation plus the swap USDT balance, the same sum the
			// dashboards show as zhanghujinzhi, with its timeDate from DateUtil.getPreTime on the
			// current time.
			HistoryBalance historyBalance = new HistoryBalance();
			historyBalance.setUserId(list.get(i).getId());
			historyBalance.setBalance(xhjz.add(hyjz));
			historyBalance.setAsset(USDT);
			historyBalance.setCreateTime(DateUtil.getStringDate());
			historyBalance.setTimeIndex(index);
			historyBalance.setTimeDate(DateUtil.getPreTime(new Date(), -300, "yyyy-MM-dd"));
			// Saved before the import below, so the snapshot exists even when the user has no coin
			// types.
			historyBalanceService.save(historyBalance);
			//获取合约币种
			SwapPositionInfoResponse swapPositionInfoResponse = huobiAPIService.getSwapPositionInfo(null);
			List<SwapPositionInfoResponse.DataBean> swapPositionInfoList = swapPositionInfoResponse.getData();
			// Each position's contractCode is saved as a coin type only when no row for this user
			// and code exists, so repeated runs do not duplicate coin types.
			for (int j = 0; j < swapPositionInfoList.size(); j++) {
				UserCoinTypeQuery userCoinTypeQuery = new UserCoinTypeQuery();
				userCoinTypeQuery.setUserId(list.get(i).getId());
				userCoinTypeQuery.setCoinType(swapPositionInfoList.get(j).getContractCode());
				List<UserCoinType> userCoinTypePageQuery = userCoinTypeService.queryByCondition(userCoinTypeQuery.getPageQuery()).getList();
				if (userCoinTypePageQuery.size() <= 0) {
					UserCoinType userCoinType = new UserCoinType();
					userCoinType.setCoinType(userCoinTypeQuery.getCoinType());
					userCoinType.setCreateTime(DateUtil.getStringDate());
					userCoinType.setUserId(userCoinTypeQuery.getUserId());
					userCoinTypeService.save(userCoinType);
				}
			}
			UserCoinTypeQuery userCoinTypeQuery2 = new UserCoinTypeQuery();
			userCoinTypeQuery2.setUserId(list.get(i).getId());
			userCoinTypeQuery2.setPage(1);
			userCoinTypeQuery2.setLimit(Integer.MAX_VALUE);
			// Reads back all coin types for the user, including ones saved in earlier runs whose
			// positions have since closed, so income on them is still imported.
			List<UserCoinType> userCoinTypeList = userCoinTypeService.queryByCondition(userCoinTypeQuery2.getPageQuery()).getList();
			for (int j = 0; j < userCoinTypeList.size(); j++) {
				List<SwapFinancialRecordResponse.DataBean.FinancialRecordBean> swapFinancialRecordResponseList = new ArrayList<>();
				System.out.print(userCoinTypeList.get(j).getCoinType());
				int pageIndex = 1;
				boolean loop = true;
				// Runs the same 50-per-page loop as getSwapFinancialRecord, separately for each
				// coin type.
				while (loop) {
					SwapFinancialRecordRequest request = SwapFinancialRecordRequest.builder()
							.marginAccount(userCoinTypeList.get(j).getCoinType())
							.type("30,31")
							.createDate(90)
							.pageIndex(pageIndex)
							.pageSize(50)
							.build();
					SwapFinancialRecordResponse swapFinancialRecordResponse = huobiAPIService.getSwapFinancialRecord(request);
					List<SwapFinancialRecordResponse.DataBean.FinancialRecordBean> swapFinancialRecordResponseList2 = swapFinancialRecordResponse.getData().getFinancialRecord();
					if (swapFinancialRecordResponseList2.size() > 0) {
						swapFinancialRecordResponseList.addAll(swapFinancialRecordResponseList2);
						if (swapFinancialRecordResponseList2.size() == 50) {
							pageIndex = pageIndex + 1;
						} else {
							loop = false;
						}
					} else {
						loop = false;
					}

				}
				// Each record's timestamp gives a day string and an hour index.
				for (int k = 0; k < swapFinancialRecordResponseList.size(); k++) {
					HistoryContract historyContract = new HistoryContract();
					historyContract.setContractCode(userCoinTypeList.get(j).getCoinType());
					historyContract.setTimeDate(DateUtil.getPreTime(new Date(swapFinancialRecordResponseList.get(k).getTs().longValue()), -300, "yyyy-MM-dd"));
					historyContract.setTimeIndex(DateUtil.getCurrentTimeHour(new Date(swapFinancialRecordResponseList.get(k).getTs().longValue())));
					historyContract.setUserId(userCoinTypeQuery2.getUserId());
					// The lookup template holds contract code, day, hour and user, but not the
					// amount yet. Any stored row with those four values causes the record to be
					// skipped, which keeps reruns from inserting it twice.
					HistoryContract historyContract1 = historyContractService.templateOne(historyContract);
					if (historyContract1 == null) {
						historyContract.setAmount(swapFinancialRecordResponseList.get(k).getAmount());
						// Type 31 records are stored with the sign flipped, so an amount of 4 is
						// saved as -4 and lowers every sum read later.
						if (swapFinancialRecordResponseList.get(k).getType().intValue() == 31) {
							historyContract.setAmount(historyContract.getAmount().multiply(new BigDecimal("-1")));
						}
						historyContract.setAsset(swapFinancialRecordResponseList.get(k).getAsset());
						historyContract.setCreateTime(DateUtil.getStringDate());
						historyContractService.save(historyContract);
					}

				}
			}
			// Only the run with index 24 computes the day's profit row for each user.
			if (index == 24) {
				HistoryContractQuery historyContractQuery = new HistoryContractQuery();
				historyContractQuery.setUserId(list.get(i).getId());
				// The day string comes from the same getPreTime call used for the snapshot, and it
				// selects the contract rows imported under that day.
				historyContractQuery.setTimeDate(DateUtil.getPreTime(new Date(), -300, "yyyy-MM-dd"));
				historyContractQuery.setPage(1);
				historyContractQuery.setLimit(Integer.MAX_VALUE);
				List<HistoryContract> historyContractList = historyContractService.queryByCondition(historyContractQuery.getPageQuery()).getList();
				BigDecimal totalAmount = BigDecimal.ZERO;
				for (int j = 0; j < historyContractList.size(); j++) {
					totalAmount = totalAmount.add(historyContractList.get(j).getAmount());
				}
				HistoryProfit historyProfit = new HistoryProfit();
				// A zero total records a zero profit without reading any balance.
				if (totalAmount.compareTo(BigDecimal.ZERO) == 0) {
					historyProfit.setProfit(BigDecimal.ZERO);
				} else {
					HistoryBalanceQuery historyBalanceQuery = new HistoryBalanceQuery();
					historyBalanceQuery.setUserId(list.get(i).getId());
					// The base is the timeIndex 24 snapshot for the date DateUtil.getNextDay gives
					// for "-2". Anything other than exactly one match, or a zero balance in that
					// match, records zero.
					historyBalanceQuery.setTimeDate(DateUtil.getNextDay(new Date(), "-2"));
					historyBalanceQuery.setTimeIndex(24);
					List<HistoryBalance> historyBalanceList = historyBalanceService.queryByConditionOneMonth(historyBalanceQuery.getPageQuery()).getList();
					if (historyBalanceList.size() != 1) {
						historyProfit.setProfit(BigDecimal.ZERO);
					} else {
						if (historyBalanceList.get(0).getBalance().compareTo(BigDecimal.ZERO) == 0) {
							historyProfit.setProfit(BigDecimal.ZERO);
						} else {
							// The ratio keeps totalAmount's scale with half-up rounding before the
							// multiply by 365. For example, 12.50 over 1000.00 gives 0.01, then
							// 3.65.
							historyProfit.setProfit(totalAmount.divide(historyBalanceList.get(0).getBalance(), BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal("365")));
						}
					}
				}
				historyProfit.setUserId(list.get(i).getId());
				historyProfit.setCreateTime(DateUtil.getStringDate());
				// The profit row reuses the day string of the contracts it summed, so it pairs
				// with them by timeDate.
				historyProfit.setTimeDate(historyContractQuery.getTimeDate());
				historyProfitService.save(historyProfit);
			}
		}


		// Runs the same ContractInfo upsert as updateContractInfo, once per batch after the user
		// loop.
		if (index == 24) {
			MarketAPIServiceImpl huobiAPIService = new MarketAPIServiceImpl();
			SwapContractInfoResponse swapContractInfoResponse = huobiAPIService.getSwapContractInfo(null, "isolated");
			for (int i = 0; i < swapContractInfoResponse.getData().size(); i++) {
				ContractInfoQuery contractInfoQuery = new ContractInfoQuery();
				contractInfoQuery.setSymbol(swapContractInfoResponse.getData().get(i).getSymbol());
				contractInfoQuery.setPage(1);
				contractInfoQuery.setLimit(1);
				List<ContractInfo> contractInfoList = contractInfoService.queryByCondition(contractInfoQuery.getPageQuery()).getList();
				if (contractInfoList.size() == 1) {
					ContractInfo contractInfo = contractInfoList.get(0);
					contractInfo.setContractCode(swapContractInfoResponse.getData().get(i).getContractCode());
					contractInfo.setContractSize(swapContractInfoResponse.getData().get(i).getContractSize() + "");
					contractInfo.setContractStatus(swapContractInfoResponse.getData().get(i).getContractStatus());
					contractInfo.setCreateDate(swapContractInfoResponse.getData().get(i).getCreateDate());
					contractInfo.setDeliveryTime(swapContractInfoResponse.getData().get(i).getDeliveryTime() + "");
					contractInfo.setPriceTick(swapContractInfoResponse.getData().get(i).getPriceTick().toString());
					contractInfo.setSettlementDate(swapContractInfoResponse.getData().get(i).getSettlementDate());
					contractInfo.setSupportMarginMode(swapContractInfoResponse.getData().get(i).getSupportMarginMode());
					contractInfo.setSymbol(swapContractInfoResponse.getData().get(i).getSymbol());
					contractInfoService.updateTemplate(contractInfo);
				} else {
					ContractInfo contractInfo = new ContractInfo();
					contractInfo.setContractCode(swapContractInfoResponse.getData().get(i).getContractCode());
					contractInfo.setContractSize(swapContractInfoResponse.getData().get(i).getContractSize() + "");
					contractInfo.setContractStatus(swapContractInfoResponse.getData().get(i).getContractStatus());
					contractInfo.setCreateDate(swapContractInfoResponse.getData().get(i).getCreateDate());
					contractInfo.setDeliveryTime(swapContractInfoResponse.getData().get(i).getDeliveryTime() + "");
					contractInfo.setPriceTick(swapContractInfoResponse.getData().get(i).getPriceTick().toString());
					contractInfo.setSettlementDate(swapContractInfoResponse.getData().get(i).getSettlementDate());
					contractInfo.setSupportMarginMode(swapContractInfoResponse.getData().get(i).getSupportMarginMode());
					contractInfo.setSymbol(swapContractInfoResponse.getData().get(i).getSymbol());
					contractInfoService.save(contractInfo);
				}

			}
		}

	}

	/**
	 * Fetches contract info with the literal "isolated" and upserts each entry by symbol. The
	 * query is limited to one row, so a size of 1 updates that row in place, and any other result
	 * inserts a new row. contractSize and deliveryTime are stored as strings, and getPageData
	 * parses contractSize back with new BigDecimal.
	 */
	public JsonResult updateContractInfo() {
		MarketAPIServiceImpl huobiAPIService = new MarketAPIServiceImpl();
		SwapContractInfoResponse swapContractInfoResponse = huobiAPIService.getSwapContractInfo(null, "isolated");
		for (int i = 0; i < swapContractInfoResponse.getData().size(); i++) {
			ContractInfoQuery contractInfoQuery = new ContractInfoQuery();
			contractInfoQuery.setSymbol(swapContractInfoResponse.getData().get(i).getSymbol());
			contractInfoQuery.setPage(1);
			contractInfoQuery.setLimit(1);
			List<ContractInfo> contractInfoList = contractInfoService.queryByCondition(contractInfoQuery.getPageQuery()).getList();
			if (contractInfoList.size() == 1) {
				ContractInfo contractInfo = contractInfoList.get(0);
				contractInfo.setContractCode(swapContractInfoResponse.getData().get(i).getContractCode());
				contractInfo.setContractSize(swapContractInfoResponse.getData().get(i).getContractSize() + "");
				contractInfo.setContractStatus(swapContractInfoResponse.getData().get(i).getContractStatus());
				contractInfo.setCreateDate(swapContractInfoResponse.getData().get(i).getCreateDate());
				contractInfo.setDeliveryTime(swapContractInfoResponse.getData().get(i).getDeliveryTime() + "");
				contractInfo.setPriceTick(swapContractInfoResponse.getData().get(i).getPriceTick().toString());
				contractInfo.setSettlementDate(swapContractInfoResponse.getData().get(i).getSettlementDate());
				contractInfo.setSupportMarginMode(swapContractInfoResponse.getData().get(i).getSupportMarginMode());
				contractInfo.setSymbol(swapContractInfoResponse.getData().get(i).getSymbol());
				contractInfoService.updateTemplate(contractInfo);
			} else {
				ContractInfo contractInfo = new ContractInfo();
				contractInfo.setContractCode(swapContractInfoResponse.getData().get(i).getContractCode());
				contractInfo.setContractSize(swapContractInfoResponse.getData().get(i).getContractSize() + "");
				contractInfo.setContractStatus(swapContractInfoResponse.getData().get(i).getContractStatus());
				contractInfo.setCreateDate(swapContractInfoResponse.getData().get(i).getCreateDate());
				contractInfo.setDeliveryTime(swapContractInfoResponse.getData().get(i).getDeliveryTime() + "");
				contractInfo.setPriceTick(swapContractInfoResponse.getData().get(i).getPriceTick().toString());
				contractInfo.setSettlementDate(swapContractInfoResponse.getData().get(i).getSettlementDate());
				contractInfo.setSupportMarginMode(swapContractInfoResponse.getData().get(i).getSupportMarginMode());
				contractInfo.setSymbol(swapContractInfoResponse.getData().get(i).getSymbol());
				contractInfoService.save(contractInfo);
			}

		}
		// The exchange response is returned as data only after every row has been written.
		JsonResult jsonResult = JsonResult.success();
		jsonResult.setMsg("查询成功");
		jsonResult.setData(swapContractInfoResponse);
		return jsonResult;
	}

	/**
	 * Admin-only replay of the HistoryContract import for the user given by userId, using that
	 * user's keys. It saves only records whose code, day, hour and user are not already stored,
	 * and writes no balance, coin-type or profit rows.
	 */
	public JsonResult repairData(String token, Long userId) {
		HbappUser hbappUser = new HbappUser();
		hbappUser.setToken(token);
		// An empty token skips the lookup and is treated as no user.
		HbappUser admin = StringUtils.isEmpty(token) ? null : this.hbappUserDao.templateOne(hbappUser);
		if (admin == null || !"1".equals(String.valueOf(admin.get("isAdmin")))) {
			// An empty token gives the login prompt, a token with no user gives the expired
			// message, and a user who is not an admin gives the no-permission message.
			return JsonResult.failMessage(StringUtils.isEmpty(token) ? "请先登录" : admin == null ? "登录已过期" : "无权限");
		}
		HbappUser user =this.queryById(userId);

		// The API client is built with the target user's keys, not the admin's.
		AccountAPIServiceImpl huobiAPIService = new AccountAPIServiceImpl(user.getApiKey(), user.getSecretKey());
		UserCoinTypeQuery userCoinTypeQuery2 = new UserCoinTypeQuery();
		userCoinTypeQuery2.setUserId(userId);
		userCoinTypeQuery2.setPage(1);
		userCoinTypeQuery2.setLimit(Integer.MAX_VALUE);
		List<UserCoinType> userCoinTypeList = userCoinTypeService.queryByCondition(userCoinTypeQuery2.getPageQuery()).getList();
		for (int j = 0; j < userCoinTypeList.size(); j++) {
			List<SwapFinancialRecordResponse.DataBean.FinancialRecordBean> swapFinancialRecordResponseList = new ArrayList<>();
			System.out.println("开始查询币种："+userCoinTypeList.get(j).getCoinType());
			int pageIndex = 1;
			boolean loop = true;
			while (loop) {

				System.out.println(userCoinTypeList.get(j).getCoinType()+"页码:"+pageIndex);
				SwapFinancialRecordRequest request = SwapFinancialRecordRequest.builder()
						.marginAccount(userCoinTypeList.get(j).getCoinType())
						.type("30,31")
						.createDate(90)
						.pageIndex(pageIndex)
						.pageSize(50)
						.build();
				SwapFinancialRecordResponse swapFinancialRecordResponse = huobiAPIService.getSwapFinancialRecord(request);
				List<SwapFinancialRecordResponse.DataBean.FinancialRecordBean> swapFinancialRecordResponseList2 = swapFinancialRecordResponse.getData().getFinancialRecord();
				if (swapFinancialRecordResponseList2.size() > 0) {
					swapFinancialRecordResponseList.addAll(swapFinancialRecordResponseList2);
					if (swapFinancialRecordResponseList2.size() == 50) {
						pageIndex = pageIndex + 1;
					} else {
						loop = false;
					}
				} else {
					loop = false;
				}

			}
			// Applies the same rules as getHistoryData: the duplicate lookup runs before amount is
			// set, and type 31 amounts are negated before saving.
			for (int k = 0; k < swapFinancialRecordResponseList.size(); k++) {
				HistoryContract historyContract = new HistoryContract();
				historyContract.setContractCode(userCoinTypeList.get(j).getCoinType());
				historyContract.setTimeDate(DateUtil.getPreTime(new Date(swapFinancialRecordResponseList.get(k).getTs().longValue()), -300, "yyyy-MM-dd"));
				historyContract.setTimeIndex(DateUtil.getCurrentTimeHour(new Date(swapFinancialRecordResponseList.get(k).getTs().longValue())));
				historyContract.setUserId(userCoinTypeQuery2.getUserId());
				HistoryContract historyContract1 = historyContractService.templateOne(historyContract);
				if (historyContract1 == null) {
					historyContract.setAmount(swapFinancialRecordResponseList.get(k).getAmount());
						if (swapFinancialRecordResponseList.get(k).getType().intValue() == 31) {
							historyContract.setAmount(historyContract.getAmount().multiply(new BigDecimal("-1")));
						}
					historyContract.setAsset(swapFinancialRecordResponseList.get(k).getAsset());
					historyContract.setCreateTime(DateUtil.getStringDate());
					if(historyContract.getContractCode().equals("UNI-USDT")){
						System.out.print("插入一条数据！！UNI-USDT！！"+j);
					}
					historyContractService.save(historyContract);
				}

			}
		}
		// Returns success with no data once every coin type has been replayed.
		JsonResult jsonResult = JsonResult.success();
		jsonResult.setMsg("查询成功");
		return jsonResult;

	}

}
