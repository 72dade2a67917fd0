/*
 * Stand-in for the JDK's old apt tool, which is gone: a standard annotation processor that javac
 * runs. It presents the compiled sources' classes to the mirror-API processor factory named by the
 * option -Aapt.factory=<class> as the mirror declarations it reads, and runs that factory's
 * processor, as apt did. Only the members the project's processor calls are answered; other
 * collections are empty.
 */
package aptstandin;

import com.sun.mirror.apt.AnnotationProcessorEnvironment;
import com.sun.mirror.apt.AnnotationProcessorFactory;
import com.sun.mirror.declaration.AnnotationMirror;
import com.sun.mirror.declaration.AnnotationTypeDeclaration;
import com.sun.mirror.declaration.ClassDeclaration;
import com.sun.mirror.declaration.MethodDeclaration;
import com.sun.mirror.declaration.TypeDeclaration;
import com.sun.mirror.type.AnnotationType;
import com.sun.mirror.util.DeclarationVisitor;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.BiFunction;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedOptions;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;

/** Runs a mirror-API annotation processor factory over the classes javac compiles. */
@SupportedAnnotationTypes("*")
@SupportedOptions("apt.factory")
public class AptProcessor extends AbstractProcessor {

	/** What an answer function gives for a member it does not answer. */
	private static final Object UNANSWERED = new Object();

	public SourceVersion getSupportedSourceVersion() {
		return SourceVersion.latestSupported();
	}

	public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment round) {
		List<TypeDeclaration> types = new ArrayList<TypeDeclaration>();
		for (Element element : round.getRootElements()) {
			// Only elements of kind CLASS are kept, so interfaces, enums and annotation types are
			// left out, whereas apt's getSpecifiedTypeDeclarations held every specified type
			// declaration.
			if (element.getKind() == ElementKind.CLASS) {
				types.add(classDeclaration(element));
			}
		}
		if (types.isEmpty()) {
			return false;
		}
		try {
			AnnotationProcessorFactory factory = (AnnotationProcessorFactory) Class
					.forName(processingEnv.getOptions().get("apt.factory")).getDeclaredConstructor().newInstance();
			AnnotationProcessorEnvironment env = proxy(AnnotationProcessorEnvironment.class,
					(method, args) -> "getSpecifiedTypeDeclarations".equals(method.getName()) ? types : UNANSWERED);
			// The factory always receives an empty set of annotation types, whereas apt passed the
			// declarations of the annotation types to be processed.
			factory.getProcessorFor(Collections.<AnnotationTypeDeclaration>emptySet(), env).process();
		} catch (ReflectiveOperationException | NullPointerException e) {
			processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, "apt.factory: " + e);
		}
		return false;
	}

	/** An interface whose calls the answer function handles. */
	private static <T> T proxy(Class<T> type, BiFunction<Method, Object[], Object> answer) {
		return type.cast(Proxy.newProxyInstance(AptProcessor.class.getClassLoader(), new Class[] {type},
				(self, method, args) -> {
					if (method.getDeclaringClass() == Object.class) {
						return "toString".equals(method.getName()) ? type.getSimpleName()
								: "hashCode".equals(method.getName()) ? System.identityHashCode(self) : self == args[0];
					}
					Object result = answer.apply(method, args);
					if (result == UNANSWERED && Collection.class.isAssignableFrom(method.getReturnType())) {
						return Collections.emptyList();
					}
					// Any other member throws UnsupportedOperationException, whereas apt's
					// declarations answered every member of their interfaces.
					if (result == UNANSWERED) {
						throw new UnsupportedOperationException(type.getSimpleName() + "." + method.getName());
					}
					return result;
				}));
	}

	private static Object common(Element element, Method method, Object[] args) {
		switch (method.getName()) {
		case "getSimpleName":
			return element.getSimpleName().toString();
		case "getAnnotation":
			return element.getAnnotation((Class<? extends Annotation>) args[0]);
		default:
			return UNANSWERED;
		}
	}

	private static ClassDeclaration classDeclaration(Element type) {
		ClassDeclaration[] self = new ClassDeclaration[1];
		self[0] = proxy(ClassDeclaration.class, (method, args) -> {
			switch (method.getName()) {
			case "accept":
				((DeclarationVisitor) args[0]).visitClassDeclaration(self[0]);
				return null;
			case "getQualifiedName":
				return ((TypeElement) type).getQualifiedName().toString();
			case "getAnnotationMirrors":
				List<AnnotationMirror> mirrors = new ArrayList<AnnotationMirror>();
				for (javax.lang.model.element.AnnotationMirror mirror : type.getAnnotationMirrors()) {
					mirrors.add(annotationMirror(mirror.getAnnotationType().asElement()));
				}
				return mirrors;
			case "getMethods":
				List<MethodDeclaration> methods = new ArrayList<MethodDeclaration>();
				for (Element member : type.getEnclosedElements()) {
					if (member.getKind() == ElementKind.METHOD) {
						methods.add(methodDeclaration(member));
					}
				}
				return methods;
			default:
				return common(type, method, args);
			}
		});
		return self[0];
	}

	private static MethodDeclaration methodDeclaration(Element element) {
		MethodDeclaration[] self = new MethodDeclaration[1];
		self[0] = proxy(MethodDeclaration.class, (method, args) -> {
			if ("accept".equals(method.getName())) {
				((DeclarationVisitor) args[0]).visitMethodDeclaration(self[0]);
				return null;
			}
			return common(element, method, args);
		});
		return self[0];
	}

	private static AnnotationMirror annotationMirror(Element annotationType) {
		AnnotationTypeDeclaration declaration = proxy(AnnotationTypeDeclaration.class,
				(method, args) -> common(annotationType, method, args));
		AnnotationType type = proxy(AnnotationType.class,
				(method, args) -> "getDeclaration".equals(method.getName()) ? declaration : UNANSWERED);
		return proxy(AnnotationMirror.class,
				(method, args) -> "getAnnotationType".equals(method.getName()) ? type : UNANSWERED);
	}
}
