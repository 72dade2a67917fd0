package com.ibm.ds.ia.install.util.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * InstallAnywhere Plugin Name.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(value = { ElementType.TYPE })
public @interface CustomAction {

    /**
     * The plugin name will display in the InstallAnywhere actions tree.
     */
    String name();

}
