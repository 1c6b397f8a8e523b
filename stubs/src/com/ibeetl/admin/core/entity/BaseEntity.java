// Stand-in for the admin framework's BaseEntity (no registry serves the framework): a BeetlSQL
// TailBean, so columns without a field land in the tail and are read with get(name).
package com.ibeetl.admin.core.entity;

import org.beetl.sql.core.TailBean;

public class BaseEntity extends TailBean {
}
