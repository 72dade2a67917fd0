/*
 * Stand-in for the installer framework's designer (com.installshield.dim.factory.DimParseException), the host program of the DIM unit-test
 * builder, which is not rebuilt: only the members the builder calls, keeping what it sets so that
 * the designer's save (unnamed.ZeroGlg.f) writes it as a plain XML project file.
 */
package com.installshield.dim.factory;

/** A DIM file that cannot be read. */
public class DimParseException extends Exception {

	private static final long serialVersionUID = 1L;

	public DimParseException(String message, Throwable cause) {
		super(message, cause);
	}
}
