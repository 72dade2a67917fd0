/*
 * Console counterpart of the introduction step. It prints the description naming the product,
 * offers activate, deactivate and list as a choice, and stores the chosen OPTIONS name in
 * $AMPED_ACTION$. The shown labels and the OPTIONS constants share one order, because the returned
 * index picks the constant.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.plugin.panel.introductionConsole;

import com.ibm.ds.ia.install.util.CommonLogger;
import com.ibm.ds.ia.install.util.Messages;
import com.ibm.ds.ia.install.util.panel.consoleMode.AbstractConsoleAction;
import com.ibm.ds.ia.install.util.variable.VariableManagerProxy;
import com.zerog.ia.api.pub.PreviousRequestException;

public class IntroductionConsole extends AbstractConsoleAction {
  /*
   * All option selections on the panel.
   */
  public enum OPTIONS {
    Activation,
    Deactivation,
    List
  }

  /**
   * Zero makes Activation the default on the first run, and later runs default to the previous
   * choice.
   */
  private int choice = 0;

  @Override
  public void executeConsoleAction() throws PreviousRequestException {
    String[] actionChoice = {Messages.getFormatted("introductionPanel.activateRadio.title"),
        Messages.getFormatted("introductionPanel.deactivateRadio.title"),
        Messages.getFormatted("introductionPanel.listRadio.title")};

    consoleUtils.wprintln(Messages.getFormatted("introductionConsolePanel.desc",
        new String[] {VariableManagerProxy.getInstance().getVar("$PQ_PRODUCT_NAME$")}));
    consoleUtils.wprintln(" ");
    // Logs the default before prompting, so after Deactivation was chosen once, choice is 1 and
    // this line logs Deactivation.
    CommonLogger.log(CommonLogger.LogLevel.INFO, "default selected action is: " + OPTIONS.values()[choice].name());

    choice = this.consoleUtils.createChoiceListAndGetValue(
        Messages.getFormatted("introductionConsolePanel.prompt"), actionChoice, choice);
    CommonLogger.log(CommonLogger.LogLevel.INFO, "selected action is: " + OPTIONS.values()[choice].name());
    // refresh $AMPED_ACTION$
    VariableManagerProxy.getInstance().setVar("$AMPED_ACTION$", OPTIONS.values()[choice].name());
  }
}
