/*
 * Serves exchange-account dashboards and a periodic snapshot job for users stored through
 * HbappUserDao. The token-based methods look up the user by token, return a failure JsonResult
 * when the token is empty or matches no user, and otherwise build exchange clients from that
 * user's own key pair. getBinanceHistoryData walks every type-2 user, saves a balance snapshot,
 * pulls funding-fee income backwards day by day into deduplicated contract rows, and on index 24
 * also saves a daily profit row. getBinancePageData and getAdminPageData read those stored rows
 * back and combine them with live account data into nested maps.
 */
package com.jalvatro.hbapp.service.binance;

import com.alibaba.fastjson.JSONObject;
import com.binance.api.client.BinanceApiClientFactory;
import com.binance.api.client.BinanceApiRestClient;
import com.binance.api.client.domain.account.Account;
import com.binance.api.client.domain.account.AssetBalance;
import com.binance.api.client.domain.account.SpotSubUserAsset;
import com.binance.api.client.domain.account.SubAccountSpot;
import com.binance.client.RequestOptions;
import com.binance.client.SyncRequestClient;
import com.binance.client.model.enums.IncomeType;
import com.binance.client.model.market.MarkPrice;
import com.binance.client.model.trade.AccountInformation;
import com.binance.client.model.trade.Asset;
import com.binance.client.model.trade.Income;
import com.binance.client.model.trade.Position;
import com.jalvatro.hbapp.dao.HbappUserDao;
import com.jalvatro.hbapp.entity.HbappUser;
import com.jalvatro.hbapp.entity.HistoryBalance;
import com.jalvatro.hbapp.entity.HistoryContract;
import com.jalvatro.hbapp.entity.HistoryProfit;
import com.jalvatro.hbapp.service.HistoryBalanceService;
import com.jalvatro.hbapp.service.HistoryContractService;
import com.jalvatro.hbapp.service.HistoryProfitService;
import com.jalvatro.hbapp.util.DateUtil;
import com.jalvatro.hbapp.web.query.HbappUserQuery;
import com.jalvatro.hbapp.web.query.HistoryBalanceQuery;
import com.jalvatro.hbapp.web.query.HistoryContractQuery;
import com.jalvatro.hbapp.web.query.HistoryProfitQuery;
import com.huobi.client.AccountClient;
import com.huobi.client.req.account.AccountAssetValuationRequest;
import com.huobi.constant.HuobiOptions;
import com.huobi.constant.enums.AccountTypeEnum;
import com.huobi.model.account.AccountAssetValuationResult;
import com.ibeetl.admin.core.service.CoreBaseService;
import com.ibeetl.admin.core.web.JsonResult;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.beetl.sql.core.engine.PageQuery;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

/**
 * Spring service whose public methods all run inside a transaction, so a runtime exception thrown
 * midway rolls back rows saved earlier in the same call.
 */
@Service
@Transactional
public class BinanceUserService extends CoreBaseService<HbappUser> {
	/**
	 * Key pair not tied to any app user; it backs the sub-account spot lookups by email and, in
	 * the batch job, the first BTCUSDT price lookup.
	 */
	private final static String API_KEY = "YOUR_API_KEY";//apiKey
	private final static String SECRET_KEY = "YOUR_SECRET_KEY";//secretKey

	@Autowired
	private HbappUserDao hbappUserDao;
	/**
	 * Stores funding-fee rows, decides whether a fetched day still holds unseen records, and
	 * supplies per-user totals.
	 */
	@Autowired
	private HistoryContractService historyContractService;
	@Autowired
	private HistoryProfitService historyProfitService;
	@Autowired
	private HistoryBalanceService historyBalanceService;

