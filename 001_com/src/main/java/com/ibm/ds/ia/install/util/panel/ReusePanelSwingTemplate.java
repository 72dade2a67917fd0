/*
 * Builds a Swing panel where the user chooses between a new instance and one of a list of existing
 * copies, and keeps the shared data helper and the subject's Next button in step with that choice.
 * setupUI lays components out top to bottom in a GridBagLayout through one shared
 * GridBagConstraints that each add step changes in turn. It then preselects the existing-copy
 * button when any copy has AVAILABLE status, otherwise the new-instance button. Radio actions,
 * list selection, panelIsDisplayed and exiting each match the selected name against
 * helper.getCopyInfos() and record the matching CopyInfo as the chosen copy; Next is disabled
 * whenever that copy's status is not AVAILABLE.
 */
package com.ibm.ds.ia.install.util.panel;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 *         Generic UI panel for choosing between a new instance and an
 *         existing copy. Subclasses supply the texts and mnemonics and may
 *         customize the protected components.
 * 
 */
public abstract class ReusePanelSwingTemplate extends SwingPanel implements
		Observer, ActionListener, ListSelectionListener {

	private static final long serialVersionUID = 1L;

	////////// Below features can be changed if necessary //////////
	protected JTextArea instruction;
	protected JTextArea selInstanceInstruction;
	protected JRadioButton newButton;
	protected JRadioButton existingButton;
	protected JList instanceList;
	protected ButtonGroup bgrp;
	protected JTextArea ver;
	protected JTextArea loc;
	protected JTextArea status;

	protected JLabel verLabel;
	protected JLabel locLabel;
	protected JLabel statusLabel;
	/**
	 * Shared by every layout step: each step sets only some fields, so later components inherit
	 * the fill, insets and gridwidth left by earlier ones unless reset.
	 */
	protected GridBagConstraints gbc;
	////////// Above features can be changed if necessary //////////

	protected ReusePanelDataTemplate helper;
	protected ReusePanelSubjectTemplate subject;
	/**
	 * False until the existing button is first clicked; that first click selects list index 0, and
	 * later clicks look up whatever is currently selected.
	 */
	private boolean anyItemSelected = false;
	/**
	 * Must be set before any setJTextArea call, which is why setupUI assigns it first.
	 */
	private Font defaultFont;

	/**
	 * Only stores the collaborators; the protected components stay null until setupUI runs.
	 */
	public ReusePanelSwingTemplate(ReusePanelDataTemplate helper,
			ReusePanelSubjectTemplate subject) {
		this.helper = helper;
		this.subject = subject;
	}

	@Override
	protected void setupUI() {
		
		// Matches "windows" in any letter case anywhere in os.name, giving 11-point text there and
		// 12-point on other systems.
		if (System.getProperty("os.name").matches(".*[Ww][Ii][Nn][Dd][Oo][Ww][Ss].*")) {
			defaultFont = new Font(null, Font.PLAIN, 11);
		}else {
			defaultFont = new Font(null, Font.PLAIN, 12);
		} 
		
		this.setLayout(new GridBagLayout());
		gbc = new GridBagConstraints();
		addTopInst();
		addButtonSet();
		addSelInst();
		addJList();
		addInstanceDetails();

		// Must follow addJList, because updatePanel and the click handlers use instanceList.
		// doClick fires actionPerformed; e.g. with statuses [other, AVAILABLE] the existing button
		// is clicked, index 0 is selected, valueChanged picks the first copy and disables Next.
		if (isAnyCompitableCopyExisted()) {
			updatePanel(false);
			existingButton.doClick();
		} else {
			updatePanel(true);
			newButton.doClick();
		}
	}

	private void addTopInst() {
		instruction = setJTextArea(instruction, getTopInstruction());
		gbc.anchor = GridBagConstraints.FIRST_LINE_START;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(0, 5, 0, 0);
		// Row 0 spans the whole width with weights 100 by 10.
		add(instruction, gbc, 0, 0, 100, 10);
	}

	/**
	 * Kept as fields so addJList can disable the existing label when there are no copies.
	 */
	JLabel newlabel = null;
	JLabel existinglabel = null;

	/**
	 * Each radio button sits in a RELATIVE cell with a 20-pixel left inset and its separate label
	 * fills the rest of the row; setLabelFor routes the label's displayed mnemonic to the button.
	 */
	private void addButtonSet() {
		bgrp = new ButtonGroup();
		newButton = new JRadioButton();
		newButton.addActionListener(this);
		newlabel = new JLabel(getNewButtonLabel());
		newButton.setMnemonic(getMnemonic(true));
		newlabel.setLabelFor(newButton);
		newlabel.setDisplayedMnemonic(getMnemonic(true));
		newButton.setBackground(getBackground());
		newButton.setForeground(getForeground());
		newButton.setSelected(true);
		bgrp.add(newButton);
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.insets = new Insets(0, 20, 0, 0);
		add(newButton, gbc, 0, 1, 100, 0);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(0, 0, 0, 0);
		add(newlabel, gbc, GridBagConstraints.RELATIVE,
				GridBagConstraints.RELATIVE, 0, 10);

		existingButton = new JRadioButton();
		existingButton.addActionListener(this);
		existingButton.setBackground(getBackground());
		existingButton.setForeground(getForeground());
		bgrp.add(existingButton);
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.insets = new Insets(0, 20, 0, 0);
		add(existingButton, gbc, 0, GridBagConstraints.RELATIVE, 0, 10);
		existinglabel = new JLabel(getExistingButtonLabel());
		existinglabel.setLabelFor(existingButton);
		existinglabel.setDisplayedMnemonic(getMnemonic(false));
		existingButton.setMnemonic(getMnemonic(false));
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(0, 0, 0, 0);
		add(existinglabel, gbc, GridBagConstraints.RELATIVE,
				GridBagConstraints.RELATIVE, 0, 10);

		// Reset so the next component, the selection instruction, spans a full row.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
	}

	private void addSelInst() {
		selInstanceInstruction = setJTextArea(selInstanceInstruction,
				getInstanceSelInstruction());
		selInstanceInstruction.setEnabled(false);
		gbc.insets = new Insets(0, 5, 0, 0);
		add(selInstanceInstruction, gbc, 0, GridBagConstraints.RELATIVE, 100, 0);
	}

	@SuppressWarnings("unchecked")
	private void addJList() {
		// Null names give an empty list and disable the existing option. An empty array also gives
		// an empty list, but leaves that option enabled.
		String[] instanceNames = getInstanceNames();
		if (instanceNames == null) {
			instanceList = new JList();
			existingButton.setEnabled(false);
			existinglabel.setEnabled(false);
		} else {
			instanceList = new JList(instanceNames);
		}

		// Starts disabled; updatePanel enables it once the existing option is chosen.
		// SINGLE_SELECTION makes getSelectedValue name exactly one copy.
		instanceList.setEnabled(false);
		instanceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		instanceList.addListSelectionListener(this);

		JScrollPane listScroll = new JScrollPane(instanceList);
		listScroll.setBorder(new EtchedBorder());
		gbc.insets = new Insets(0, 5, 0, 5);
		add(listScroll, gbc, 0, GridBagConstraints.RELATIVE, 100, 30);
	}

	private void addInstanceDetails() {
		verLabel = new JLabel(getVersionLabel());
		verLabel.setFocusable(false);
		// NONE applies to the version row, so only the location and status areas, set to
		// HORIZONTAL below, stretch across.
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.insets = new Insets(0, 20, 0, 0);
		add(verLabel, gbc, 0, GridBagConstraints.RELATIVE, 0, 10);
		ver = setJTextArea(ver, "");
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		add(ver, gbc, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
				100, 10);

		locLabel = new JLabel(getLocationLabel());
		locLabel.setFocusable(false);
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.insets = new Insets(0, 20, 0, 0);
		add(locLabel, gbc, 0, GridBagConstraints.RELATIVE, 0, 10);
		loc = setJTextArea(loc, "");
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(loc, gbc, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
				100, 10);

		statusLabel = new JLabel(getStatusLabel());
		statusLabel.setFocusable(false);
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.insets = new Insets(0, 20, 0, 0);
		add(statusLabel, gbc, 0, GridBagConstraints.RELATIVE, 0, 100);
		status = setJTextArea(status, "");
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(status, gbc, GridBagConstraints.RELATIVE,
				GridBagConstraints.RELATIVE, 100, 100);
	}

	/**
	 * Switches the list, its instruction and the three detail rows together; true means a new
	 * instance, so they are greyed out.
	 */
	protected void updatePanel(boolean newInstance) {
		instanceList.setEnabled(!newInstance);
		selInstanceInstruction.setEnabled(!newInstance);

		verLabel.setEnabled(!newInstance);
		ver.setEnabled(!newInstance);

		locLabel.setEnabled(!newInstance);
		loc.setEnabled(!newInstance);

		statusLabel.setEnabled(!newInstance);
		status.setEnabled(!newInstance);
	}

	/**
	 * Uses the first character of the subclass string; an empty string throws
	 * StringIndexOutOfBoundsException.
	 */
	private char getMnemonic(boolean newORfalse) {
		return newORfalse ? getNewButtonMnmemonic().charAt(0)
				: getExistingButtonMnmemonic().charAt(0);
	}

	/**
	 * The incoming area is ignored and a new one is always built, so callers must assign the
	 * result. It is read-only, unfocusable, word-wrapped, 1 row by 25 columns, in defaultFont and
	 * the panel's colours.
	 */
	private JTextArea setJTextArea(JTextArea textArea, String text) {
		textArea = new JTextArea(text, 1, 25);
		textArea.setFont(defaultFont);
		textArea.setFocusable(false);
		textArea.setEditable(false);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setForeground(getForeground());
		textArea.setBackground(getBackground());
		return textArea;
	}

	/**
	 * GridBagLayout copies the constraints when the component is added, so reusing one object for
	 * every component is allowed.
	 */
	private void add(Component c, final GridBagConstraints gbc, int x, int y,
			int wx, int wy) {
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.weightx = wx;
		gbc.weighty = wy;
		this.add(c, gbc);
	}

	/**
	 * This method should be implemented for receiving notifications from
	 * subject.
	 */
	public abstract void update(Observable observable, Object arg);// same with
																	// one in
																	// abstract
																	// swing
																	// panel

	protected abstract String getTopInstruction();

	protected abstract String getNewButtonLabel();

	protected abstract String getNewButtonMnmemonic();

	protected abstract String getExistingButtonLabel();

	protected abstract String getExistingButtonMnmemonic();

	protected abstract String getInstanceSelInstruction();

	protected abstract String getVersionLabel();

	protected abstract String getLocationLabel();

	protected abstract String getStatusLabel();

	public void actionPerformed(ActionEvent ae) {
		// Marks a new instance, resets the chosen copy to the helper's default, clears the details
		// and enables Next.
		if (ae.getSource() == newButton) {
			helper.setNewInstance(true);
			updatePanel(helper.isNewInstance());
			helper.setChosen_copy_info(helper.getDefault_copy_info());

			ver.setText("");
			loc.setText("");
			status.setText("");
			selInstanceInstruction.setEnabled(false);
			instanceList.setEnabled(false);
			subject.enableNextButton();
		}

		else if (ae.getSource() == existingButton) {
			helper.setNewInstance(false);
			updatePanel(helper.isNewInstance());
			// On later clicks the current selection is matched by name; on the first click,
			// selecting index 0 fires valueChanged, which does the same lookup.
			if (anyItemSelected) {
				CopyInfo[] copyInfos = helper.getCopyInfos();
				for (CopyInfo copyInfo : copyInfos) {
					if (((String) instanceList.getSelectedValue())
							.equals(copyInfo.getName())) {
						helper.setChosen_copy_info(copyInfo);

						ver.setText(copyInfo.getVersion());
						loc.setText(copyInfo.getLocation());
						String statusMsg = ReusePanelDataTemplate
								.getStatusMessage(copyInfo);
						status.setText(statusMsg);

						ReusePanelDataTemplate.Status copyStatus = copyInfo
								.getStatus();
						if (!copyStatus
								.equals(ReusePanelDataTemplate.Status.AVAILABLE)) {
							subject.disableNextButton();
						} else {
							subject.enableNextButton();
						}
						anyItemSelected = true;
						return;
					}
				}
			} else {
				instanceList.setSelectedIndex(0);
				anyItemSelected = true;
			}
		}
	}

	/**
	 * JList select changed.
	 * 
	 */
	public void valueChanged(ListSelectionEvent lse) {
		JList source = (JList) lse.getSource();
		Object value = source.getSelectedValue();
		// Scrolls the list so the selected row is visible.
		instanceList.setSelectedValue(value, true);

		// A null value, for example after the selection is cleared, leaves the details and Next
		// unchanged.
		if (value != null) {
			/**
			 * value is name of instance
			 */
			CopyInfo[] copyInfos = helper.getCopyInfos();
			// The first CopyInfo with a matching name wins, so duplicate names resolve to the
			// earliest entry.
			for (CopyInfo copyInfo : copyInfos) {
				if (((String) value).equals(copyInfo.getName())) {
					helper.setChosen_copy_info(copyInfo);

					ver.setText(copyInfo.getVersion());
					loc.setText(copyInfo.getLocation());
					String statusMsg = ReusePanelDataTemplate
							.getStatusMessage(copyInfo);
					status.setText(statusMsg);

					ReusePanelDataTemplate.Status copyStatus = copyInfo
							.getStatus();
					if (!copyStatus.equals(ReusePanelDataTemplate.Status.AVAILABLE)) {
						subject.disableNextButton();
					} else {
						subject.enableNextButton();
					}
					return;
				}
			}
		}
	}

	/**
	 * Names keep the order of getCopyInfos(), so list index i corresponds to copy info i.
	 */
	protected String[] getInstanceNames() {
		CopyInfo[] infos = helper.getCopyInfos();
		if (infos == null) {
			return null;
		}

		String[] names = new String[helper.getCopyInfos().length];
		for (int i = 0; i < names.length; i++) {
			names[i] = infos[i].getName();
		}

		return names;
	}

	// ~==== Methods declared in SwingPanel ====//
	@Override
	public void exiting() {
		ButtonModel selectedButton = bgrp.getSelection();
		// The two buttons are told apart by their models' mnemonics; if both subclass mnemonics
		// share a first character, the existing choice is treated as new.
		if (selectedButton.getMnemonic() != newButton.getMnemonic()) {
			helper.setNewInstance(false);
			CopyInfo[] copyInfos = helper.getCopyInfos();
			// If no name matches, the previously chosen copy stays recorded.
			for (CopyInfo copyInfo : copyInfos) {
				if (((String) instanceList.getSelectedValue())
						.equals(copyInfo.getName())) {
					helper.setChosen_copy_info(copyInfo);
					return;
				}
			}
		} else {
			helper.setNewInstance(true);
			helper.setChosen_copy_info(helper.getDefault_copy_info());
		}

		return;
	}

	@Override
	public void panelIsDisplayed() {
		// refresh status and Next button state for the selected existing copy
		ButtonModel selectedButton = bgrp.getSelection();
		// Refreshes only the status text and the Next button; version and location are left as
		// they are.
		if (selectedButton.getMnemonic() == existingButton.getMnemonic()) {
			Object selectedValue = instanceList.getSelectedValue();
			CopyInfo[] copyInfos = helper.getCopyInfos();
			for (CopyInfo copyInfo : copyInfos) {
				if (((String) selectedValue).equals(copyInfo.getName())) {
					String statusMsg = ReusePanelDataTemplate
							.getStatusMessage(copyInfo);
					status.setText(statusMsg);

					ReusePanelDataTemplate.Status copyStatus = copyInfo
							.getStatus();
					if (!copyStatus
							.equals(ReusePanelDataTemplate.Status.AVAILABLE)) {
						subject.disableNextButton();
					} else {
						subject.enableNextButton();
					}
					return;
				}
			}
		}

	}

	// ~==== Auxiliary Methods ====//
	/**
	 * To find if there is any compatible copy existed.
	 * 
	 * @return true if there any compatible copy, otherwise false.
	 */
	private boolean isAnyCompitableCopyExisted() {
		// Returns true at the first AVAILABLE copy; null or empty info gives false. E.g. statuses
		// [other, AVAILABLE] stop at the second entry with true.
		boolean anyCompitableCopyExisted = false;

		CopyInfo[] infos = helper.getCopyInfos();
		if (infos == null || infos.length == 0) {
			return false;
		}

		for (CopyInfo info : infos) {
			ReusePanelDataTemplate.Status copyStatus = info.getStatus();
			if (copyStatus.equals(ReusePanelDataTemplate.Status.AVAILABLE)) {
				anyCompitableCopyExisted = true;
				break;
			}
		}

		return anyCompitableCopyExisted;
	}

}
