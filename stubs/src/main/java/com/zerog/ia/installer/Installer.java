/*
 * Stand-in for the installer framework's designer (com.zerog.ia.installer.Installer), the host program of the DIM unit-test
 * builder, which is not rebuilt: only the members the builder calls, keeping what it sets so that
 * the designer's save (unnamed.ZeroGlg.f) writes it as a plain XML project file.
 */
package com.zerog.ia.installer;

import com.zerog.ia.designer.build.BuildSettings;
import com.zerog.ia.installer.dim.DIMReference;
import com.zerog.ia.installer.util.InstallerInfoData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/** The installer project: its settings, its action sequences, its install tree and its DIMs. */
public class Installer extends InstallPiece {

	private final InstallerInfoData infoData = new InstallerInfoData();

	private final InstallFrameConfigurator frame = new InstallFrameConfigurator();

	private final BuildSettings buildSettings = new BuildSettings();

	private Vector preInstallActions = new Vector();

	private Vector postInstallActions = new Vector();

	private Vector preUninstallActions = new Vector();

	private Vector postUninstallActions = new Vector();

	private final List<DIMReference> dimReferences = new ArrayList<DIMReference>();

	private File projectFile;

	/** Reads the designer's key information; the stand-in reads no key and sets up nothing. */
	public static void getKeyInfo(boolean reload) {
	}

	public InstallerInfoData getInstallerInfoData() {
		return infoData;
	}

	public InstallFrameConfigurator getInstallFrameConfigurator() {
		return frame;
	}

	public BuildSettings getBuildSettings() {
		return buildSettings;
	}

	public void setProjectFile(File file) {
		projectFile = file;
	}

	public File getProjectFile() {
		return projectFile;
	}

	public void setSupportsSwingUI(boolean value) {
		set("swingUI", value);
	}

	public void setSupportsAWTUI(boolean value) {
		set("awtUI", value);
	}

	public void setSupportsConsoleUI(boolean value) {
		set("consoleUI", value);
	}

	public void setSupportsSilentUI(boolean value) {
		set("silentUI", value);
	}

	public void setPreferredGUIMode(int mode) {
		set("preferredGUIMode", mode);
	}

	public void setInstallProgressLabelIndex(int index) {
		set("installProgressLabelIndex", index);
	}

	public Vector getPreInstallActions() {
		return preInstallActions;
	}

	public Vector getPostInstallActions() {
		return postInstallActions;
	}

	public Vector getPreUninstallActions() {
		return preUninstallActions;
	}

	public void setPreUninstallActions(Vector actions) {
		preUninstallActions = actions;
	}

	public Vector getPostUninstallActions() {
		return postUninstallActions;
	}

	public void setPostUninstallActions(Vector actions) {
		postUninstallActions = actions;
	}

	public void addDIMReference(DIMReference dim) {
		dimReferences.add(dim);
		dim.setInstaller(this);
	}

	@Override
	protected void writeChildren(StringBuilder xml, String indent) {
		infoData.write(xml, indent);
		frame.write(xml, indent);
		writeSection(xml, indent, "preInstallActions", preInstallActions);
		writeSection(xml, indent, "postInstallActions", postInstallActions);
		xml.append(indent).append("<installTree>\n");
		super.writeChildren(xml, indent + "  ");
		xml.append(indent).append("</installTree>\n");
		writeSection(xml, indent, "preUninstallActions", preUninstallActions);
		writeSection(xml, indent, "postUninstallActions", postUninstallActions);
		writeSection(xml, indent, "dimReferences", dimReferences);
		buildSettings.write(xml, indent);
	}

	private static void writeSection(StringBuilder xml, String indent, String name, List pieces) {
		xml.append(indent).append('<').append(name).append(">\n");
		writeAll(xml, indent + "  ", pieces);
		xml.append(indent).append("</").append(name).append(">\n");
	}
}
