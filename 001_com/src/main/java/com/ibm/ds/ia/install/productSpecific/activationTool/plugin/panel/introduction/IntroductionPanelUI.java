/*
 * Swing view for the introduction step. It shows a bordered description naming the product from
 * $PQ_PRODUCT_NAME$, a prompt, and three mutually exclusive radio buttons for activate, deactivate
 * and list. The constructor only sets the button labels, and initlizeUI builds the layout, with
 * the text block first and the action block second. On exiting, the selected button becomes an
 * OPTIONS name stored on the shared IntroductionPanel, where the core panel reads it.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.plugin.panel.introduction;

import com.ibm.ds.ia.install.productSpecific.activationTool.util.panel.ui.BaseStylePanel;
import com.ibm.ds.ia.install.productSpecific.activationTool.util.panel.ui.DisplayTextArea;
import com.ibm.ds.ia.install.productSpecific.activationTool.util.panel.ui.LineByLineStylePanel;
import com.ibm.ds.ia.install.util.Messages;
import com.ibm.ds.ia.install.util.variable.VariableManagerProxy;

import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

public class IntroductionPanelUI extends BaseStylePanel {
  private static final long serialVersionUID = 1L;
  private IntroductionPanel helper;

  // action panel buttons
  private JRadioButton _activateButton = new JRadioButton();
  private JRadioButton _deActivateButton = new JRadioButton();
  private JRadioButton _listFeatureButton = new JRadioButton();

  /**
   * introduction panel constructor
   */
  public IntroductionPanelUI(IntroductionPanel introductionPanel) {
    this.helper = introductionPanel;

    // refresh title for each option button:
    this._activateButton.setText(Messages.getFormatted("introductionPanel.activateRadio.title"));
    this._deActivateButton
        .setText(Messages.getFormatted("introductionPanel.deactivateRadio.title"));
    this._listFeatureButton.setText(Messages.getFormatted("introductionPanel.listRadio.title"));
  }

  /**
   * Builds the description block: the text area sits in its own line-by-line panel, which gets an
   * etched border and is then added to this panel.
   */
  private void introductionTxtUI() {
    LineByLineStylePanel inTxtPanel = this.createLineByLineStylePanel();

    JTextArea introTxt = new DisplayTextArea();
    inTxtPanel.setBorder(BorderFactory.createEtchedBorder());

    // A null font name leaves the family to AWT's default, so only the plain style and 13-point
    // size are fixed.
    Font txtFont = new Font(null, Font.PLAIN, 13);
    introTxt.setFont(txtFont);
    introTxt
        .setText(Messages.getFormatted("introductionPanel.desc",
            new String[] {VariableManagerProxy.getInstance()
                .getVar("$PQ_PRODUCT_NAME$")}));

    inTxtPanel.addGridBagComp(introTxt, 5, 5, 10, 5);

    // Add the sub text panel to the panel
    this.addGridBagComp(inTxtPanel, 5, 5, 30, 5);
  }

  /**
   * Builds the prompt and the radio buttons, and the buttons go into a grid of three rows and one
   * column, so each button takes its own row.
   */
  private void initActionUI() {
    // Initialize the action panel UI.
    JPanel actionPanel = new JPanel();
    // Copies this panel's colors so the nested panel and the buttons match the surrounding
    // background.
    actionPanel.setBackground(this.getBackground());
    actionPanel.setForeground(this.getForeground());
    actionPanel.setLayout(new GridLayout(3, 1));

    // Initialize the prompt panel
    LineByLineStylePanel promptPanel = this.createLineByLineStylePanel();
    promptPanel.setBackground(this.getBackground());
    promptPanel.setForeground(this.getForeground());
    JTextArea promptTxt = new DisplayTextArea();
    Font txtFont = new Font(null, Font.PLAIN, 13);
    promptTxt.setFont(txtFont);
    promptTxt.setText(Messages.getFormatted("introductionPanel.options.prompt"));

    promptPanel.addGridBagComp(promptTxt, 5, 0, 0, 5);
    this.addGridBagComp(promptPanel, 5, 0, 5, 5);

    // Add the sub action panel to the panel
    ButtonGroup actionGroup = new ButtonGroup();
    // Activate starts selected. The ButtonGroup allows only one selection at a time, so clicking
    // another button clears it.
    this._activateButton.setSelected(true);

    AbstractButton[] buttons = {this._activateButton, this._deActivateButton, this._listFeatureButton};

    // Each button is added both to the group, which keeps the selection exclusive, and to the
    // panel, which displays it.
    for (int i = 0; i < buttons.length; i++) {
      buttons[i].setBackground(this.getBackground());
      buttons[i].setForeground(this.getForeground());

      actionGroup.add(buttons[i]);
      actionPanel.add(buttons[i]);
    }

    this.addGridBagComp(actionPanel, true);

  }

  @Override
  public void initlizeUI() {
    // Add the introduction text panel to the panel
    this.introductionTxtUI();
    // Add the action selecting panel to the panel
    this.initActionUI();
  }

  /**
   * Checks each button on its own. Because the group allows only one selection, at most one branch
   * runs, and if none is selected the option stored earlier stays.
   */
  @Override
  protected void exiting() {
    if (_activateButton.isSelected()) {
      helper.setSelectedOption(IntroductionPanel.OPTIONS.Activation.toString());
    }
    if (_deActivateButton.isSelected()) {
      helper.setSelectedOption(IntroductionPanel.OPTIONS.Deactivation.toString());
    }
    if (_listFeatureButton.isSelected()) {
      helper.setSelectedOption(IntroductionPanel.OPTIONS.List.toString());
    }
  }
}
