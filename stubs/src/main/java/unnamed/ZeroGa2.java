/*
 * Stand-in for the installer framework's designer (the keyring service, unnamed.ZeroGa2), the host program of the DIM unit-test
 * builder, which is not rebuilt: only the members the builder calls, keeping what it sets so that
 * the designer's save (unnamed.ZeroGlg.f) writes it as a plain XML project file.
 */
package unnamed;

/** The designer's keyring; the stand-in reads no key and grants nothing. */
public class ZeroGa2 {

	private static final ZeroGa2 INSTANCE = new ZeroGa2();

	public static ZeroGa2 a() {
		return INSTANCE;
	}

	public void c() {
	}
}
