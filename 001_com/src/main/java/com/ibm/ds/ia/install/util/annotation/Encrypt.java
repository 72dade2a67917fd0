package com.ibm.ds.ia.install.util.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Perform encrypt operation for the input variables
 * 
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.METHOD })
public @interface Encrypt {
    /**
     * The plain variable that will perform the encrypt.
     */
    String plainVariable();

    // Name of the variable that marks whether the plain variable has been encrypted.
    String encryptedFlag();
}
