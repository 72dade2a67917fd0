/*
 * Stand-in for the installer framework's designer (the DIM reader, unnamed.ZeroGqq), the host program of the DIM unit-test
 * builder, which is not rebuilt: only the members the builder calls, keeping what it sets so that
 * the designer's save (unnamed.ZeroGlg.f) writes it as a plain XML project file.
 */
package unnamed;

import com.installshield.dim.factory.DimParseException;
import com.zerog.ia.installer.dim.DIMReference;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/** Reads a DIM file: an XML document whose root names the DIM. */
public class ZeroGqq {

	public static DIMReference a(String path) throws DimParseException {
		Element root;
		try {
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path)).getDocumentElement();
		} catch (Exception e) {
			throw new DimParseException("Cannot read DIM file " + path, e);
		}
		String name = root.getAttribute("name");
		if (name.trim().isEmpty()) {
			throw new DimParseException("The DIM file " + path + " names no DIM", null);
		}
		return new DIMReference(name, path);
	}
}
