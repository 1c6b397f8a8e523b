/*
 * Serves the admin pages and JSON endpoints for listing, viewing, adding, editing and deleting
 * ContractInfo records under /hbapp/contractInfo. The .do GET handlers return view templates, some
 * pre-filled from the service. The .json handlers call ContractInfoService and wrap what it
 * returns in JsonResult. Each handler carries a @Function code of query, add, edit or delete under
 * hbapp.contractInfo.
 */
package com.jalvatro.hbapp.web;

import com.jalvatro.hbapp.entity.ContractInfo;
import com.jalvatro.hbapp.service.ContractInfoService;
import com.jalvatro.hbapp.web.query.ContractInfoQuery;
import com.ibeetl.admin.core.annotation.Function;
import com.ibeetl.admin.core.file.FileService;
import com.ibeetl.admin.core.util.ConvertUtil;
import com.ibeetl.admin.core.util.ValidateConfig;
import com.ibeetl.admin.core.web.JsonResult;

import java.util.List;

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
 * 功能描述 : ContractInfoController
 */
@Controller
public class ContractInfoController {
    private final Log log = LogFactory.getLog(this.getClass());

    private final static String MODEL = "/hbapp/contractInfo";

    @Autowired
    private ContractInfoService contractInfoService;
    @Autowired
    FileService fileService;

    /**
     * 主页
     */
    @GetMapping(MODEL +"/index.do")
    @Function("hbapp.contractInfo.query")
    @ResponseBody
    public ModelAndView index(){
        ModelAndView view = new ModelAndView("/hbapp/contractInfo/index.html");
        // The page receives the fully qualified class name of ContractInfoQuery under "search",
        // not an instance of it.
        view.addObject("search",ContractInfoQuery.class.getName());
        return view;
    }

    /**
     * 修改弹出框
     */
    @GetMapping(MODEL +"/edit.do")
    @Function("hbapp.contractInfo.edit")
    @ResponseBody
    public ModelAndView edit(Long id){
        ModelAndView view = new ModelAndView("/hbapp/contractInfo/edit.html");
        // The record is loaded by id before rendering, so the edit form reads its values from the
        // "contractInfo" model attribute.
        ContractInfo contractInfo = contractInfoService.queryById(id);
        view.addObject("contractInfo",contractInfo);
        return view;
    }

    /**
     * 新增弹出框
     */
    @GetMapping(MODEL +"/add.do")
    @Function("hbapp.contractInfo.add")
    @ResponseBody
    public ModelAndView add(){
        ModelAndView view = new ModelAndView("/hbapp/contractInfo/add.html");
        return view;
    }


    /**
     * 分页查询合约信息
     */
    @PostMapping(MODEL + "/list.json")
    @Function("hbapp.contractInfo.query")
    @ResponseBody
    public JsonResult<PageQuery> list(ContractInfoQuery condtion){
        // The query object builds the PageQuery, and queryByCondition fills that same object in
        // place, which is why the page itself and not a return value is sent back.
        PageQuery page = condtion.getPageQuery();
        contractInfoService.queryByCondition(page);
        return JsonResult.success(page);

    }

    /**
     * 执行添加合约信息
     */
    @PostMapping(MODEL + "/add.json")
    @Function("hbapp.contractInfo.add")
    @ResponseBody
    public JsonResult add(@Validated(ValidateConfig.ADD.class) ContractInfo contractInfo) {
        // Fields are validated with the ADD group, and success is returned whenever save does not
        // throw, because save's outcome is not checked.
        contractInfoService.save(contractInfo);
        JsonResult result = new JsonResult();
        return JsonResult.success();
    }

    /**
     * 执行更新合约信息
     */
    @PostMapping(MODEL +"/edit.json")
    @Function("hbapp.contractInfo.edit")
    @ResponseBody
    public JsonResult<String> update(@Validated(ValidateConfig.UPDATE.class) ContractInfo contractInfo){
        // Fields are validated with the UPDATE group, and the service's boolean chooses between
        // success and the "保存失败" failure message.
        boolean success =	contractInfoService.update(contractInfo);
        if(success){
            JsonResult result = new JsonResult();
            return JsonResult.success();
        }else{
            return JsonResult.failMessage("保存失败");
        }
    }


    /**
     * 查询合约信息
     */
    @GetMapping(MODEL + "/view.json")
    @Function("hbapp.contractInfo.query")
    @ResponseBody
    public JsonResult<ContractInfo> queryInfo(Long id){
        ContractInfo contractInfo = contractInfoService.queryById(id);
        // Whatever queryById returns is wrapped in a success result unchanged.
        return JsonResult.success(contractInfo);

    }

    /**
     * 批量删除
     */
    @PostMapping(MODEL +"/delete.json")
    @Function("hbapp.contractInfo.delete")
    @ResponseBody
    public JsonResult delete(String ids){
        // A trailing comma is cut before conversion, so "3,5," becomes "3,5"; only the last comma
        // is removed.
        if(ids.endsWith(",")){
            ids = StringUtils.substringBeforeLast(ids,",");
        }
        List<Long> idList =  ConvertUtil.str2longs(ids);
        // All ids go to the service in one batch call, and the response is success whenever that
        // call does not throw.
        contractInfoService.batchDelContractInfo(idList);
        JsonResult result = new JsonResult();
        return JsonResult.success();
    }


}
