/*
 * Marks a method to expose; name, after any domain prefix, becomes its invoke key.
 */
package com.ibm.ds.ia.install.util.appSrv;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ExtenMethodAnnotation {
    public String name();
}
