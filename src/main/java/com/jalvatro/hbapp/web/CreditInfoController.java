/*
 * Serves the admin pages and JSON endpoints for loan orders under /cms/creditInfo. Its list, view
 * and delete handlers follow the ordinary pattern, while creating and updating add rules of their
 * own. Creating an order checks that the three pledge rates are below 1, assigns a generated order
 * number and computes the current pledge rate. It then formats MailUtil.CREATE_CREDIT_TEMPLATE and
 * sends the text through sendDingMsg, and it saves the order only after that message is accepted.
 * Updating an order whose isDelete is 1 also removes its notice job, which is keyed by the order
 * id.
 */
package com.jalvatro.hbapp.web;

import com.jalvatro.hbapp.entity.CreditInfo;
import com.jalvatro.hbapp.service.CreditInfoService;
import com.jalvatro.hbapp.util.DateUtil;
import com.jalvatro.hbapp.util.MailUtil;
import com.jalvatro.hbapp.web.query.CreditInfoQuery;
import com.ibeetl.admin.core.annotation.Function;
import com.ibeetl.admin.core.file.FileService;
import com.ibeetl.admin.core.util.ConvertUtil;
import com.ibeetl.admin.core.util.ValidateConfig;
import com.ibeetl.admin.core.web.JsonResult;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.beetl.sql.core.engine.PageQuery;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * 功能描述 : CreditInfoController
 */
@Controller
public class CreditInfoController {
    private final Log log = LogFactory.getLog(this.getClass());

    private final static String MODEL = "/cms/creditInfo";

    @Autowired
    private CreditInfoService creditInfoService;
    @Autowired
    FileService fileService;

    /**
     * 主页
     */
    @GetMapping(MODEL +"/index.do")
    @Function("cms.creditInfo.query")
    @ResponseBody
    public ModelAndView index(){
        ModelAndView view = new ModelAndView("/cms/creditInfo/index.html");
        view.addObject("search", CreditInfoQuery.class.getName());
        return view;
    }

    /**
     * 修改弹出框
     */
    @GetMapping(MODEL +"/edit.do")
    @Function("cms.creditInfo.edit")
    @ResponseBody
    public ModelAndView edit(Long id){
        ModelAndView view = new ModelAndView("/cms/creditInfo/edit.html");
        CreditInfo creditInfo = creditInfoService.queryById(id);
        view.addObject("creditInfo",creditInfo);
        return view;
    }

    /**
     * 新增弹出框
     */
    @GetMapping(MODEL +"/add.do")
    @Function("cms.creditInfo.add")
    @ResponseBody
    public ModelAndView add(){
        ModelAndView view = new ModelAndView("/cms/creditInfo/add.html");
        return view;
    }


    /**
     * 分页查询借贷订单
     */
    @PostMapping(MODEL + "/list.json")
    @Function("cms.creditInfo.query")
    @ResponseBody
    public JsonResult<PageQuery> list(CreditInfoQuery condtion){
        PageQuery page = condtion.getPageQuery();
        creditInfoService.queryByCondition(page);
        return JsonResult.success(page);

    }