	/**
	 * Looks up the user by token, then asks the Huobi account client for the spot account
	 * valuation in the currency given by queryText; the raw response object becomes the result
	 * data.
	 */
	public JsonResult accountAssetValuation(String token,String queryText){
		JsonResult result = null;
		if (StringUtils.isEmpty(token)){
			result = JsonResult.fail();
			result.setMsg("请先登录");
		}else{
			Map<String,Object> praMap = new HashMap<>();
			HbappUser q = new HbappUser();
			q.setToken(token);
			// The probe entity has only its token set, so the template query matches on the token
			// alone; a null result is treated as an expired login.
			HbappUser user = hbappUserDao.templateOne(q);
			if(user==null){
				result = JsonResult.fail();
				result.setMsg("登录已过期");
			}else {

				// A new client is built on every call from the stored user's keys, so the
				// valuation always reflects that user's account.
				AccountClient accountService = AccountClient.create(HuobiOptions.builder()
						.apiKey(user.getApiKey())
						.secretKey(user.getSecretKey())
						.build());
				AccountAssetValuationResult response = accountService.accountAssetValuation(
						AccountAssetValuationRequest.builder()
								.accountType(AccountTypeEnum.SPOT)
								.valuationCurrency(queryText)
								.build());
				result = JsonResult.success();
				result.setMsg("查询成功");
				result.setData(response);
			}
		}

		return result;
	}

