/*
 * Watches open credit orders and notifies their owners. check() loads every order with isDelete 0
 * and recomputes its pledge rate from the exchange index price. It then closes the order,
 * schedules a repeating top-up notice job keyed by the order id, or removes that job. Notices are
 * signed text messages posted to each order's own robot webhook, and a failed send is only logged.
 */
package com.jalvatro.hbapp.service;

import com.alibaba.fastjson.JSONObject;
import com.binance.client.RequestOptions;
import com.binance.client.SyncRequestClient;
import com.jalvatro.hbapp.common.quartz.ScheduleJob;
import com.jalvatro.hbapp.common.quartz.TimeTaskUtil;
import com.jalvatro.hbapp.common.quartz.job.MakeUpPositionNoticeJob;
import com.jalvatro.hbapp.dao.CreditInfoDao;
import com.jalvatro.hbapp.entity.CreditInfo;
import com.jalvatro.hbapp.util.MailUtil;
import com.ibeetl.admin.core.service.CoreBaseService;
import com.ibeetl.admin.core.util.PlatformException;

import java.math.BigDecimal;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.beetl.sql.core.engine.PageQuery;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.client.RestTemplate;

@Service
@Transactional
public class CreditInfoService extends CoreBaseService<CreditInfo> {

	private static final Logger LOG = LoggerFactory.getLogger(CreditInfoService.class);

	@Autowired
	private CreditInfoDao creditInfoDao;

	@Autowired
	private Scheduler scheduler;

	/**
	* 通用条件查询
	*/
	public PageQuery<CreditInfo> queryByCondition(PageQuery query) {
		PageQuery ret = creditInfoDao.queryByCondition(query);
		queryListAfter(ret.getList());
		return ret;
	}

	/**
	 * 根据id，批量删除
	 */
	public void batchDelCreditInfo(List<Long> ids) {
		try{
			creditInfoDao.batchDelCreditInfoByIds(ids);
		}catch (Exception e){
			throw new PlatformException("批量删除CreditInfo失败",e);
		}
	}

