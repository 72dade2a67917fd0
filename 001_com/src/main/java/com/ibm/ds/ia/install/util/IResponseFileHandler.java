/*
 * Callbacks, one per kind of response-file entry: property variants keyed by name parts or by a
 * key, plus comments.
 */
package com.ibm.ds.ia.install.util;

public interface IResponseFileHandler {
   void wizardProperty(String[] fqn, String value);
   void productProperty(String[] fqn, String value);
   void systemProperty(String key, String value);
   void globalWizardProperty(String key, String value);
   void comment(String text);
}