	/**
	 * Returns an empty success result and touches no state.
	 */
	public JsonResult test() throws Exception {
		return JsonResult.success();
	}
	/**
	 * index is the hour slot of this run; it is stored as the snapshot's timeIndex, and the value
	 * 24 additionally triggers the daily profit calculation.
	 */
	public void getBinanceHistoryData(int index){
		System.out.println("======================"+index+"点跑批======================");
		HbappUserQuery hbappUserQuery = new HbappUserQuery();
		hbappUserQuery.setType(2);
		PageQuery<HbappUser> page = hbappUserQuery.getPageQuery();
		//修改分页大小
		page.setPageSize(Integer.MAX_VALUE);
		page.setPageNumber(1L);
		List<HbappUser> list = hbappUserDao.queryByCondition(page).getList();

		// Created once and shared by all users in the loop below for the sub-account spot queries.
		BinanceApiClientFactory mAccountFactory = BinanceApiClientFactory.newInstance(API_KEY,SECRET_KEY);
		BinanceApiRestClient mAccountClient = mAccountFactory.newRestClient();

		RequestOptions options = new RequestOptions();
		SyncRequestClient syncRequestClient =
				SyncRequestClient.create(API_KEY, SECRET_KEY, options);
		// Fetched once per run, so every user's BTC-denominated spot total in this run is
		// converted with the same price.
		BigDecimal indexPrice = syncRequestClient.getMarkPrice("BTCUSDT").get(0).getIndexPrice();
		for(int i=0;i<list.size();i++) {
			HbappUser user = list.get(i);
			// The client is replaced per user so the account and income calls below run under that
			// user's keys.
			syncRequestClient = SyncRequestClient.create(user.getApiKey(), user.getSecretKey(),
					options);
			AccountInformation accountInformation = syncRequestClient.getAccountInformation();
			// USDT margin balance of the futures account; if no USDT asset is present, get()
			// throws NoSuchElementException, which stops the loop and rolls back this run's saves.
			BigDecimal hyjz = accountInformation.getAssets().stream().filter(x->x.getAsset().equals("USDT")).findFirst().get().getMarginBalance();
			SubAccountSpot subAccountSpot = mAccountClient.getSubAccountSpot(user.getEmail(),1,10,60000L,System.currentTimeMillis());
			// Only the first entry of the sub-account list is used; its BTC total is turned into
			// USDT, e.g. 0.5 BTC at an index price of 40000 gives 20000.
			BigDecimal xhjz = subAccountSpot.getSpotSubUserAssetBtcVoList().get(0).getTotalAsset().multiply(indexPrice);
			HistoryBalance historyBalance = new HistoryBalance();
			historyBalance.setUserId(user.getId());
			// Snapshot balance is spot value plus futures margin, e.g. 20000 + 5000 = 25000.
			historyBalance.setBalance(xhjz.add(hyjz));
			historyBalance.setAsset("USDT");
			historyBalance.setCreateTime(DateUtil.getStringDate());
			historyBalance.setTimeIndex(index);
			// The same getPreTime call with the same arguments also dates the contract rows and
			// the profit query, which keeps a day's snapshot, contract rows and profit keyed to
			// one date.
			historyBalance.setTimeDate(DateUtil.getPreTime(new Date(), -300,"yyyy-MM-dd"));
			historyBalanceService.save(historyBalance);
			Date now = new Date();
			// With subDay = 1 the first window is [now minus 1 day, now]; each later pass moves
			// back one more day, e.g. subDay = 2 covers [now minus 2 days, now minus 1 day].
			int subDay = 1;
			List<Income> incomeList = new ArrayList<>();
			boolean flag = true;
			// step back one day at a time until a day brings no new funding fee records
			while(flag){
				List<Income> incomeListNew = syncRequestClient.getIncomeHistory(null, IncomeType.FUNDING_FEE, DateUtil.subDays(now,subDay).getTime(), DateUtil.subDays(now,subDay-1).getTime(),null);
				// The loop ends only when checkIsHasNew returns false; the records of that final
				// window are not added to incomeList.
				if(!historyContractService.checkIsHasNew(user.getId(),incomeListNew)){
					flag = false;
				}else{
					incomeList.addAll(incomeListNew);
					subDay++;
				}
			}
			for(int k = 0; k < incomeList.size(); k++){
				// Symbol, date, hour and user form the lookup key; amount and the other fields are
				// set only after the lookup, so they take no part in the match.
				HistoryContract historyContract = new HistoryContract();
				historyContract.setContractCode(incomeList.get(k).getSymbol());
				historyContract.setTimeDate(DateUtil.getPreTime(new Date(incomeList.get(k).getTime().longValue()), -300,"yyyy-MM-dd"));
				historyContract.setTimeIndex(DateUtil.getCurrentTimeHour(new Date(incomeList.get(k).getTime())));
				historyContract.setUserId(user.getId());
				// At most one row is saved per user, symbol, date and hour; a later income for the
				// same key is skipped, which also makes re-running an overlapping window harmless.
				if(historyContractService.templateOne(historyContract) == null) {
					historyContract.setAmount(incomeList.get(k).getIncome());
					historyContract.setAsset(incomeList.get(k).getAsset());
					historyContract.setTranId(incomeList.get(k).getTranId());
					historyContract.setCreateTime(DateUtil.getStringDate());
					historyContractService.save(historyContract);
				}
			}
			// Only the last slot of the day computes the daily profit row.
			if(index == 24){
				HistoryContractQuery historyContractQuery = new HistoryContractQuery();
				historyContractQuery.setUserId(user.getId());
				historyContractQuery.setTimeDate(DateUtil.getPreTime(new Date(), -300,"yyyy-MM-dd"));
				historyContractQuery.setPage(1);
				historyContractQuery.setLimit(Integer.MAX_VALUE);
				// Sums all of today's contract rows for the user, including those saved earlier in
				// this same call.
				List<HistoryContract> historyContractList = historyContractService.queryByCondition(historyContractQuery.getPageQuery()).getList();
				BigDecimal totalAmount = BigDecimal.ZERO;
				for(int j = 0;j<historyContractList.size();j++){
					totalAmount = totalAmount.add(historyContractList.get(j).getAmount());
				}
				HistoryProfit historyProfit = new HistoryProfit();
				// A zero total short-circuits to zero profit without querying the balance history.
				if(totalAmount.compareTo(BigDecimal.ZERO)==0){
					historyProfit.setProfit(BigDecimal.ZERO);
				}else {
					HistoryBalanceQuery historyBalanceQuery = new HistoryBalanceQuery();
					historyBalanceQuery.setUserId(user.getId());
					// The reference balance is the snapshot from slot 24 of the date given by
					// getNextDay with "-2"; anything other than exactly one such row yields zero
					// profit.
					historyBalanceQuery.setTimeDate(DateUtil.getNextDay(new Date(),"-2"));
					historyBalanceQuery.setTimeIndex(24);
					List<HistoryBalance> historyBalanceList = historyBalanceService.queryByCondition(historyBalanceQuery.getPageQuery()).getList();
					if (historyBalanceList.size() != 1){
						historyProfit.setProfit(BigDecimal.ZERO);
					} else {
						if (historyBalanceList.get(0).getBalance().compareTo(BigDecimal.ZERO)==0){
							historyProfit.setProfit(BigDecimal.ZERO);
						}else {
							// Ratio of income to balance scaled by 365; divide keeps totalAmount's
							// scale with HALF_UP rounding, e.g. 50.00 / 1000.00 gives 0.05, times
							// 365 gives 18.25.
							historyProfit.setProfit(totalAmount.divide(historyBalanceList.get(0).getBalance(), BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal("365")));
						}
					}

				}
				historyProfit.setUserId(user.getId());
				historyProfit.setCreateTime(DateUtil.getStringDate());
				// Reuses the contract query's date so the profit row sits on the same day as the
				// amounts it sums.
				historyProfit.setTimeDate(historyContractQuery.getTimeDate());
				historyProfitService.save(historyProfit);
			}
		}
	}

