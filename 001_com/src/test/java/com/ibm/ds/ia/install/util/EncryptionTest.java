/*
 * Checks password encryption round trips and the encryptor and response-file recorder that
 * AbstractProductRelatedUtilitiesFactory supplies for a product. The factory keeps a current
 * product set by reset, so each test calls reset before getInstance. OPM gets its own rules and
 * "unknown" gets the common encryptor. The recorder test also swaps the shared VariableManager and
 * sets the responseFile property, and restores both in finally so that later tests see the
 * originals.
 */
package com.ibm.ds.ia.install.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.ds.ia.install.util.productRelated.AbstractProductRelatedUtilitiesFactory;
import com.ibm.ds.ia.install.util.productRelated.EncyptData;
import com.ibm.ds.ia.install.util.productRelated.IEnCryptor;
import com.ibm.ds.ia.install.util.ut.VariableManagerHelper;
import com.ibm.ds.ia.install.util.variable.VariableManager;
import com.ibm.ds.ia.install.util.variable.VariableManagerProxy;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Password encryption and the per-product encryptors and response-file recorders. */
public class EncryptionTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void anEncryptedPasswordDecryptsToItselfAndIsSeenAsEncrypted() throws Exception {
		// The ciphertext must differ from the input and decrypt back to it.
		String encrypted = EncryptionUtil.encrypt("passw0rd");
		assertNotEquals("passw0rd", encrypted);
		assertEquals("passw0rd", EncryptionUtil.decrypt(encrypted));
		AbstractProductRelatedUtilitiesFactory.reset("OPM");
		IEnCryptor opm = AbstractProductRelatedUtilitiesFactory.getInstance().createEnCrypt();
		EncyptData data = new EncyptData();
		data.setPsswd(encrypted);
		// The OPM encryptor judges the stored value itself: an encrypted value counts as
		// encrypted, plain text does not, and only the password variable is named for the response
		// file.
		data.setIA_VAR_PSSWD("$DB_PASSWORD$");
		assertTrue(opm.isPasswordEncypted(data));
		data.setPsswd("passw0rd");
		assertFalse(opm.isPasswordEncypted(data));
		assertArrayEquals(new String[] {"$DB_PASSWORD$"}, opm.getVar4RspFile(data));
	}

	@Test
	public void otherProductsUseTheCommonEncryptorWithItsFlag() throws Exception {
		// The common encryptor relies on the flag instead: with psswdFlag "true" the password
		// counts as encrypted even though no password is set, and both the password and flag
		// variable names are listed.
		AbstractProductRelatedUtilitiesFactory.reset("unknown");
		IEnCryptor common = AbstractProductRelatedUtilitiesFactory.getInstance().createEnCrypt();
		assertEquals("secret", common.decrypt(common.encrypt("secret")));
		EncyptData data = new EncyptData();
		data.setIA_VAR_PSSWD("$PW$");
		data.setIA_VAR_PSSWD_FLAG("$PW_ENCRYPTED$");
		data.setPsswdFlag("true");
		assertTrue(common.isPasswordEncypted(data));
		assertArrayEquals(new String[] {"$PW$", "$PW_ENCRYPTED$"}, common.getVar4RspFile(data));
	}

	@Test
	public void opmRecordsEachVariableInTheResponseFile() throws Exception {
		File rsp = new File(tmp.getRoot(), "opm.properties");
		// The recorder writes to the file named by this property.
		System.setProperty("responseFile", rsp.getPath());
		VariableManager saved = VariableManagerProxy.getInstance();
		try {
			Map<String, String> vars = new HashMap<String, String>();
			vars.put("$DB_USER$", "db2inst1");
			vars.put("$PORT$", "50000");
			// A mock manager answers $DB_USER$ and $PORT$, and the recorder must resolve both.
			VariableManagerProxy.getInstance(VariableManagerHelper.getMockVariableManager(vars, null));
			AbstractProductRelatedUtilitiesFactory.reset("opm");
			// A name given with dollars is stored as given, while "PORT" still finds $PORT$ but is
			// stored as PORT.
			AbstractProductRelatedUtilitiesFactory.getInstance().createResponseFileRecorder()
					.record(new String[] {"$DB_USER$", "PORT"}, "Database");
		} finally {
			VariableManagerProxy.getInstance(saved);
			System.clearProperty("responseFile");
		}
		Properties recorded = new Properties();
		try (FileInputStream in = new FileInputStream(rsp)) {
			recorded.load(in);
		}
		assertEquals("db2inst1", recorded.getProperty("$DB_USER$"));
		assertEquals("50000", recorded.getProperty("PORT"));
	}
}
