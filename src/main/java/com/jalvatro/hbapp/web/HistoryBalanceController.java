/*
 * Serves admin screens and JSON endpoints for HistoryBalance records under /hbapp/historyBalance.
 * Page handlers return a template, and edit also loads the record by id for it. JSON handlers pass
 * the bound object or id straight to HistoryBalanceService and wrap the result in JsonResult.
 * Beyond the ADD and UPDATE validation groups, no field checks happen here, and update reports a
 * fixed failure message when the service returns false.
 */
package com.jalvatro.hbapp.web;

import com.jalvatro.hbapp.entity.HistoryBalance;
import com.jalvatro.hbapp.service.HistoryBalanceService;
import com.jalvatro.hbapp.web.query.HistoryBalanceQuery;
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

@Controller
public class HistoryBalanceController {

	private final Log log = LogFactory.getLog(this.getClass());
	/**
	 * Prefix reused for both the URL mappings and the template paths.
	 */
	private static final String MODEL="/hbapp/historyBalance";

	@Autowired
	private HistoryBalanceService historyBalanceService;
	@Autowired
	FileService fileService;

	@GetMapping(MODEL+"/index.do")
	@Function("hbapp.historyBalance.query")
	@ResponseBody
	public ModelAndView index() {
		ModelAndView view = new ModelAndView(MODEL+"/index.html");
		// The index template gets the query class's full name under the key search.
		view.addObject("search",HistoryBalanceQuery.class.getName());
		return view;
	}

	@GetMapping(MODEL+"/edit.do")
	@Function("hbapp.historyBalance.edit")
	@ResponseBody
	public ModelAndView edit(Long  id) {
		ModelAndView view = new ModelAndView(MODEL+"/edit.html");
		HistoryBalance historyBalance = historyBalanceService.queryById(id);
		view.addObject("historyBalance",historyBalance);
		return view;
	}
	@GetMapping(MODEL+"/add.do")
	@Function("hbapp.historyBalance.add")
	@ResponseBody
	public ModelAndView add() {
		ModelAndView view = new ModelAndView(MODEL+"/add.html");
		return view;
	}
	@PostMapping(MODEL+"/list.json")
	@Function("hbapp.historyBalance.query")
	@ResponseBody
	public JsonResult<PageQuery> list(HistoryBalanceQuery condtion){
		// The PageQuery taken from the request is filled by the service and returned as is; the
		// service call's own return value is unused.
		PageQuery page = condtion.getPageQuery();
		historyBalanceService.queryByCondition(page);

		return JsonResult.success(page);
	}
	@PostMapping(MODEL+"/add.json")
	@Function("hbapp.historyBalance.add")
	@ResponseBody
	public JsonResult add(@Validated(ValidateConfig.ADD.class) HistoryBalance historyBalance){
		// Only the ADD validation group applies, and the record is saved as bound from the request
		// with no further checks.
		historyBalanceService.save(historyBalance);
		JsonResult jsonResult = new JsonResult();
		return jsonResult.success();
	}
	@PostMapping(MODEL+"/edit.json")
	@Function("hbapp.historyBalance.edit")
	@ResponseBody
	public JsonResult<String>  update(@Validated(ValidateConfig.UPDATE.class) HistoryBalance historyBalance){
		// A false result from the service becomes a failure message rather than success.
		boolean success = historyBalanceService.update(historyBalance);
		if (success){
			JsonResult jsonResult = new JsonResult();
			return jsonResult.success();
		}else {
			return JsonResult.failMessage("保存失败");
		}
	}
	@GetMapping(MODEL+"/view.json")
	@Function("hbapp.historyBalance.query")
	@ResponseBody
	public JsonResult<HistoryBalance> queryInfo(Long id){
		HistoryBalance historyBalance = historyBalanceService.queryById(id);
		return JsonResult.success(historyBalance);
	}
	@PostMapping(MODEL+"/delete.json")
	@Function("hbapp.historyBalance.delete")
	@ResponseBody
	public JsonResult delete(String ids){
		// One trailing comma is dropped so a list like "5,9," parses as ids 5 and 9; a null ids
		// value fails at endsWith.
		if(ids.endsWith(",")){
			ids = StringUtils.substringBeforeLast(ids,",");
		}
		List<Long> idList = ConvertUtil.str2longs(ids);
		historyBalanceService.batchDelHistoryBalance(idList);
		JsonResult jsonResult = new JsonResult();
		return jsonResult.success();
	}
}
