/*
 * Runtime-retained method annotation carrying a menu code and a permission type, with string
 * constants for the READ, UPDATE and DELETE types and a "changes" parameter key.
 */
package com.telnorio.t3series.common.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ExecPermission {
	String PERMISSION_TYPE_READ = "READ";
	String PERMISSION_TYPE_UPDATE = "UPDATE";
	String PERMISSION_TYPE_DELETE = "DELETE";
	
	String PARAMETER_KEY_DATA = "changes";
	
	String menuCd() default "";
	String type() default "";
}
