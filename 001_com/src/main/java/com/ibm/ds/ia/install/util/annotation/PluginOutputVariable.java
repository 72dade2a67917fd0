package com.ibm.ds.ia.install.util.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation is used to specify which InstallAnywhere variables will be
 * set with values.
 * 
 * 
 */
@Retention(RetentionPolicy.SOURCE)
@Target(value = { ElementType.TYPE })
public @interface PluginOutputVariable {

    // Listed in the help page only; no properties entry is created.
    String[] variables();

    // Matched to variables by index in the help page.
    String[] descriptions();

}
