/*
 * Serves admin pages and JSON endpoints for HistoryContract records under /hbapp/historyContract.
 * Requests ending in .do render a template, with edit first loading the record by id. Requests
 * ending in .json hand their input to HistoryContractService and return a JsonResult. Saving and
 * updating rely only on the ADD and UPDATE validation groups, and a false update result is turned
 * into a failure message.
 */
package com.jalvatro.hbapp.web;

import com.jalvatro.hbapp.entity.HistoryContract;
import com.jalvatro.hbapp.service.HistoryContractService;
import com.jalvatro.hbapp.web.query.HistoryContractQuery;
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
public class HistoryContractController {

	private final Log log = LogFactory.getLog(this.getClass());
	/**
	 * One prefix builds both the request paths and the template locations.
	 */
	private static final String MODEL="/hbapp/historyContract";

	@Autowired
	private HistoryContractService historyContractService;
	@Autowired
	FileService fileService;

	@GetMapping(MODEL+"/index.do")
	@Function("hbapp.historyContract.query")
	@ResponseBody
	public ModelAndView index() {
		ModelAndView view = new ModelAndView(MODEL+"/index.html");
		// The search entry carries the query class's fully qualified name to the index template.
		view.addObject("search",HistoryContractQuery.class.getName());
		return view;
	}

	@GetMapping(MODEL+"/edit.do")
	@Function("hbapp.historyContract.edit")
	@ResponseBody
	public ModelAndView edit(Long  id) {
		ModelAndView view = new ModelAndView(MODEL+"/edit.html");
		// The loaded record is exposed to the edit template under the key historyContract.
		HistoryContract historyContract = historyContractService.queryById(id);
		view.addObject("historyContract",historyContract);
		return view;
	}
	@GetMapping(MODEL+"/add.do")
	@Function("hbapp.historyContract.add")
	@ResponseBody
	public ModelAndView add() {
		ModelAndView view = new ModelAndView(MODEL+"/add.html");
		return view;
	}
	@PostMapping(MODEL+"/list.json")
	@Function("hbapp.historyContract.query")
	@ResponseBody
	public JsonResult<PageQuery> list(HistoryContractQuery condtion){
		// The service writes its results into this PageQuery, which is the object returned;
		// whatever queryByCondition returns is discarded.
		PageQuery page = condtion.getPageQuery();
		historyContractService.queryByCondition(page);

		return JsonResult.success(page);
	}
	@PostMapping(MODEL+"/add.json")
	@Function("hbapp.historyContract.add")
	@ResponseBody
	public JsonResult add(@Validated(ValidateConfig.ADD.class) HistoryContract historyContract){
		// Saves whatever passed the ADD validation group, without checks of its own.
		historyContractService.save(historyContract);
		JsonResult jsonResult = new JsonResult();
		return jsonResult.success();
	}
	@PostMapping(MODEL+"/edit.json")
	@Function("hbapp.historyContract.edit")
	@ResponseBody
	public JsonResult<String>  update(@Validated(ValidateConfig.UPDATE.class) HistoryContract historyContract){
		// The boolean from update decides between success and a failure message.
		boolean success = historyContractService.update(historyContract);
		if (success){
			JsonResult jsonResult = new JsonResult();
			return jsonResult.success();
		}else {
			return JsonResult.failMessage("保存失败");
		}
	}
	@GetMapping(MODEL+"/view.json")
	@Function("hbapp.historyContract.query")
	@ResponseBody
	public JsonResult<HistoryContract> queryInfo(Long id){
		HistoryContract historyContract = historyContractService.queryById(id);
		return JsonResult.success(historyContract);
	}
	@PostMapping(MODEL+"/delete.json")
	@Function("hbapp.historyContract.delete")
	@ResponseBody
	public JsonResult delete(String ids){
		// Removes at most one trailing comma before conversion, e.g. "12," gives the single id 12;
		// ids must be non-null because endsWith is called directly.
		if(ids.endsWith(",")){
			ids = StringUtils.substringBeforeLast(ids,",");
		}
		List<Long> idList = ConvertUtil.str2longs(ids);
		historyContractService.batchDelHistoryContract(idList);
		JsonResult jsonResult = new JsonResult();
		return jsonResult.success();
	}
}
