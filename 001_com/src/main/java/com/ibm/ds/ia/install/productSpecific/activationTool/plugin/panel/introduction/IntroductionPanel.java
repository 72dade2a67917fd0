/*
 * Holds the introduction step's chosen action as the name of an OPTIONS constant. The step's Swing
 * view writes it when the user leaves, and its core panel reads it to set the shared variables.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.plugin.panel.introduction;

import com.ibm.ds.ia.install.util.Messages;
import com.ibm.ds.ia.install.util.panel.PanelSubject;

public class IntroductionPanel extends PanelSubject {
  /*
   * All option selections on the panel.
   */
  public enum OPTIONS {
    Activation,
    Deactivation,
    List
  }

  /**
   * Null until setSelectedOption is called, which the view does in exiting.
   */
  private String _selectedOption;

  @Override
  protected void initial() {
    /*
     * init the core panel and swing panel instances.
     */
    setCorePanel(new IntroductionCorePanel(this));
    setSwingPanel(new IntroductionPanelUI(this));
  }

  public String getSelectedOption() {
    return this._selectedOption;
  }

  public void setSelectedOption(String option) {
    this._selectedOption = option;
  }

  @Override
  public String getTitle() {
    return Messages.getFormatted("activationTool.introduction");
  }

}
