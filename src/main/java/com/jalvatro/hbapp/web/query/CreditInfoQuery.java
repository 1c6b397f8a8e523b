package com.jalvatro.hbapp.web.query;

import com.ibeetl.admin.core.web.query.PageParam;

/**
 * Paging only: the credit order list has no filter.
 */
public class CreditInfoQuery extends PageParam {
}
