/*
 * Prompts in console mode for the activation kit location and stores the answer in the installer
 * variable $ACTIVATION_KIT_LOCATION$. A preset kit name, read from $PQ_PRODUCT_ACT_KIT_NAME$ when
 * the object is built, is offered as the default answer.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.plugin.panel.activationKitSelectionConsole;

import com.ibm.ds.ia.install.util.CommonLogger;
import com.ibm.ds.ia.install.util.Messages;
import com.ibm.ds.ia.install.util.panel.consoleMode.AbstractConsoleAction;
import com.ibm.ds.ia.install.util.variable.VariableManagerProxy;
import com.zerog.ia.api.pub.PreviousRequestException;

public class ActivationKitSelectionConsole extends AbstractConsoleAction
{
    /**
     * Read once at construction, then overwritten by the user's answer, so running the action
     * again offers that answer as the default.
     */
    private String location = VariableManagerProxy.getInstance().getVar("$PQ_PRODUCT_ACT_KIT_NAME$");

    public ActivationKitSelectionConsole()
    {

    }

    @Override
    public void executeConsoleAction() throws PreviousRequestException
    {
        String des = Messages.getFormatted("activationKitSelectionConsolePanel.desc");
        consoleUtils.wprintln(des);
        consoleUtils.wprintln(" ");

        // A blank or all-whitespace preset counts as no default, so the plain prompt without a
        // default value is shown.
        if("".equals(location.trim()))
            location = consoleUtils.promptAndGetValue(Messages.getFormatted("activationKitSelectionConsolePanel.prompt"));
        else
            location = consoleUtils.promptAndGetValueWithDefaultValue(Messages.getFormatted("activationKitSelectionConsolePanel.promptWithDefault"), location);

        CommonLogger.log(CommonLogger.LogLevel.INFO, "activation kit location is: " + location);

        VariableManagerProxy.getInstance().setVar("$ACTIVATION_KIT_LOCATION$", location);
    }
}
