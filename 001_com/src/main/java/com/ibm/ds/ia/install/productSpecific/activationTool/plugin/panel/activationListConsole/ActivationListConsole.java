/*
 * Lists active features in console mode. setupInitial has a newly created engine fill
 * pricedFeatures, then executeConsoleAction prints the description with the product location and
 * one indented line per feature name, waits for Enter and exits the program. The list is cleared
 * after printing.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.plugin.panel.activationListConsole;

import com.ibm.ds.ia.install.productSpecific.activationTool.EngineFactory;
import com.ibm.ds.ia.install.productSpecific.activationTool.engine.PricedFeature;
import com.ibm.ds.ia.install.util.Messages;
import com.ibm.ds.ia.install.util.panel.consoleMode.AbstractConsoleAction;
import com.ibm.ds.ia.install.util.variable.VariableManagerProxy;
import com.zerog.ia.api.pub.PreviousRequestException;

import java.util.ArrayList;

public class ActivationListConsole extends AbstractConsoleAction {

    private ArrayList<PricedFeature> pricedFeatures = new ArrayList<PricedFeature>();

    public ActivationListConsole() {
    }

    @Override
    public boolean setupInitial() {

        // The engine writes into the field's list, which executeConsoleAction later prints and
        // clears.
        EngineFactory.getInstance().createEngine().doList(pricedFeatures);
        return true;
    }

    @Override
    public void executeConsoleAction() throws PreviousRequestException {

        String productLocation = VariableManagerProxy.getInstance().getVar("$PRODUCT_LOCATION$");
        String des = Messages.getFormatted("listActiveFeaturePanel.desc", new String[]{productLocation});
        consoleUtils.wprintln(des);
        consoleUtils.wprintln(" ");
        for (PricedFeature pricedFeature : pricedFeatures) {
            // Each name gets its own line, prefixed with four spaces and a dash.
            consoleUtils.wprintln("    - " + pricedFeature.getName());
        }
        pricedFeatures.clear();

        consoleUtils.wprintln(" ");
        consoleUtils.enterToContinue(Messages.getFormatted("listActiveFeatureConsolePanel.prompt"));
        // Terminates the JVM once the user presses Enter, so no later console panel runs.
        System.exit(0);
    }

    public ArrayList<PricedFeature> getPricedFeatures()
    {
        return pricedFeatures;
    }

    /**
     * Replaces the list that setupInitial fills and executeConsoleAction prints.
     */
    public void setPricedFeatures(ArrayList<PricedFeature> pricedFeatures)
    {
        this.pricedFeatures = pricedFeatures;
    }
}
