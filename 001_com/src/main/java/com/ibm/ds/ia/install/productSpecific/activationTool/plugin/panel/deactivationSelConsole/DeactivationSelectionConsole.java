/*
 * Lets a console user pick one priced feature to deactivate, and publishes that feature's id and
 * name as shared variables. setupInitial fills pricedFeatures from a newly created engine's
 * doList. executeConsoleAction copies each feature's name into the display list, shows the choice
 * list, and reads the chosen feature back by the returned index. The index is the only link
 * between a shown name and its feature, so both lists must keep the same order.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.plugin.panel.deactivationSelConsole;

import com.ibm.ds.ia.install.productSpecific.activationTool.EngineFactory;
import com.ibm.ds.ia.install.productSpecific.activationTool.engine.PricedFeature;
import com.ibm.ds.ia.install.util.CommonLogger;
import com.ibm.ds.ia.install.util.Messages;
import com.ibm.ds.ia.install.util.panel.consoleMode.AbstractConsoleAction;
import com.ibm.ds.ia.install.util.variable.VariableManagerProxy;
import com.zerog.ia.api.pub.PreviousRequestException;

import java.util.ArrayList;
import java.util.Vector;

public class DeactivationSelectionConsole extends AbstractConsoleAction {

  private Vector<String> features = new Vector<String>();
  private ArrayList<PricedFeature> pricedFeatures = new ArrayList<PricedFeature>();
  /**
   * Index of the last choice, passed back as the default, so coming back to this panel preselects
   * the feature chosen before.
   */
  private int choice = 0;

  @Override
  public boolean setupInitial() {
    // Cleared first so the list holds only what this call to doList puts in it.
    pricedFeatures.clear();
    EngineFactory.getInstance().createEngine().doList(pricedFeatures);

    return true;
  }

  @Override
  public void executeConsoleAction() throws PreviousRequestException {
    String des = null;
    des = Messages.getFormatted("deactivationFeatureSelectionPanel.desc");

    // update the features from the pricedFeatures.
    features.clear();
    for (PricedFeature feature : pricedFeatures) {
      features.add(feature.getName());
    }

    consoleUtils.wprintln(des);
    consoleUtils.wprintln(" ");
    choice = consoleUtils.createChoiceListAndGetValue(
        Messages.getFormatted("deactivationFeatureSelectionConsolePanel.prompt"), features, choice);

    // store the feature info into the variable Manager's proxy
    CommonLogger.log(CommonLogger.LogLevel.INFO, "deactive feature selected is: "
        + pricedFeatures.get(choice).getName());
    // The id and the name both come from the same index, so the two variables always describe one
    // feature.
    VariableManagerProxy.getInstance().setVar("$OPERATION_FEATURE_ID$",
        pricedFeatures.get(choice).getId());
    VariableManagerProxy.getInstance().setVar("$OPERATION_FEATURE_NAME$",
        pricedFeatures.get(choice).getName());
  }

  public ArrayList<PricedFeature> getPricedFeatures() {
    return pricedFeatures;
  }

  /**
   * Replaces the list that executeConsoleAction reads, and the next setupInitial clears and
   * refills whichever list is held.
   */
  public void setPricedFeatures(ArrayList<PricedFeature> pricedFeatures) {
    this.pricedFeatures = pricedFeatures;
  }
}