    /**
     * 执行添加借贷订单
     */
    @PostMapping(MODEL + "/add.json")
    @Function("cms.creditInfo.add")
    @ResponseBody
    public JsonResult add(@Validated(ValidateConfig.ADD.class) CreditInfo creditInfo) {
        // Rates are fractions, so 0.65 passes while 1 or 65 is rejected; the first failing rate
        // ends the request before anything else runs.
        if(creditInfo.getPledgeRate().compareTo(BigDecimal.ONE) >= 0){
            return JsonResult.failMessage("质押率为小于1的小数（如0.65）");
        }
        if(creditInfo.getWarnPledgeRate().compareTo(BigDecimal.ONE) >= 0){
            return JsonResult.failMessage("预警质押率为小于1的小数（如0.77）");
        }
        if(creditInfo.getClosePledgeRate().compareTo(BigDecimal.ONE) >= 0){
            return JsonResult.failMessage("平仓质押率为小于1的小数（如0.85）");
        }
        //生成自定义订单号
        String orderNo = "C" + DateUtil.date2Str(new Date(), "yyyyMMddHHmmss") + RandomStringUtils.randomNumeric(6);
        // The order number is "C", then a 14-digit yyyyMMddHHmmss timestamp, then six random
        // digits, 21 characters in all; it is set before the message is built because the template
        // prints it.
        creditInfo.setOrderNo(orderNo);
        //发送创建订单钉钉消息
        BigDecimal currentPledgeRate = creditInfo.getActualLoanAmount().divide(creditInfo.getOpeningPrice().multiply(creditInfo.getMortgage()), 4, BigDecimal.ROUND_UP);

        // The current rate above is the loan amount divided by opening price times mortgage, kept
        // to four places and rounded up: 6500 / (10000 × 1) gives 0.6500, and 1 / 3 gives 0.3334.
        // A zero price or mortgage makes divide throw outside the try block below.
        String content = MailUtil.CREATE_CREDIT_TEMPLATE;
        // Both rates are shown as percentages with trailing zeros stripped, so 0.6500 prints as 65
        // and 0.85 prints as 85.
        content = String.format(content,creditInfo.getOrderNo(),creditInfo.getSymbol(),currentPledgeRate.multiply(new BigDecimal("100")).stripTrailingZeros().toPlainString(),creditInfo.getClosePledgeRate().multiply(new BigDecimal("100")).stripTrailingZeros().toPlainString());
        try {
            // A false return and any exception both produce the same failure message, and in
            // either case the order is not saved.
            if(!creditInfoService.sendDingMsg(creditInfo.getDingUrl(), creditInfo.getDingSecret(), content)){
                return JsonResult.failMessage("钉钉验证失败，钉钉群URL或者钉钉验签key错误");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return JsonResult.failMessage("钉钉验证失败，钉钉群URL或者钉钉验签key错误");
        }
        // Saving comes last, so a rejected rate or a failed message leaves no record behind.
        creditInfoService.save(creditInfo);
        JsonResult result = new JsonResult();
        return JsonResult.success();
    }

    /**
     * 执行更新借贷订单
     */
    @PostMapping(MODEL +"/edit.json")
    @Function("cms.creditInfo.edit")
    @ResponseBody
    public JsonResult<String> update(@Validated(ValidateConfig.UPDATE.class) CreditInfo creditInfo){
        // The update runs first, and the job removal below follows whether or not it succeeded.
        boolean success =	creditInfoService.update(creditInfo);
        //结束定时任务
        if (creditInfo.getIsDelete() == 1){
            // The notice job is looked up by the order id turned into a string.
            creditInfoService.deleteNoticeJob(creditInfo.getId().toString());
        }
        if(success){
            JsonResult result = new JsonResult();
            return JsonResult.success();
        }else{
            return JsonResult.failMessage("保存失败");
        }
    }


    /**
     * 查询借贷订单
     */
    @GetMapping(MODEL + "/view.json")
    @Function("cms.creditInfo.query")
    @ResponseBody
    public JsonResult<CreditInfo> queryInfo(Long id){
        CreditInfo creditInfo = creditInfoService.queryById(id);
        return JsonResult.success(creditInfo);

    }

    /**
     * 批量删除
     */
    @PostMapping(MODEL +"/delete.json")
    @Function("cms.creditInfo.delete")
    @ResponseBody
    public JsonResult delete(String ids){
        // A trailing comma is cut before conversion, so "3,5," becomes "3,5".
        if(ids.endsWith(",")){
            ids = StringUtils.substringBeforeLast(ids,",");
        }
        List<Long> idList =  ConvertUtil.str2longs(ids);
        // This handler does not call deleteNoticeJob for the removed ids, unlike update.
        creditInfoService.batchDelCreditInfo(idList);
        JsonResult result = new JsonResult();
        return JsonResult.success();
    }


}
