/*
 * Exposes the app's JSON endpoints under /hbapp, each a POST that passes its inputs unchanged to
 * HbappUserService and returns that service's JsonResult as the response body. Login and token
 * login take their credentials as request parameters. Most data endpoints instead read the token
 * from the optional "token" request header, so a request without that header reaches the service
 * with a null token. No handler checks or transforms anything itself; authentication, validation
 * and error results all come from the service.
 */
package com.jalvatro.hbapp.web;

import com.jalvatro.hbapp.service.HbappUserService;
import com.ibeetl.admin.core.file.FileService;
import com.ibeetl.admin.core.web.JsonResult;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 功能描述 : appController
 */
@Controller
public class AppController {
    private final Log log = LogFactory.getLog(this.getClass());

    /**
     * BinanceController uses the same "/hbapp" prefix, so mapping names in the two controllers
     * must stay distinct.
     */
    private final static String MODEL = "/hbapp";

    @Autowired
    private HbappUserService hbappUserService;
    @Autowired
    FileService fileService;


    /**
     * 登录
     *
     * @param userName 用户名
     * @param password 密码
     */
    @PostMapping(MODEL + "/login.json")
    @ResponseBody
    public JsonResult login(String userName, String password) {
        // userName and password are bound from request parameters, and a missing one arrives as
        // null.
        return hbappUserService.login(userName, password);
    }

    /**
     * token登录
     *
     * @param token token
     */
    @PostMapping(MODEL + "/tokenLogin.json")
    @ResponseBody
    public JsonResult tokenLogin(String token) {
        // The token comes from a request parameter here, not from the header that the other
        // token-aware endpoints read.
        return hbappUserService.tokenLogin(token);
    }

    /**
     * 获取合约资产估值
     *
     * @param token     用户token
     * @param queryText 查询条件
     */
    @PostMapping(MODEL + "/getSwapBalanceValuation.json")
    @ResponseBody
    public JsonResult getSwapBalanceValuation(@RequestHeader(value = "token", required = false) String token, String queryText) {
        // queryText is passed on as raw text, and the service decides its format.
        return hbappUserService.getSwapBalanceValuation(token, queryText);
    }

    /**
     * 获取合约持仓信息
     *
     * @param token     用户token
     * @param queryText 查询条件
     */
    @PostMapping(MODEL + "/getSwapPositionInfo.json")
    @ResponseBody
    public JsonResult getSwapPositionInfo(@RequestHeader(value = "token", required = false) String token, String queryText) {
        // Like the valuation endpoint, this pairs the optional header token with free-form query
        // text.
        return hbappUserService.getSwapPositionInfo(token, queryText);
    }

    /**
     * 获取合约资金流水
     *
     * @param token     用户token
     * @param queryText 查询条件
     */
    @PostMapping(MODEL + "/getSwapFinancialRecord.json")
    @ResponseBody
    public JsonResult getSwapFinancialRecord(@RequestHeader(value = "token", required = false) String token, String queryText) {
        return hbappUserService.getSwapFinancialRecord(token, queryText);
    }

    /**
     * 资产估值
     *
     * @param token     用户token
     * @param queryText 查询条件
     */
    @PostMapping(MODEL + "/accountAssetValuation.json")
    @ResponseBody
    public JsonResult accountAssetValuation(@RequestHeader(value = "token", required = false) String token, String queryText) {
        // The service receives the same header token and queryText pair as the contract endpoints
        // above.
        return hbappUserService.accountAssetValuation(token, queryText);
    }

    /**
     * 理财页获取资产
     *
     * @param token 用户token
     */
    @PostMapping(MODEL + "/getAccountBalance.json")
    @ResponseBody
    public JsonResult getAccountBalance(@RequestHeader(value = "token", required = false) String token) {
        // No query text is taken here; only the header token is passed on.
        return hbappUserService.getAccountBalance(token);
    }

    /**
     * 交易页获取各项交易信息
     *
     * @param token 用户token
     */
    @PostMapping(MODEL + "/getPageData.json")
    @ResponseBody
    public JsonResult getPageData(@RequestHeader(value = "token", required = false) String token) {
        return hbappUserService.getPageData(token);
    }

    /**
     * 交易页管理端获取各项交易信息
     *
     * @param token 用户token
     */
    @PostMapping(MODEL + "/getAdminPageData.json")
    @ResponseBody
    public JsonResult getAdminPageData(@RequestHeader(value = "token", required = false) String token) {
        // The admin variant reads the same optional header as getPageData, so this handler adds no
        // separate admin check of its own.
        return hbappUserService.getAdminPageData(token);
    }

    /**
     * 获取合约信息
     *
     * @param queryText 查询条件
     */
    @PostMapping(MODEL + "/getSwapContractInfo.json")
    @ResponseBody
    public JsonResult getSwapContractInfo(String queryText) {
        // No token is read, so this controller does not tie the lookup to a user.
        return hbappUserService.getSwapContractInfo(queryText);
    }

    /**
     * 更新合约信息
     */
    @PostMapping(MODEL + "/updateContractInfo.json")
    @ResponseBody
    public JsonResult updateContractInfo() {
        // There are no inputs at all, and the POST alone triggers the refresh.
        return hbappUserService.updateContractInfo();
    }

    /**
     * 修复用户数据
     *
     * @param token  管理员token
     * @param userId 用户ID
     */
    @PostMapping(MODEL + "/repairData.json")
    @ResponseBody
    public JsonResult repairData(@RequestHeader(value = "token", required = false) String token, Long userId) {
        // userId is bound from a request parameter and is null when absent; the header token is
        // passed alongside it.
        return hbappUserService.repairData(token, userId);
    }

}
