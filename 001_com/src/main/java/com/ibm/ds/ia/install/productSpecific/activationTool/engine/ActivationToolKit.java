/*
 * Unpacks an activation kit zip into a fresh directory under the system temp folder and keeps the
 * first .lum file found at its top level. The constructor calls extract, which deletes any
 * existing directory with the same timestamped name, recreates it and writes each zip entry under
 * it, skipping entries whose canonical path falls outside it. The chosen .lum file is then exposed
 * through getLumFile.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.engine;

import com.ibm.ds.ia.install.productSpecific.activationTool.util.FileHelper;
import com.ibm.ds.ia.install.util.CommonLogger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ActivationToolKit {
	/**
	 * Computed once when the class loads, to the minute (yyMMddHHmm), so every kit extracted in
	 * the same JVM uses the same directory name.
	 */
	private static final String TIMESTAMP = getTimeStamp();
	private static final String TMP_LOG_PATH = System.getProperty("java.io.tmpdir") + File.separator + "at/";
	private File _location;
	private File _lumFile;

	public File getLumFile() {
		return _lumFile;
	}

	public ActivationToolKit(File toolKit) {
		this._location = extract(toolKit);
		// Only the top level of the extraction directory is searched. listFiles guarantees no
		// order, so with several .lum files it is not defined which one is kept, and with none,
		// files[0] throws.
		File[] files = this._location.listFiles(new FileFilter() {
			public boolean accept(File pathname) {
				return pathname.getName().endsWith(".lum");
			}
		});
		_lumFile = files[0];
	}

	private static String getTimeStamp() {
		SimpleDateFormat fmt = new SimpleDateFormat("yyMMddHHmm");
		return fmt.format(new Date());
	}

	private File extract(File zipFile) {
		int BUFFER = 2048;
		File tempDir = new File(TMP_LOG_PATH, "profile_" + TIMESTAMP);
		// A previous extraction in this JVM is removed with its files.
		while (tempDir.exists()) {
			FileHelper.deleteDirectory(tempDir);
		}
		if (!tempDir.mkdirs()) {
			return null;
		}

		ZipInputStream jin = null;
		int count0 = 0;
		try {
			jin = new ZipInputStream(new FileInputStream(zipFile));
			ZipEntry jen = null;
			while ((jen = jin.getNextEntry()) != null) {
				CommonLogger.log(CommonLogger.LogLevel.DEBUG, jen.getName() + ":" + count0++);
				if (jen.isDirectory()) {
					// Absolute directory entry names are kept as they are and relative ones are
					// resolved against tempDir; either way they must still pass isWithin.
					File file = new File(jen.getName());
					if (!file.isAbsolute()) {
						file = new File(tempDir, file.getPath());
					}
					if (!isWithin(tempDir, file)) {
						CommonLogger.log(CommonLogger.LogLevel.ERROR, "Skipping entry outside the extraction dir: " + jen.getName());
						continue;
					}
					// mkdir creates only the last level, so a directory whose parent does not
					// exist yet is logged and skipped; file entries create their own parents with
					// mkdirs.
					if (!file.mkdir()) {
						CommonLogger.log(CommonLogger.LogLevel.ERROR, "Failed to create a dir" + file.getAbsolutePath());
						continue;
					}
					CommonLogger.log(CommonLogger.LogLevel.DEBUG, "create dir:" + file.getAbsolutePath());
				} else {
					File file = new File(tempDir, jen.getName());
					if (!isWithin(tempDir, file)) {
						CommonLogger.log(CommonLogger.LogLevel.ERROR, "Skipping entry outside the extraction dir: " + jen.getName());
						continue;
					}
					if (!file.getParentFile().exists()) {
						file.getParentFile().mkdirs();
					}
					byte[] data = new byte[BUFFER];
					System.out.println("Extracting... " + jen.getName());

					FileOutputStream fos = new FileOutputStream(file);
					BufferedOutputStream dest = new BufferedOutputStream(fos, BUFFER);
					int count = 0;
					// Copies the current entry through the 2048-byte buffer until read returns -1
					// at the entry's end.
					while ((count = jin.read(data, 0, BUFFER)) != -1) {
						dest.write(data, 0, count);
					}
					dest.flush();
					dest.close();
					jin.closeEntry();
				}
			}
		} catch (Exception e) {
			CommonLogger.log(CommonLogger.LogLevel.ERROR, "found errors when extract zip file:", e);
		} finally {
			try {
				jin.close();
			} catch (IOException e) {
				CommonLogger.log(CommonLogger.LogLevel.ERROR, "found errors when extract zip file:", e);
			}
		}
		return tempDir;
	}

	/**
	 * Compares canonical paths, so .. segments and symbolic links are resolved first; an entry
	 * ../x under tempDir resolves outside it and yields false. Appending the separator keeps a
	 * sibling such as profile_Xa from matching profile_X.
	 */
	private static boolean isWithin(File baseDir, File file) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		return filePath.equals(basePath) || filePath.startsWith(basePath + File.separator);
	}

}
