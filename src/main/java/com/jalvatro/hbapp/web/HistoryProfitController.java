/*
 * Serves admin pages and JSON endpoints for HistoryProfit records under /hbapp/historyProfit. The
 * .do handlers name a template to render, and the edit page receives the record loaded by id. The
 * .json handlers forward to HistoryProfitService and wrap each outcome in JsonResult. Add and
 * update depend on the ADD and UPDATE validation groups only, and an update that returns false is
 * reported as a failure.
 */
package com.jalvatro.hbapp.web;

import com.jalvatro.hbapp.entity.HistoryProfit;
import com.jalvatro.hbapp.service.HistoryProfitService;
import com.jalvatro.hbapp.web.query.HistoryProfitQuery;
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
public class HistoryProfitController {

	private final Log log = LogFactory.getLog(this.getClass());
	/**
	 * Common prefix for both the URL mappings and the template paths.
	 */
	private static final String MODEL="/hbapp/historyProfit";

	@Autowired
	private HistoryProfitService historyProfitService;
	@Autowired
	FileService fileService;

	@GetMapping(MODEL+"/index.do")
	@Function("hbapp.historyProfit.query")
	@ResponseBody
	public ModelAndView index() {
		ModelAndView view = new ModelAndView(MODEL+"/index.html");
		// The index template receives the query class name, not a query object, under the key
		// search.
		view.addObject("search",HistoryProfitQuery.class.getName());
		return view;
	}

	@GetMapping(MODEL+"/edit.do")
	@Function("hbapp.historyProfit.edit")
	@ResponseBody
	public ModelAndView edit(Long  id) {
		ModelAndView view = new ModelAndView(MODEL+"/edit.html");
		HistoryProfit historyProfit = historyProfitService.queryById(id);
		view.addObject("historyProfit",historyProfit);
		return view;
	}
	@GetMapping(MODEL+"/add.do")
	@Function("hbapp.historyProfit.add")
	@ResponseBody
	public ModelAndView add() {
		ModelAndView view = new ModelAndView(MODEL+"/add.html");
		return view;
	}
	@PostMapping(MODEL+"/list.json")
	@Function("hbapp.historyProfit.query")
	@ResponseBody
	public JsonResult<PageQuery> list(HistoryProfitQuery condtion){
		// The service fills this page object in place, and it is returned unchanged; the call's
		// return value is not used.
		PageQuery page = condtion.getPageQuery();
		historyProfitService.queryByCondition(page);

		return JsonResult.success(page);
	}
	@PostMapping(MODEL+"/add.json")
	@Function("hbapp.historyProfit.add")
	@ResponseBody
	public JsonResult add(@Validated(ValidateConfig.ADD.class) HistoryProfit historyProfit){
		// No checks beyond the ADD validation group run before the save.
		historyProfitService.save(historyProfit);
		JsonResult jsonResult = new JsonResult();
		return jsonResult.success();
	}
	@PostMapping(MODEL+"/edit.json")
	@Function("hbapp.historyProfit.edit")
	@ResponseBody
	public JsonResult<String>  update(@Validated(ValidateConfig.UPDATE.class) HistoryProfit historyProfit){
		// A false result from update produces a failure message instead of success.
		boolean success = historyProfitService.update(historyProfit);
		if (success){
			JsonResult jsonResult = new JsonResult();
			return jsonResult.success();
		}else {
			return JsonResult.failMessage("保存失败");
		}
	}
	@GetMapping(MODEL+"/view.json")
	@Function("hbapp.historyProfit.query")
	@ResponseBody
	public JsonResult<HistoryProfit> queryInfo(Long id){
		HistoryProfit historyProfit = historyProfitService.queryById(id);
		return JsonResult.success(historyProfit);
	}
	@PostMapping(MODEL+"/delete.json")
	@Function("hbapp.historyProfit.delete")
	@ResponseBody
	public JsonResult delete(String ids){
		// Strips a single trailing comma, so "4,8," becomes "4,8" and then ids 4 and 8; a null ids
		// throws at endsWith.
		if(ids.endsWith(",")){
			ids = StringUtils.substringBeforeLast(ids,",");
		}
		List<Long> idList = ConvertUtil.str2longs(ids);
		historyProfitService.batchDelHistoryProfit(idList);
		JsonResult jsonResult = new JsonResult();
		return jsonResult.success();
	}
}
