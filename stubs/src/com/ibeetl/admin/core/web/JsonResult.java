// Stand-in for the admin framework's JsonResult: the answer of every JSON endpoint.
package com.ibeetl.admin.core.web;

public class JsonResult<T> {

    public static final String SUCCESS = "0";
    public static final String FAIL = "1";

    private String code;
    private String msg;
    private T data;

    public static <T> JsonResult<T> success() {
        return success(null);
    }

    public static <T> JsonResult<T> success(T data) {
        JsonResult<T> result = new JsonResult<>();
        result.code = SUCCESS;
        result.msg = "成功";
        result.data = data;
        return result;
    }

    public static <T> JsonResult<T> fail() {
        return failMessage("失败");
    }

    public static <T> JsonResult<T> failMessage(String msg) {
        JsonResult<T> result = new JsonResult<>();
        result.code = FAIL;
        result.msg = msg;
        return result;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