	/**
	 * Builds one user's dashboard map from live spot and futures data plus stored profit, contract
	 * and balance rows.
	 */
	public JsonResult getBinancePageData(String token){
		JsonResult result = null;
		if (StringUtils.isEmpty(token)){
			result = JsonResult.fail();
			result.setMsg("请先登录");
		}else{
			HbappUser q = new HbappUser();
			q.setToken(token);
			HbappUser hbappUser = hbappUserDao.templateOne(q);
			if(hbappUser==null){
				result = JsonResult.fail();
				result.setMsg("登录已过期");
			}else {
				BinanceApiClientFactory factory = BinanceApiClientFactory.newInstance(hbappUser.getApiKey(),hbappUser.getSecretKey());
				BinanceApiRestClient client = factory.newRestClient();
				Account account = client.getAccount();
				// Free balances keyed by asset; Collectors.toMap throws on a duplicate asset key,
				// and a missing USDT entry leaves usdtBalance null.
				Map<String,BigDecimal> balanceMap = account.getBalances().stream().collect(Collectors.toMap(AssetBalance::getAsset, broker-> new BigDecimal(broker.getFree())));
				BigDecimal usdtBalance = balanceMap.get("USDT");
				Map<String,Object> map = new HashMap<>();
				map.put("usdtBalance",usdtBalance);
				BigDecimal totalAmount = historyContractService.getTotalAmount(hbappUser.getId());
				map.put("totalProfit",totalAmount);

				RequestOptions options = new RequestOptions();
				SyncRequestClient syncRequestClient =
						SyncRequestClient.create(hbappUser.getApiKey(), hbappUser.getSecretKey(), options);
				AccountInformation accountInformation = syncRequestClient.getAccountInformation();
				BigDecimal hyjz = accountInformation.getAssets().stream().filter(x->x.getAsset().equals("USDT")).findFirst().get().getMarginBalance();

				// A fresh client for the shared key pair is created on each request; it only
				// serves the email-based sub-account lookup.
				BinanceApiClientFactory mAccountFactory = BinanceApiClientFactory.newInstance(API_KEY,SECRET_KEY);
				BinanceApiRestClient mAccountClient = mAccountFactory.newRestClient();
				SubAccountSpot subAccountSpot = mAccountClient.getSubAccountSpot(hbappUser.getEmail(),1,10,60000L,System.currentTimeMillis());
				// The price comes through the user's futures client here, unlike the batch job,
				// but feeds the same spot-to-USDT conversion.
				BigDecimal indexPrice = syncRequestClient.getMarkPrice("BTCUSDT").get(0).getIndexPrice();
				BigDecimal xhjz = subAccountSpot.getSpotSubUserAssetBtcVoList().get(0).getTotalAsset().multiply(indexPrice);
				map.put("zhanghujinzhi",xhjz.add(hyjz));

				Map<String,JSONObject> tableMap = new HashMap<>();
				// Keeps positions whose initial margin is greater than zero, since
				// ZERO.compareTo(margin) is -1 exactly when margin is positive.
				List<Position> positionList = accountInformation.getPositions().stream().filter(x->BigDecimal.ZERO.compareTo(x.getInitialMargin())==-1).collect(Collectors.toList());
				if(!positionList.isEmpty()){
					// The leverage shown is taken from the first kept position only.
					map.put("leverRate",positionList.get(0).getLeverage());
					Map<String, List<Position>> positionMap = positionList.stream().collect(Collectors.groupingBy(Position::getSymbol));
					positionMap.forEach((k,v)->{
						JSONObject typeData = new JSONObject();
						BigDecimal indexPriceSymbol = syncRequestClient.getMarkPrice(k).get(0).getIndexPrice();
						// The coin is the symbol's prefix before USDT, e.g. "ETHUSDT" gives "ETH";
						// a symbol without USDT makes indexOf return -1 and substring throw.
						String coinType = k.substring(0,k.indexOf("USDT"));
						JSONObject heyueData = new JSONObject();
						// Only the first position of each symbol group is read, and its amount is
						// made positive, e.g. -2 at a price of 3000 gives chicang 2 and total
						// 6000.
						heyueData.put("chicang",v.get(0).getPositionAmt().abs());
						heyueData.put("total",v.get(0).getPositionAmt().abs().multiply(indexPriceSymbol));
						typeData.put("heyue",heyueData);

						JSONObject xianhuoData = new JSONObject();
						// The spot side pairs the same coin's free balance from balanceMap with
						// the same index price as the futures side.
						xianhuoData.put("chicang",balanceMap.get(coinType));
						xianhuoData.put("total",balanceMap.get(coinType).multiply(indexPriceSymbol));
						typeData.put("xianhuo",xianhuoData);
						tableMap.put(coinType,typeData);
					});
				}
				map.put("tableMap",tableMap);

				HistoryProfitQuery historyProfitQuery = new HistoryProfitQuery();
				historyProfitQuery.setUserId(hbappUser.getId());
				PageQuery<HistoryProfit> historyProfitPageQuery = historyProfitQuery.getPageQuery();
				historyProfitPageQuery.setPageNumber(1L);
				// At most seven profit rows are read; the first row returned supplies
				// jinrinianhua.
				historyProfitPageQuery.setPageSize(7L);
				List<HistoryProfit> historyProfitList = historyProfitService.queryByCondition(historyProfitPageQuery).getList();
				if(historyProfitList.size()==0){
					map.put("jinrinianhua",0);
					map.put("yujinianhua",0);
				}else {
					map.put("jinrinianhua",historyProfitList.get(0).getProfit());
					BigDecimal realProfit = BigDecimal.ZERO;
					// yujinianhua is the sum of the rows divided by the count of non-zero rows,
					// e.g. profits 10, 0, 20 give 30 / 2 = 15.
					int zeroCount = historyProfitList.size();
					for(int i=0;i<historyProfitList.size();i++){
						if(historyProfitList.get(i).getProfit().compareTo(BigDecimal.ZERO)==0){
							zeroCount--;
						}
						realProfit = realProfit.add(historyProfitList.get(i).getProfit());
					}
					// When every row is zero, the count reaches 0 and the division is skipped,
					// leaving the zero sum; the quotient otherwise keeps the sum's scale.
					if(zeroCount>0){
						realProfit = realProfit.divide(new BigDecimal(zeroCount),BigDecimal.ROUND_HALF_UP);
					}
					map.put("yujinianhua",realProfit);
				}

				HistoryContractQuery historyContractQuery = new HistoryContractQuery();
				historyContractQuery.setUserId(hbappUser.getId());
				PageQuery<HistoryContract> historyContractPageQuery = historyContractQuery.getPageQuery();
				historyContractPageQuery.setPageSize(Integer.MAX_VALUE);
				historyContractPageQuery.setPageNumber(1L);
				// Contract rows for the chart come from the one-month query rather than the plain
				// condition query.
				List<HistoryContract> historyContractListOneMonth = historyContractService.queryByConditionOneMonth(historyContractPageQuery).getList();
				map.put("profitList",historyContractListOneMonth);

				HistoryBalanceQuery historyBalanceQuery = new HistoryBalanceQuery();
				historyBalanceQuery.setUserId(hbappUser.getId());
				historyBalanceQuery.setPage(1);
				historyBalanceQuery.setLimit(Integer.MAX_VALUE);
				// Balance snapshots for the same one-month window feed jinzhiList.
				List<HistoryBalance> historyBalanceList = historyBalanceService.queryByConditionOneMonth(historyBalanceQuery.getPageQuery()).getList();
				map.put("jinzhiList", historyBalanceList);

				result = JsonResult.success();
				result.setMsg("查询成功");
				result.setData(map);
			}
		}
		return result;
	}

