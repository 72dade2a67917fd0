/*
 * Runs during annotation processing on each visited class and writes build-time files into the
 * working directory. A class with a method carrying Encrypt is recorded once, by qualified name,
 * in a shared list file. A class carrying CustomAction also gets a .properties file describing the
 * plugin and a matching .htm help page, both named after the class's lowercase simple name and
 * built from its other plugin annotations. visitClassDeclaration drives this: it updates the list
 * first, then fills two Properties sets in one pass over the annotations and hands them to the two
 * writers.
 */
package com.ibm.ds.ia.install.util.annotation;

import com.sun.mirror.declaration.AnnotationMirror;
import com.sun.mirror.declaration.ClassDeclaration;
import com.sun.mirror.declaration.MethodDeclaration;
import com.sun.mirror.util.SimpleDeclarationVisitor;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * This is the APT processor(SimpleDeclarationVisitor) for processing the the
 * annotation information.
 * 
 * 
 */
public class IADeclarationVisitor extends SimpleDeclarationVisitor {

    /**
     * A relative path, resolved against the process working directory; it holds one qualified
     * class name per line.
     */
    String pwdFileName = "passwordManagement.pwd";

    String log = "log.txt";

    /**
     * Static, so recorded names are shared by every visitor instance; IAProcessor makes a new
     * visitor per type, and this set is what keeps a class from being appended twice.
     */
    static Set classes = new HashSet();

    static boolean init = false;

    /**
     * Rewrites the file as its existing lines followed by message. Reading stops at the first
     * empty line, so lines after a blank one are dropped on rewrite, and a missing file counts as
     * empty because read errors are swallowed.
     */
    private void append(String message, String file) {
	List list = new ArrayList();
	list.clear();
	BufferedReader br = null;
	try {
	    br = new BufferedReader(new FileReader(new File(file)));
	    String clazz = br.readLine();
	    while (clazz != null && !"".equals(clazz)) {
		list.add(clazz);
		clazz = br.readLine();
	    }
	} catch (Exception e) {
	} finally {
	    try {
		if (br != null) {
		    br.close();
		}
	    } catch (Exception e) {
	    }
	}

	PrintWriter pw = null;
	try {
	    // FileWriter truncates the file, which is why the earlier lines are read first and written
	    // back before message.
	    pw = new PrintWriter(new FileWriter(new File(file)));
	    for (int i = 0; i < list.size(); i++) {
		pw.println(list.get(i).toString());
	    }
	    pw.println(message);

	    pw.flush();

	    pw.close();
	} catch (Exception e) {
	}

    }

    /**
     * Appends cd at most once: the loop stops after the first Encrypt method of a new class, and
     * the static set blocks names seen before.
     */
    private void passwordManagementFile(ClassDeclaration cd) {
	List list = new ArrayList();
	list.clear();
	Collection<MethodDeclaration> ms = cd.getMethods();
	Iterator<MethodDeclaration> mi = ms.iterator();
	while (mi.hasNext()) {
	    MethodDeclaration m = mi.next();
	    if (m.getAnnotation(Encrypt.class) != null) {
		String className = cd.getQualifiedName();
		if (!classes.contains(className)) {
		    classes.add(className);
		    append(className, pwdFileName);
		    break;
		}
	    }

	}
    }

