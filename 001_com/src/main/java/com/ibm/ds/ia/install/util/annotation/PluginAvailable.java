/*
 * Marks the install phases a plugin runs in; IADeclarationVisitor reads it from source and writes
 * the phases lowercase and comma-joined as plugin.available.
 */
package com.ibm.ds.ia.install.util.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This is used to specify when the plugin work.
 * 
 * 
 */
@Retention(RetentionPolicy.SOURCE)
@Target(value = { ElementType.TYPE })
public @interface PluginAvailable {

    public enum TypeEnum {
	PREINSTALL, INSTALL, POSTINSTALL, PREUNINSTALL, POSTUNINSTALL
    };

    TypeEnum[] type();

}
