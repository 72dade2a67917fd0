/*
 * The factory apt uses to obtain the processor: it claims every annotation type through "*",
 * declares no options, and returns a new IAProcessor bound to the given environment.
 */
package com.ibm.ds.ia.install.util.annotation;

import com.sun.mirror.apt.AnnotationProcessor;
import com.sun.mirror.apt.AnnotationProcessorEnvironment;
import com.sun.mirror.apt.AnnotationProcessorFactory;
import com.sun.mirror.declaration.AnnotationTypeDeclaration;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;

public class IAProcessorFactory implements AnnotationProcessorFactory {

    // Process any set of annotations
    private static final Collection<String> supportedAnnotations = Collections.unmodifiableCollection(Arrays
	    .asList("*"));

    // No supported options
    private static final Collection<String> supportedOptions = Collections.emptySet();

    public AnnotationProcessor getProcessorFor(
	    Set<AnnotationTypeDeclaration> atds,
	    AnnotationProcessorEnvironment env) {
	// The annotation set passed in plays no part here; which annotations matter is decided later,
	// by simple name, in IADeclarationVisitor.
	return new IAProcessor(env);
    }

    public Collection<String> supportedAnnotationTypes() {
	return supportedAnnotations;
    }

    public Collection<String> supportedOptions() {
	return supportedOptions;
    }
}