	/**
	 * Admin-only view that builds, for every type-2 user, largely the same metrics as
	 * getBinancePageData.
	 */
	public JsonResult getAdminPageData(String token){
		JsonResult result = null;
		if (StringUtils.isEmpty(token)){
			result = JsonResult.fail();
			result.setMsg("请先登录");
		}else{
			HbappUser q = new HbappUser();
			q.setToken(token);
			HbappUser user = hbappUserDao.templateOne(q);
			if(user==null){
				result = JsonResult.fail();
				result.setMsg("登录已过期");
			}else {
				// Access requires the user's isAdmin attribute to read "1"; any other value
				// returns a permission failure.
				if(!"1".equals(user.get("isAdmin").toString())){
					result = JsonResult.fail();
					result.setMsg("无权限");
				}else {
					HbappUserQuery hbappUserQuery = new HbappUserQuery();
					hbappUserQuery.setType(2);
					PageQuery<HbappUser> page = hbappUserQuery.getPageQuery();
					//修改分页大小
					page.setPageSize(Integer.MAX_VALUE);
					page.setPageNumber(1L);
					List<HbappUser> list = hbappUserDao.queryByCondition(page).getList();
					Map<String,Object> totalMap = new HashMap<>();
					// Each user's metrics are computed independently with that user's own clients,
					// so the loop makes several exchange calls per user.
					for(int ii=0;ii<list.size();ii++){
						HbappUser tempUser = list.get(ii);
						BinanceApiClientFactory factory = BinanceApiClientFactory.newInstance(tempUser.getApiKey(), tempUser.getSecretKey());
						BinanceApiRestClient client = factory.newRestClient();
						Account account = client.getAccount();
						Map<String, BigDecimal> balanceMap = account.getBalances().stream().collect(Collectors.toMap(AssetBalance::getAsset, broker -> new BigDecimal(broker.getFree())));
						BigDecimal usdtBalance = balanceMap.get("USDT");
						Map<String, Object> map = new HashMap<>();
						map.put("usdtBalance", usdtBalance);
						HistoryContractQuery historyContractQuery = new HistoryContractQuery();
						historyContractQuery.setUserId(tempUser.getId());
						// Unlike the user dashboard, profitList here holds only the rows dated by
						// getNextDay with "-1", not the one-month query.
						historyContractQuery.setTimeDate(DateUtil.getNextDay(new Date(),"-1"));
						PageQuery<HistoryContract> historyContractPageQuery = historyContractQuery.getPageQuery();
						historyContractPageQuery.setPageSize(Integer.MAX_VALUE);
						historyContractPageQuery.setPageNumber(1L);
						List<HistoryContract> zrHistoryContractList = historyContractService.queryByCondition(historyContractPageQuery).getList();
						BigDecimal totalAmount = historyContractService.getTotalAmount(tempUser.getId());
						map.put("totalProfit", totalAmount);

						RequestOptions options = new RequestOptions();
						SyncRequestClient syncRequestClient =
								SyncRequestClient.create(tempUser.getApiKey(), tempUser.getSecretKey(), options);
						AccountInformation accountInformation = syncRequestClient.getAccountInformation();
						BigDecimal hyjz = accountInformation.getAssets().stream().filter(x -> x.getAsset().equals("USDT")).findFirst().get().getMarginBalance();

						// The shared-key client is rebuilt inside the loop, once per user, for the
						// email-based sub-account lookup.
						BinanceApiClientFactory mAccountFactory = BinanceApiClientFactory.newInstance(API_KEY, SECRET_KEY);
						BinanceApiRestClient mAccountClient = mAccountFactory.newRestClient();
						SubAccountSpot subAccountSpot = mAccountClient.getSubAccountSpot(tempUser.getEmail(), 1, 10, 60000L, System.currentTimeMillis());
						BigDecimal indexPrice = syncRequestClient.getMarkPrice("BTCUSDT").get(0).getIndexPrice();
						BigDecimal xhjz = subAccountSpot.getSpotSubUserAssetBtcVoList().get(0).getTotalAsset().multiply(indexPrice);
						map.put("zhanghujinzhi", xhjz.add(hyjz));

						Map<String,JSONObject> tableMap = new HashMap<>();
						List<Position> positionList = accountInformation.getPositions().stream().filter(x->BigDecimal.ZERO.compareTo(x.getInitialMargin())==-1).collect(Collectors.toList());
						if(!positionList.isEmpty()){
							map.put("leverRate",positionList.get(0).getLeverage());
							Map<String, List<Position>> positionMap = positionList.stream().collect(Collectors.groupingBy(Position::getSymbol));
							positionMap.forEach((k,v)->{
								JSONObject typeData = new JSONObject();
								BigDecimal indexPriceSymbol = syncRequestClient.getMarkPrice(k).get(0).getIndexPrice();
								String coinType = k.substring(0,k.indexOf("USDT"));
								JSONObject heyueData = new JSONObject();
								heyueData.put("chicang",v.get(0).getPositionAmt().abs());
								heyueData.put("total",v.get(0).getPositionAmt().abs().multiply(indexPriceSymbol));
								typeData.put("heyue",heyueData);

								JSONObject xianhuoData = new JSONObject();
								xianhuoData.put("chicang",balanceMap.get(coinType));
								xianhuoData.put("total",balanceMap.get(coinType).multiply(indexPriceSymbol));
								typeData.put("xianhuo",xianhuoData);
								tableMap.put(coinType,typeData);
							});
						}
						map.put("tableMap",tableMap);

						// The admin map adds the user's name and has no jinzhiList entry.
						map.put("name", tempUser.getName());
						map.put("profitList", zrHistoryContractList);

						HistoryProfitQuery historyProfitQuery = new HistoryProfitQuery();
						historyProfitQuery.setUserId(list.get(ii).getId());
						PageQuery<HistoryProfit> historyProfitPageQuery = historyProfitQuery.getPageQuery();
						historyProfitPageQuery.setPageNumber(1L);
						historyProfitPageQuery.setPageSize(7L);
						List<HistoryProfit> historyProfitList = historyProfitService.queryByCondition(historyProfitPageQuery).getList();
						if(historyProfitList.size()==0){
							map.put("jinrinianhua",0);
							map.put("yujinianhua",0);
						}else {
							map.put("jinrinianhua",historyProfitList.get(0).getProfit());
							BigDecimal realProfit = BigDecimal.ZERO;
							int zeroCount = historyProfitList.size();
							for(int i=0;i<historyProfitList.size();i++){
								if(historyProfitList.get(i).getProfit().compareTo(BigDecimal.ZERO)==0){
									zeroCount--;
								}
								realProfit = realProfit.add(historyProfitList.get(i).getProfit());
							}
							if(zeroCount>0){
								realProfit = realProfit.divide(new BigDecimal(zeroCount),BigDecimal.ROUND_HALF_UP);
							}
							map.put("yujinianhua",realProfit);
						}

						// Results are keyed by the user id as a string, so each user appears once
						// in totalMap.
						totalMap.put(list.get(ii).getId() + "", map);

					}

					result = JsonResult.success();
					result.setMsg("查询成功");
					result.setData(totalMap);
				}
			}
		}
		return result;
	}


}
