/*
 * Maps three POST JSON endpoints under /hbapp onto BinanceUserService, passing the optional
 * "token" header through unchanged where it is used and returning the service's result as the
 * body.
 */
package com.jalvatro.hbapp.web;

import com.jalvatro.hbapp.service.binance.BinanceUserService;
import com.ibeetl.admin.core.web.JsonResult;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 功能描述 : 币安AppController
 */
@Controller
public class BinanceController {
    private final Log log = LogFactory.getLog(this.getClass());

    private final static String MODEL = "/hbapp";

    @Autowired
    private BinanceUserService binanceUserService;


    /**
     * 用户页面数据集合
     */
    @PostMapping(MODEL + "/getBinancePageData.json")
    @ResponseBody
    public JsonResult getPageData(@RequestHeader(value = "token", required = false) String token){
        // The method name matches AppController.getPageData, but the mapped path
        // getBinancePageData keeps the two routes apart.
        return binanceUserService.getBinancePageData(token);
    }


    /**
     * 管理端页面数据集合
     */
    @PostMapping(MODEL + "/getBinanceAdminPageData.json")
    @ResponseBody
    public JsonResult getAdminPageData(@RequestHeader(value = "token", required = false) String token){

        // When the token header is missing, it arrives here as null and is still passed to the
        // service.
        return binanceUserService.getAdminPageData(token);
    }


    /**
     * 测试接口
     */
    @PostMapping(MODEL + "/test.json")
    @ResponseBody
    public JsonResult test() throws Exception {
        // Any exception from the service propagates out of the handler to Spring's exception
        // handling.
        return binanceUserService.test();
    }




}
