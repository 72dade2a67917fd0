/*
 * Stand-in for the installer framework's designer (com.zerog.ia.designer.util.DesignerUtil), the host program of the DIM unit-test
 * builder, which is not rebuilt: only the members the builder calls, keeping what it sets so that
 * the designer's save (unnamed.ZeroGlg.f) writes it as a plain XML project file.
 */
package com.zerog.ia.designer.util;

import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.InstallComponent;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.ChooseInstallFolder;
import com.zerog.ia.installer.actions.InstallComplete;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.actions.InstallSummary;
import com.zerog.ia.installer.actions.InstallUninstaller;

import java.io.File;
import java.util.Vector;

/** Makes the usual pieces of a new project. */
public class DesignerUtil {

	public static Installer newEmptyInstaller(File projectFile) {
		Installer installer = new Installer();
		installer.setProjectFile(projectFile);
		return installer;
	}

	public static void setProjectInfo(Installer installer, File projectFile, String name) {
		installer.setProjectFile(projectFile);
		installer.set("name", name);
		installer.getInstallerInfoData().setProductName(name);
	}

	public static InstallPiece createTypicalInstallSet() {
		return new InstallPiece("InstallSet").set("name", "Typical");
	}

	public static InstallPiece createApplicationFeature() {
		return new InstallPiece("InstallFeature").set("name", "Application");
	}

	public static InstallComponent createCommonComponent() {
		return (InstallComponent) new InstallComponent().set("name", "Common");
	}

	public static InstallComponent createUninstallComponent() {
		return (InstallComponent) new InstallComponent().set("name", "Uninstaller");
	}

	public static FileAction createUninstallDir(Installer installer) {
		return (FileAction) new FileAction().set("destination", "$USER_INSTALL_DIR$/Uninstall");
	}

	public static InstallUninstaller createUninstallUninstallerAction(Installer installer, String productName) {
		InstallUninstaller action = new InstallUninstaller();
		action.setInstaller(installer);
		action.set("name", "Uninstall " + productName);
		return action;
	}

	public static void addChooseInstallFolderPanel(Installer installer, int index) {
		add(installer.getPreInstallActions(), new ChooseInstallFolder(), installer, index, "Choose Install Folder");
	}

	public static InstallSummary addInstallSummaryPanel(Installer installer, int index) {
		return (InstallSummary) add(installer.getPreInstallActions(), new InstallSummary(), installer, index,
				"Pre-Installation Summary");
	}

	public static void addInstallCompletePanel(Installer installer, int index) {
		add(installer.getPostInstallActions(), new InstallComplete(), installer, index, "Install Complete");
	}

	private static InstallPanelAction add(Vector actions, InstallPanelAction panel, Installer installer, int index,
			String title) {
		panel.setInstaller(installer);
		panel.setLabelIndex(index);
		panel.setTitle(title);
		actions.add(panel);
		return panel;
	}
}