	/**
	 * 发送钉钉机器人文本消息（加签），errcode为0时返回true
	 */
	public boolean sendDingMsg(String dingUrl, String dingSecret, String content) throws Exception {
		// The signature is HMAC-SHA256 keyed with the secret over the timestamp, a newline and the
		// secret; it is then Base64-encoded and URL-encoded, and sent with the same timestamp.
		long timestamp = System.currentTimeMillis();
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(dingSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
		byte[] signData = mac.doFinal((timestamp + "\n" + dingSecret).getBytes(StandardCharsets.UTF_8));
		String sign = URLEncoder.encode(Base64.getEncoder().encodeToString(signData), "UTF-8");
		// Joins with & when the webhook URL already has a query string, e.g. ?a=1 becomes
		// ?a=1&timestamp=..&sign=..
		URI uri = URI.create(dingUrl + (dingUrl.contains("?") ? "&" : "?") + "timestamp=" + timestamp + "&sign=" + sign);
		Map<String, Object> body = Map.of("msgtype", "text", "text", Map.of("content", content));
		JSONObject answer = new RestTemplate().postForObject(uri, body, JSONObject.class);
		// A null reply body counts as failure; fastjson's getIntValue returns 0 for a missing
		// errcode, so a reply without that key counts as success.
		return answer != null && answer.getIntValue("errcode") == 0;
	}

	/**
	 * 检查未结束的订单：超过平仓质押率则通知并平仓，超过预警质押率则添加补仓通知任务，否则删除补仓通知任务
	 */
	public void check() {
		CreditInfo template = new CreditInfo();
		template.setIsDelete(0);
		// Each order is handled on its own, so one failure does not stop the rest.
		for (CreditInfo creditInfo : creditInfoDao.template(template)) {
			String id = creditInfo.getId().toString();
			try {
				// Example: a loan of 5000, an index price of 25000 and a mortgage of 0.5 give 5000
				// / 12500 = 0.4000.
				BigDecimal pledgeRate = currentPledgeRate(creditInfo);
				// The close line is tested first, so a rate above both lines closes the order
				// rather than warning.
				if (pledgeRate.compareTo(creditInfo.getClosePledgeRate()) >= 0) {
					notice(creditInfo, String.format(MailUtil.CLOSE_CREDIT_TEMPLATE));
					creditInfo.setIsDelete(1);
					creditInfoDao.updateById(creditInfo);
				} else if (pledgeRate.compareTo(creditInfo.getWarnPledgeRate()) >= 0) {
					// Warn band: the notice job is requested on every check while the rate stays
					// here, and continue skips the removal below.
					TimeTaskUtil.addOrDeleteTimeTask(scheduler, noticeJob(id, false));
					continue;
				}
				// 已平仓或质押率回落到预警线以下：结束补仓通知
				if (scheduler.checkExists(JobKey.jobKey(id, MakeUpPositionNoticeJob.jobGroupName))) {
					deleteNoticeJob(id);
				}
			} catch (Exception e) {
				// Errors from pricing, the database or the scheduler are logged with the order id,
				// and the loop moves on.
				LOG.error("检查借贷订单{}失败", id, e);
			}
		}
	}

	/**
	 * 发送补仓通知
	 */
	public void makeUpPositionNotice(Long id) {
		CreditInfo creditInfo = queryById(id);
		// The rate is shown as a percentage: 0.4000 × 100 = 40.0000, stripped to 40.
		String pledgeRate = currentPledgeRate(creditInfo).multiply(new BigDecimal("100")).stripTrailingZeros().toPlainString();
		notice(creditInfo, String.format(MailUtil.MAKEUP_POSITION_NOTICE_TEMPLATE, creditInfo.getOrderNo(), pledgeRate));
	}

	/**
	 * 删除订单的补仓通知任务
	 */
	public void deleteNoticeJob(String id) {
		TimeTaskUtil.addOrDeleteTimeTask(scheduler, noticeJob(id, true));
	}

	/**
	 * The job name is the order id and the group is fixed, so each order maps to one JobKey that
	 * adding and deleting both address.
	 */
	private ScheduleJob noticeJob(String id, boolean delete) {
		return new ScheduleJob(id, MakeUpPositionNoticeJob.jobGroupName, MakeUpPositionNoticeJob.class,
				MakeUpPositionNoticeJob.cron, "补仓通知", delete);
	}

	/**
	 * 当前质押率 = 实际借款 / (币安指数价格 * 质押数量)，与新增订单时的算法相同
	 */
	private BigDecimal currentPledgeRate(CreditInfo creditInfo) {
		SyncRequestClient syncRequestClient = SyncRequestClient.create(null, null, new RequestOptions());
		// The symbol plus USDT names the pair, e.g. BTC becomes BTCUSDT; the first mark price
		// entry supplies the index price.
		BigDecimal indexPrice = syncRequestClient.getMarkPrice(creditInfo.getSymbol() + "USDT").get(0).getIndexPrice();
		// Four decimal places, rounded up, so 0.33331 becomes 0.3334.
		return creditInfo.getActualLoanAmount().divide(indexPrice.multiply(creditInfo.getMortgage()), 4, BigDecimal.ROUND_UP);
	}

	/**
	 * Catches every send failure and logs it, so a notice problem does not block closing or
	 * scheduling.
	 */
	private void notice(CreditInfo creditInfo, String content) {
		try {
			if (!sendDingMsg(creditInfo.getDingUrl(), creditInfo.getDingSecret(), content)) {
				LOG.error("借贷订单{}钉钉通知失败", creditInfo.getId());
			}
		} catch (Exception e) {
			LOG.error("借贷订单{}钉钉通知失败", creditInfo.getId(), e);
		}
	}
}
