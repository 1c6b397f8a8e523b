/*
 * Serves the admin screens and JSON endpoints for HbappUser records under the /cms/hbappUser
 * prefix. The .do handlers only choose a page template, and edit also loads the record for it. The
 * .json handlers call HbappUserService and wrap the outcome in JsonResult, and each handler
 * carries a @Function code of query, add, edit or delete. Adding a record is the path with its own
 * checks: it rejects blank required fields, resolves the account id for type 1 and sets a fresh
 * token before saving.
 */
package com.jalvatro.hbapp.web;

import com.jalvatro.hbapp.entity.HbappUser;
import com.jalvatro.hbapp.service.HbappUserService;
import com.jalvatro.hbapp.web.query.HbappUserQuery;
import com.ibeetl.admin.core.annotation.Function;
import com.ibeetl.admin.core.file.FileService;
import com.ibeetl.admin.core.util.ConvertUtil;
import com.ibeetl.admin.core.util.UUIDUtil;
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
public class HbappUserController {

	private final Log log = LogFactory.getLog(this.getClass());
	/**
	 * Shared prefix for both the request mappings and the template paths, so changing it moves
	 * URLs and templates together.
	 */
	private static final String MODEL="/cms/hbappUser";

	@Autowired
	private HbappUserService hbappUserService;
	@Autowired
	FileService fileService;

	@GetMapping(MODEL+"/index.do")
	@Function("cms.hbappUser.query")
	@ResponseBody
	public ModelAndView index() {
		ModelAndView view = new ModelAndView(MODEL+"/index.html");
		// The index template receives the query class's fully qualified name under the key search,
		// not an instance of it.
		view.addObject("search",HbappUserQuery.class.getName());
		return view;
	}

	@GetMapping(MODEL+"/edit.do")
	@Function("cms.hbappUser.edit")
	@ResponseBody
	public ModelAndView edit(Long  id) {
		ModelAndView view = new ModelAndView(MODEL+"/edit.html");
		HbappUser hbappUser = hbappUserService.queryById(id);
		view.addObject("hbappUser",hbappUser);
		return view;
	}
	@GetMapping(MODEL+"/add.do")
	@Function("cms.hbappUser.add")
	@ResponseBody
	public ModelAndView add() {
		ModelAndView view = new ModelAndView(MODEL+"/add.html");
		return view;
	}
	@PostMapping(MODEL+"/list.json")
	@Function("cms.hbappUser.query")
	@ResponseBody
	public JsonResult<PageQuery> list(HbappUserQuery condtion){
		// The service's return value is ignored and the same PageQuery built from the request is
		// sent back, so the results must be written into that object.
		PageQuery page = condtion.getPageQuery();
		hbappUserService.queryByCondition(page);

		return JsonResult.success(page);
	}
	@PostMapping(MODEL+"/add.json")
	@Function("cms.hbappUser.add")
	@ResponseBody
	public JsonResult add(@Validated(ValidateConfig.ADD.class) HbappUser hbappUser){

		// Checks stop at the first blank field, so one message comes back per request; blank means
		// null, empty or only whitespace.
		if(StringUtils.isBlank(hbappUser.getUserName())){
			return JsonResult.failMessage("用户名不能为空");
		}
		if(StringUtils.isBlank(hbappUser.getPassword())){
			return JsonResult.failMessage("密码不能为空");
		}
		if(StringUtils.isBlank(hbappUser.getApiKey())){
			return JsonResult.failMessage("api_key不能为空");
		}
		if(StringUtils.isBlank(hbappUser.getSecretKey())){
			return JsonResult.failMessage("secret_key不能为空");
		}
		if(StringUtils.isBlank(hbappUser.getName())){
			return JsonResult.failMessage("姓名不能为空");
		}
		// Type 1 fetches the account id from the API and secret keys through the service, type 2
		// additionally requires an email, and any other type value skips both branches.
		if(hbappUser.getType()==1){	//主账户
			hbappUser.setAccountId(hbappUserService.getAccountId(hbappUser.getApiKey(),hbappUser.getSecretKey()));
		} else if(hbappUser.getType()==2){	//子账户
			if(StringUtils.isBlank(hbappUser.getEmail())){
				return JsonResult.failMessage("邮箱（子账户）不能为空");
			}
		}
		// Every add gets a new UUID token, replacing any token that came with the request.
		hbappUser.setToken(UUIDUtil.uuid());

		hbappUserService.save(hbappUser);

		JsonResult jsonResult = new JsonResult();
		return jsonResult.success();
	}
	@PostMapping(MODEL+"/edit.json")
	@Function("cms.hbappUser.edit")
	@ResponseBody
	public JsonResult<String>  update(@Validated(ValidateConfig.UPDATE.class) HbappUser hbappUser){
		// Calls updateTemplate on the service, and a false result turns into a failure message
		// instead of success.
		boolean success = hbappUserService.updateTemplate(hbappUser);
		if (success){
			JsonResult jsonResult = new JsonResult();
			return jsonResult.success();
		}else {
			return JsonResult.failMessage("保存失败");
		}
	}
	@GetMapping(MODEL+"/view.json")
	@Function("cms.hbappUser.query")
	@ResponseBody
	public JsonResult<HbappUser> queryInfo(Long id){
		HbappUser hbappUser = hbappUserService.queryById(id);
		return JsonResult.success(hbappUser);
	}
	@PostMapping(MODEL+"/delete.json")
	@Function("cms.hbappUser.delete")
	@ResponseBody
	public JsonResult delete(String ids){
		// Only one trailing comma is cut before parsing, so "3,7," becomes "3,7" and then ids 3
		// and 7; ids must not be null, since endsWith is called on it directly.
		if(ids.endsWith(",")){
			ids = StringUtils.substringBeforeLast(ids,",");
		}
		List<Long> idList = ConvertUtil.str2longs(ids);
		hbappUserService.batchDelHbappUser(idList);
		JsonResult jsonResult = new JsonResult();
		return jsonResult.success();
	}
}
