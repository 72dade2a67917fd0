package com.ibm.ds.ia.install.util.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation is used to specify which InstallAnywhere variables' value
 * will be used.
 * 
 * 
 */
@Retention(RetentionPolicy.SOURCE)
@Target(value = { ElementType.TYPE })
public @interface PluginInputVariable {

    // Each name becomes a property with a placeholder default and a help entry.
    String[] variables();

    // Matched to variables by index in the help page.
    String[] descriptions();

}
