/*
 * Marks a loadable bean class: domain and name form its registry key, and reference names extra
 * classes to scan for methods.
 */
package com.ibm.ds.ia.install.util.appSrv;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ExtenBeanAnnotation {
	String domain();
     String name();
     Class[] reference();
     
}
