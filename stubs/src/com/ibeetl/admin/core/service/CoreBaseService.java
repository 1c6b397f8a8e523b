// Stand-in for the admin framework's CoreBaseService: the single-entity operations of a service
// over the BeetlSQL SQLManager.
package com.ibeetl.admin.core.service;

import java.util.List;

import org.beetl.sql.core.SQLManager;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.GenericTypeResolver;

public class CoreBaseService<T> {

    @Autowired
    protected SQLManager sqlManager;

    @SuppressWarnings("unchecked")
    private Class<T> entityClass() {
        return (Class<T>) GenericTypeResolver.resolveTypeArgument(getClass(), CoreBaseService.class);
    }

    public T queryById(Object id) {
        return sqlManager.single(entityClass(), id);
    }

    /**
     * Inserts the non-null fields, so the columns left out take their defaults, and sets the new id.
     */
    public boolean save(T model) {
        return sqlManager.insertTemplate(model, true) > 0;
    }

    public boolean update(T model) {
        return sqlManager.updateById(model) > 0;
    }

    public boolean updateTemplate(T model) {
        return sqlManager.updateTemplateById(model) > 0;
    }

    public T templateOne(T model) {
        return sqlManager.templateOne(model);
    }

    /**
     * The framework translates dictionary values of the rows here; this project has none.
     */
    public void queryListAfter(List list) {
    }
}
