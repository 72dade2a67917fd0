/*
 * Prints the finish text held in the $FINISH_DESPLAY$ variable, waits for the user at the continue
 * prompt, and then logs that the install finished.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.plugin.panel.finishConsole;

import com.ibm.ds.ia.install.util.CommonLogger;
import com.ibm.ds.ia.install.util.Messages;
import com.ibm.ds.ia.install.util.panel.consoleMode.AbstractConsoleAction;
import com.ibm.ds.ia.install.util.variable.VariableManagerProxy;
import com.zerog.ia.api.pub.PreviousRequestException;

public class FinishConsole extends AbstractConsoleAction {

  @Override
  public void executeConsoleAction() throws PreviousRequestException {
    consoleUtils
        .wprintln(VariableManagerProxy.getInstance().getVar("$FINISH_DESPLAY$"));
    consoleUtils.wprintln(" ");
    consoleUtils.enterToContinue(Messages.getFormatted("finshConsolePanel.prompt"));
    // Comes after the prompt, so it is written only once enterToContinue returns.
    CommonLogger.log(CommonLogger.ILogLevel.INFO, "Install finish.");
  }
}
