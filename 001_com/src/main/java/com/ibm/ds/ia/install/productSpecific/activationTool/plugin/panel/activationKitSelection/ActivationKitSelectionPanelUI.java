/*
 * Builds the Swing view of the activation-kit step: a wrapped description, a text field prefilled
 * from $PQ_PRODUCT_ACT_KIT_NAME$, and a button opening a file chooser limited to directories and
 * .jar files. A chosen file's absolute path goes into the field, and exiting copies the field's
 * text into the owning panel, where the core panel later reads it.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.plugin.panel.activationKitSelection;

import com.ibm.ds.ia.install.productSpecific.activationTool.util.panel.ui.BaseStylePanel;
import com.ibm.ds.ia.install.productSpecific.activationTool.util.panel.ui.DisplayTextArea;
import com.ibm.ds.ia.install.productSpecific.activationTool.util.panel.ui.LineByLineStylePanel;
import com.ibm.ds.ia.install.util.Messages;
import com.ibm.ds.ia.install.util.variable.VariableManagerProxy;

import java.awt.GridBagConstraints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

public class ActivationKitSelectionPanelUI extends BaseStylePanel {
	private static final long serialVersionUID = 1L;
	
	ActivationKitSelectionPanel activationKitSelectionPanel;
	
	JTextField activationKitLocation = new JTextField();

	public ActivationKitSelectionPanelUI(
			ActivationKitSelectionPanel activationKitSelectionPanel) {
		this.activationKitSelectionPanel = activationKitSelectionPanel;
	}

	/**
	 * Leaves the owning panel null, so exiting cannot be called on an instance made this way.
	 */
	public ActivationKitSelectionPanelUI() {
	}

	private void initDesc() {
		LineByLineStylePanel descTxtPanel = createLineByLineStylePanel();
		JTextArea descTxt = new DisplayTextArea();		
		descTxtPanel.setBorder(BorderFactory.createEtchedBorder());
		descTxt.setText(Messages
				.getFormatted("activationKitSelectionPanel.desc"));

		descTxt.setLineWrap(true);
		descTxt.setWrapStyleWord(true);
		descTxtPanel.addGridBagComp(descTxt, 5, 5, 60, 5);
		addGridBagComp(descTxtPanel);

		
	}
	
	JButton chooseButton = null;

	private void initLicenseLocation() {
		activationKitLocation.setText(VariableManagerProxy.getInstance().getVar("$PQ_PRODUCT_ACT_KIT_NAME$"));
		addGridBagComp(activationKitLocation);
		
		chooseButton = new JButton(Messages
				.getFormatted("activationKitSelectionPanel.chooseButton.title"));

		GridBagConstraints gbc = createConstraints();
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.LINE_END;
		addGridBagComp(chooseButton, gbc);
		chooseButton.addMouseListener(new MouseAdapter() {
			JFileChooser fileChooser;

			public void mouseClicked(MouseEvent e) {
				super.mouseClicked(e);

				// A new chooser is made on each click, so no earlier folder or filter carries
				// over.
				fileChooser = new JFileChooser();
				
				File akf = new File(activationKitLocation.getText());

				// Starts browsing in the folder of the current entry only when that entry names an
				// existing file or directory with a parent folder.
				if (akf.exists() && akf.getParentFile() != null
						&& akf.getParentFile().isDirectory())
					fileChooser.setCurrentDirectory(akf.getParentFile());

				FileFilter filter = new javax.swing.filechooser.FileFilter() {

					public boolean accept(File f) {
						// Directories pass so the user can still navigate into them.
						if (f.isDirectory()) {
							return true;
						}

						String name = f.getName();
						String suffix = "";
						int index = name.lastIndexOf(".");
						// index > 0 rejects names starting with a dot and index < length-1 rejects
						// a trailing dot; "Kit.JAR" gives "jar" and passes, ".jar" gives "" and
						// fails.
						if (index > 0 && index < name.length() - 1)
							suffix = f.getName().substring(index + 1)
									.toLowerCase();

						if (suffix.equals("jar")) {
							return true;
						} else {
							return false;
						}
					}

					public String getDescription() {
						return ".jar";
					}

				};

				fileChooser.addChoosableFileFilter(filter);

				int option = fileChooser.showOpenDialog(chooseButton);
				if (option == JFileChooser.APPROVE_OPTION) {
					File file = fileChooser.getSelectedFile();
					activationKitLocation.setText(file.getAbsolutePath());
					
				}

			}

		});
	}

	public void exiting() {
		// Copies the field text even when nothing was chosen, so an edited or prefilled path is
		// kept.
		activationKitSelectionPanel.setActivationKitLocation(activationKitLocation.getText());
	}

	public void initlizeUI() {
		initDesc();
		initLicenseLocation();	
	}
}
