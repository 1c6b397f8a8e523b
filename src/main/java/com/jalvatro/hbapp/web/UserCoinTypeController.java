/*
 * Serves admin pages and JSON endpoints for UserCoinType records under /hbapp/userCoinType. Page
 * handlers pick a template, with edit loading the record by id first. JSON handlers forward to
 * UserCoinTypeService and wrap each result in JsonResult. Creation and update rely only on the ADD
 * and UPDATE validation groups, and an update returning false is reported as a failure.
 */
package com.jalvatro.hbapp.web;

import com.jalvatro.hbapp.entity.UserCoinType;
import com.jalvatro.hbapp.service.UserCoinTypeService;
import com.jalvatro.hbapp.web.query.UserCoinTypeQuery;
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
public class UserCoinTypeController {

	private final Log log = LogFactory.getLog(this.getClass());
	/**
	 * Prefix used for both request mappings and template locations.
	 */
	private static final String MODEL="/hbapp/userCoinType";

	@Autowired
	private UserCoinTypeService userCoinTypeService;
	@Autowired
	FileService fileService;

	@GetMapping(MODEL+"/index.do")
	@Function("hbapp.userCoinType.query")
	@ResponseBody
	public ModelAndView index() {
		ModelAndView view = new ModelAndView(MODEL+"/index.html");
		// Gives the index template the query class's full name under the key search.
		view.addObject("search",UserCoinTypeQuery.class.getName());
		return view;
	}

	@GetMapping(MODEL+"/edit.do")
	@Function("hbapp.userCoinType.edit")
	@ResponseBody
	public ModelAndView edit(Long  id) {
		ModelAndView view = new ModelAndView(MODEL+"/edit.html");
		UserCoinType userCoinType = userCoinTypeService.queryById(id);
		view.addObject("userCoinType",userCoinType);
		return view;
	}
	@GetMapping(MODEL+"/add.do")
	@Function("hbapp.userCoinType.add")
	@ResponseBody
	public ModelAndView add() {
		ModelAndView view = new ModelAndView(MODEL+"/add.html");
		return view;
	}
	@PostMapping(MODEL+"/list.json")
	@Function("hbapp.userCoinType.query")
	@ResponseBody
	public JsonResult<PageQuery> list(UserCoinTypeQuery condtion){
		// Results land in this PageQuery through the service and the same object is returned;
		// queryByCondition's return value is ignored.
		PageQuery page = condtion.getPageQuery();
		userCoinTypeService.queryByCondition(page);

		return JsonResult.success(page);
	}
	@PostMapping(MODEL+"/add.json")
	@Function("hbapp.userCoinType.add")
	@ResponseBody
	public JsonResult add(@Validated(ValidateConfig.ADD.class) UserCoinType userCoinType){
		// The bound record is saved after the ADD validation group alone.
		userCoinTypeService.save(userCoinType);
		JsonResult jsonResult = new JsonResult();
		return jsonResult.success();
	}
	@PostMapping(MODEL+"/edit.json")
	@Function("hbapp.userCoinType.edit")
	@ResponseBody
	public JsonResult<String>  update(@Validated(ValidateConfig.UPDATE.class) UserCoinType userCoinType){
		// update's boolean selects between success and a failure message.
		boolean success = userCoinTypeService.update(userCoinType);
		if (success){
			JsonResult jsonResult = new JsonResult();
			return jsonResult.success();
		}else {
			return JsonResult.failMessage("保存失败");
		}
	}
	@GetMapping(MODEL+"/view.json")
	@Function("hbapp.userCoinType.query")
	@ResponseBody
	public JsonResult<UserCoinType> queryInfo(Long id){
		UserCoinType userCoinType = userCoinTypeService.queryById(id);
		return JsonResult.success(userCoinType);
	}
	@PostMapping(MODEL+"/delete.json")
	@Function("hbapp.userCoinType.delete")
	@ResponseBody
	public JsonResult delete(String ids){
		// Cuts at most one trailing comma before parsing, e.g. "2,6," yields ids 2 and 6; ids must
		// not be null since endsWith is called on it.
		if(ids.endsWith(",")){
			ids = StringUtils.substringBeforeLast(ids,",");
		}
		List<Long> idList = ConvertUtil.str2longs(ids);
		userCoinTypeService.batchDelUserCoinType(idList);
		JsonResult jsonResult = new JsonResult();
		return jsonResult.success();
	}
}
