/*
 * Stand-in for the installer framework's designer (the designer's save, unnamed.ZeroGlg), the host program of the DIM unit-test
 * builder, which is not rebuilt: only the members the builder calls, keeping what it sets so that
 * the designer's save (unnamed.ZeroGlg.f) writes it as a plain XML project file.
 */
package unnamed;

import com.zerog.ia.installer.Installer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Saves a project to its project file. */
public class ZeroGlg {

	public static void f(Installer installer) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		installer.write(xml, "");
		File file = installer.getProjectFile().getAbsoluteFile();
		try {
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), xml.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
