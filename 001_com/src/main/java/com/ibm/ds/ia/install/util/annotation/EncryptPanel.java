package com.ibm.ds.ia.install.util.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation can be used to specify encryption requirements
 * 
 * 
 */
@Retention(RetentionPolicy.SOURCE)
@Target(value = { ElementType.TYPE })
public @interface EncryptPanel {

    // Short name of the panel that has encryption requirements.
    String name();

    // Description text for the annotated panel.
    String description();
}
