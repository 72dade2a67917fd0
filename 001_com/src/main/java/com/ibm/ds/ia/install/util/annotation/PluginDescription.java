/*
 * Holds a plugin's description text, which IADeclarationVisitor copies into the Description
 * paragraph of the generated help page.
 */
package com.ibm.ds.ia.install.util.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The plugin description.
 * 
 * 
 */
@Retention(RetentionPolicy.SOURCE)
@Target(value = { ElementType.TYPE })
public @interface PluginDescription {

    String value();
}