    public void visitClassDeclaration(ClassDeclaration cd) {
	passwordManagementFile(cd);

	// Classes without CustomAction stop here, after the Encrypt check, so no properties or help
	// files are written for them.
	if (cd.getAnnotation(CustomAction.class) == null) {
	    return;
	}

	Collection<AnnotationMirror> c = cd.getAnnotationMirrors();
	Properties p = new Properties();
	Properties help = new Properties();
	String className = null;

	Iterator<AnnotationMirror> i = c.iterator();
	while (i.hasNext()) {
	    AnnotationMirror am = i.next();
	    // Annotations are matched by simple name; className is set only in this branch, and
	    // CustomAction is known to be present from the check above.
	    if ("CustomAction".equals(am.getAnnotationType().getDeclaration()
		    .getSimpleName())) {
		className = cd.getSimpleName().toLowerCase();
		p.put("plugin.main.class", cd.getQualifiedName());
		CustomAction ca = cd.getAnnotation(CustomAction.class);
		p.put("plugin.name", ca.name());
		help.put("plugin.name", ca.name());
	    } else if ("PluginType".equals(am.getAnnotationType()
		    .getDeclaration().getSimpleName())) {
		PluginType pt = cd.getAnnotation(PluginType.class);
		p.put("plugin.type", pt.value());
	    } else if ("PluginAvailable".equals(am.getAnnotationType()
		    .getDeclaration().getSimpleName())) {
		PluginAvailable pa = cd.getAnnotation(PluginAvailable.class);
		StringBuilder available = new StringBuilder();
		// The phases are joined in declared order, e.g. {PREINSTALL, INSTALL} gives
		// "preinstall,install".
		for (PluginAvailable.TypeEnum type : pa.type()) {
		    if (available.length() > 0) {
			available.append(",");
		    }
		    available.append(type.toString().toLowerCase());
		}
		p.put("plugin.available", available.toString());
	    } else if ("PluginInputVariable".equals(am.getAnnotationType()
		    .getDeclaration().getSimpleName())) {
		PluginInputVariable pv = cd
			.getAnnotation(PluginInputVariable.class);
		int index = 0;
		for (String variable : pv.variables()) {
		    // Each input variable gets a placeholder default property, while its name goes into
		    // help under keys numbered from 0.
		    p.put("property." + variable, "<Specify the default value here>");
		    help.put("PluginInputVariable" + index, variable);
		    index++;
		}
		// The count is stored only when nonzero; storeHelpHtm treats a missing count as 0 and
		// prints N/A.
		if (index > 0) {
		    help.put("PluginInputVariableNumber", new Integer(index)
			    .toString());
		}

		index = 0;
		// Descriptions are numbered on their own, so variable i pairs with description i; if a
		// description is missing, getProperty returns null and the page shows "null".
		for (String description : pv.descriptions()) {
		    help.put("PluginInputVariableDescription" + index,
			    description);
		    index++;
		}

	    } else if ("PluginOutputVariable".equals(am.getAnnotationType()
		    .getDeclaration().getSimpleName())) {
		PluginOutputVariable po = cd
			.getAnnotation(PluginOutputVariable.class);
		int index = 0;
		for (String variable : po.variables()) {
		    help.put("PluginOutputVariable" + index, variable);
		    index++;
		}

		if (index > 0) {
		    help.put("PluginOutputVariableNumber", new Integer(index)
			    .toString());
		}

		index = 0;
		for (String description : po.descriptions()) {
		    help.put("PluginOutputVariableDescription" + index,
			    description);
		    index++;
		}

	    } else if ("PluginDescription".equals(am.getAnnotationType()
		    .getDeclaration().getSimpleName())) {
		PluginDescription description = cd
			.getAnnotation(PluginDescription.class);
		help.put("PluginDescription", description.value());
	    }
	}
	// Both files share the lowercase simple name, e.g. class MyAction yields myaction.properties
	// and myaction.htm.
	storeCustomCodeProperties(p, className);
	storeHelpHtm(help, className);
    }

    private void storeCustomCodeProperties(Properties p, String className) {
	try {
	    // Written to the working directory; an IOException is printed, not rethrown.
	    File f = new File(className + ".properties");
	    FileOutputStream out = new FileOutputStream(f);
	    p.store(out, "customcode.properties used by IA");
	    out.close();
	} catch (IOException ex) {
	    ex.printStackTrace();
	}

    }

    private void storeHelpHtm(Properties p, String className) {
	try {
	    File file = new File(className + ".htm");
	    int inputVariableNum = 0, outputVariableNum = 0;
	    // These counts, taken from the help properties, bound the two loops below.
	    if (p.containsKey("PluginInputVariableNumber")) {
		inputVariableNum = new Integer(p
			.getProperty("PluginInputVariableNumber"));
	    }
	    if (p.containsKey("PluginOutputVariableNumber")) {
		outputVariableNum = new Integer(p
			.getProperty("PluginOutputVariableNumber"));
	    }

	    // writeBytes keeps only the low byte of each char, so non-Latin-1 text in names or
	    // descriptions is altered.
	    DataOutputStream out = new DataOutputStream(
		    new BufferedOutputStream(new FileOutputStream(file)));

	    out
		    .writeBytes("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">");
	    out.writeBytes("<html>");
	    out
		    .writeBytes("<body bgcolor=\"white\" lang=\"EN-US\" link=\"blue\" vlink=\"blue\" style=\"\">");
	    out.writeBytes("<h3>Plug-in:" + p.getProperty("plugin.name")
		    + "</h3>");
	    out.writeBytes("<p><b>Description:</b>");
	    // The description comes from PluginDescription; without one it is left empty.
	    out.writeBytes(p.getProperty("PluginDescription", ""));
	    out.writeBytes("</p>");
	    out.writeBytes("<p><b>Input InstallAnywhere Variables: </b></p>");
	    if (inputVariableNum == 0) {
		out.writeBytes("<p>N/A</p>");
	    } else {
		// Each line reads "variable:description" using the same index i for both keys.
		for (int i = 0; i < inputVariableNum; i++) {
		    out.writeBytes("<p>" + p.getProperty("PluginInputVariable"
			    + i)
			    + ":"
			    + p
				    .getProperty("PluginInputVariableDescription"
					    + i) + "</p>");
		}
	    }
	    out.writeBytes("<p><b>Output InstallAnywhere Variables: </b></p>");
	    if (outputVariableNum == 0) {
		out.writeBytes("<p>N/A</p>");
	    } else {
		for (int i = 0; i < outputVariableNum; i++) {
		    out.writeBytes("<p>" + p.getProperty("PluginOutputVariable"
			    + i)
			    + ":"
			    + p
				    .getProperty("PluginOutputVariableDescription"
					    + i) + "</p>");
		}
	    }
	    out.writeBytes("</body>");
	    out.writeBytes("</html>");
	    out.flush();
	    out.close();
	} catch (Exception ex) {
	    ex.printStackTrace();
	}

    }
}
