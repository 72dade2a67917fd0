/*
 * Core logic behind the introduction panel. When the user moves on, it reads the option name
 * stored on the owning IntroductionPanel and turns it into shared variables. The raw name goes to
 * $AMPED_ACTION$ and a localized action label goes to $I18N_AMPED_ACTION$. Activation and
 * Deactivation also set a localized completion message in $INSTALL_FINISH$. Setup and going back
 * always succeed, and observer updates are ignored.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.plugin.panel.introduction;

import com.ibm.ds.ia.install.util.CommonLogger;
import com.ibm.ds.ia.install.util.Messages;
import com.ibm.ds.ia.install.util.panel.CorePanel;
import com.ibm.ds.ia.install.util.variable.VariableManagerProxy;

import java.util.Observable;
import java.util.Observer;

public class IntroductionCorePanel implements CorePanel, Observer, CommonLogger.ILogLevel {

  private IntroductionPanel helper;

  public IntroductionCorePanel(IntroductionPanel introductionPanel) {
    this.helper = introductionPanel;
  }

  public boolean initial() {
    return true;
  }

  public boolean okToContinue() {
    String action = this.helper.getSelectedOption();
    CommonLogger.log(INFO, "selected action:" + action);

    VariableManagerProxy.getInstance().setVar("$AMPED_ACTION$", action);

    // Stays empty if the option matches none of the three names, for example when none was stored,
    // because equals on null returns false.
    String i18NAction = "";
    if (IntroductionPanel.OPTIONS.Activation.toString().equals(action)) {
      i18NAction = Messages.getFormatted("activationTool.activate");
      VariableManagerProxy.getInstance().setVar("$INSTALL_FINISH$",
          Messages.getFormatted("installCompletePanel.activation"));
    } else if (IntroductionPanel.OPTIONS.Deactivation.toString().equals(action)) {
      i18NAction = Messages.getFormatted("activationTool.deactivate");
      VariableManagerProxy.getInstance().setVar("$INSTALL_FINISH$",
          Messages.getFormatted("installCompletePanel.deactivation"));
    } else if (IntroductionPanel.OPTIONS.List.toString().equals(action)) {
      i18NAction = Messages.getFormatted("activationTool.list");
    }
    VariableManagerProxy.getInstance().setVar("$I18N_AMPED_ACTION$", i18NAction);

    return true;
  }

  public boolean okToGoPrevious() {
    return true;
  }

  public void update(Observable o, Object arg) {
  }

}
