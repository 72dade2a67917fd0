/*
 * Stand-in for the installer framework's designer (com.zerog.ia.installer.InstallPiece), the host program of the DIM unit-test
 * builder, which is not rebuilt: only the members the builder calls, keeping what it sets so that
 * the designer's save (unnamed.ZeroGlg.f) writes it as a plain XML project file.
 */
package com.zerog.ia.installer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A node of the project: its settings and its children in the install tree. */
public class InstallPiece {

	/** The settings made on this piece, in the order they were made. */
	protected final Map<String, Object> settings = new LinkedHashMap<String, Object>();

	private final List<InstallPiece> installChildren = new ArrayList<InstallPiece>();

	/** The element name this piece is saved under. */
	private final String element;

	public InstallPiece() {
		element = getClass().getSimpleName();
	}

	/** A piece of a kind that has no class of its own, such as an install set or a feature. */
	public InstallPiece(String element) {
		this.element = element;
	}

	public InstallPiece set(String name, Object value) {
		settings.put(name, value);
		return this;
	}

	/** Shows a piece in the designer's tree view, which the stand-in has not; the project keeps the install tree. */
	public void addVisualChild(InstallPiece child) {
	}

	public void addVisualChild(InstallPiece child, int index) {
	}

	public void addInstallChild(InstallPiece child) {
		installChildren.add(child);
	}

	/** Writes this piece, its settings as attributes and its children inside it. */
	public void write(StringBuilder xml, String indent) {
		xml.append(indent).append('<').append(element);
		for (Map.Entry<String, Object> e : settings.entrySet()) {
			xml.append(' ').append(e.getKey()).append("=\"").append(escape(String.valueOf(e.getValue()))).append('"');
		}
		StringBuilder body = new StringBuilder();
		writeChildren(body, indent + "  ");
		if (body.length() == 0) {
			xml.append("/>\n");
			return;
		}
		xml.append(">\n").append(body).append(indent).append("</").append(element).append(">\n");
	}

	/** Writes the install children. */
	protected void writeChildren(StringBuilder xml, String indent) {
		writeAll(xml, indent, installChildren);
	}

	protected static void writeAll(StringBuilder xml, String indent, List<? extends InstallPiece> pieces) {
		for (InstallPiece piece : pieces) {
			piece.write(xml, indent);
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
