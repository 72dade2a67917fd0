/*
 * Stand-in for the installer framework's designer (the designer's start-up, unnamed.ZeroGd), the host program of the DIM unit-test
 * builder, which is not rebuilt: only the members the builder calls, keeping what it sets so that
 * the designer's save (unnamed.ZeroGlg.f) writes it as a plain XML project file.
 */
package unnamed;

/** The designer's start-up; the stand-in has nothing to set up. */
public class ZeroGd {

	public static void c(boolean designTime) {
	}
}
