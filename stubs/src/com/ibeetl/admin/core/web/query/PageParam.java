// Stand-in for the admin framework's PageParam: page and limit of a search, and the PageQuery
// whose SQL parameters are the search object itself.
package com.ibeetl.admin.core.web.query;

import com.fasterxml.jackson.annotation.JsonIgnore;

import org.beetl.sql.core.engine.PageQuery;

public class PageParam {

    public static final int DEFAULT_LIMIT = 10;

    private Integer page;

    private Integer limit;

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    @JsonIgnore
    public PageQuery getPageQuery() {
        return new PageQuery(page == null ? 1 : page, limit == null ? DEFAULT_LIMIT : limit, this);
    }
}
