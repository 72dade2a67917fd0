/*
 * Holds a plugin type string, which IADeclarationVisitor copies unchanged into the generated
 * properties file as plugin.type.
 */
package com.ibm.ds.ia.install.util.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Plugin Type used by IA.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(value = { ElementType.TYPE })
public @interface PluginType {

    String value();
}
