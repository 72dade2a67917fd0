/*
 * An apt processor that walks each type given to the tool with a fresh IADeclarationVisitor inside
 * a declaration scanner, so member declarations are visited too and files are written per class.
 */
package com.ibm.ds.ia.install.util.annotation;

import com.sun.mirror.apt.AnnotationProcessor;
import com.sun.mirror.apt.AnnotationProcessorEnvironment;
import com.sun.mirror.declaration.TypeDeclaration;
import com.sun.mirror.util.DeclarationVisitor;
import com.sun.mirror.util.DeclarationVisitors;

public class IAProcessor implements AnnotationProcessor {
    // Handle to tool environment
    // provided in constructor.
    private AnnotationProcessorEnvironment env;

    public IAProcessor(AnnotationProcessorEnvironment env) {
	this.env = env;
    }

    public void process() {
	for (TypeDeclaration type : env.getSpecifiedTypeDeclarations()) {
	    // NO_OP as the post-visitor means all the work happens before members are scanned.
	    final DeclarationVisitor visitor = DeclarationVisitors
		    .getDeclarationScanner(new IADeclarationVisitor(),
			    DeclarationVisitors.NO_OP);
	    type.accept(visitor);

	}
    }
}
