// Stand-in for the admin framework's @Function. Inert: the framework's sign-in and permission
// check is not rebuilt, so the annotated methods are open.
package com.ibeetl.admin.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Function {

    String value();
}
