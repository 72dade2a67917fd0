/*
 * Supplies Engine objects built from the engine.xml resource on the system class path, configured
 * with the product location, the fixed data directory and the extracted activation kit directory.
 * The only implementation is the nested factory held in the static field. Each createEngine call
 * builds a new parser and engine from the variable values current at that moment, so those
 * variables must be set before calling it.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool;

import com.ibm.ds.ia.install.productSpecific.activationTool.engine.ActivationEngineXMLPasrer;
import com.ibm.ds.ia.install.productSpecific.activationTool.engine.Engine;
import com.ibm.ds.ia.install.util.variable.VariableManagerProxy;

import java.io.InputStream;

public abstract class EngineFactory {
    static EngineFactory engineFactory = new IAXmlEngineFactory();
    static String engineLocation = "com/ibm/ds/ia/install/productSpecific/activationTool/engine.xml";
    static String dataDir = "data/";
    public static EngineFactory getInstance(){
        return engineFactory;
    }
    public abstract Engine createEngine();
    
    static class IAXmlEngineFactory extends EngineFactory{
        public Engine createEngine() {
            ActivationEngineXMLPasrer activationEngineXMLPasrer = null;
            InputStream is = ClassLoader.getSystemResourceAsStream(engineLocation);
            // A relative path, passed to the parser as the activation tool location.
            String activationToolLocation = dataDir;
            activationEngineXMLPasrer = new ActivationEngineXMLPasrer(is);
            activationEngineXMLPasrer.setINSTALLATION_DIR_VALUE(VariableManagerProxy.getInstance().getVar("$PRODUCT_LOCATION$"));
            activationEngineXMLPasrer.setACTIVATION_TOOL_VALUE(activationToolLocation);
            activationEngineXMLPasrer.setACTVIATION_KIT_VALUE(VariableManagerProxy.getInstance().getVar("$ACTIVATION_KIT_DIR_LOCATION$"));
            Engine engine = new Engine(activationEngineXMLPasrer);
            return engine;
        }
    }
}
