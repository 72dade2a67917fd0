package com.ibm.ds.ia.install.productSpecific.activationTool.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

public class JarFileHandler {

	final int BUFFER = 2048;

	boolean debug = false;

	/**
	 * @return Returns the debug.
	 */
	public boolean isDebug() {
		return debug;
	}

	/**
	 * @param debug
	 *            The debug to set.
	 */
	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public boolean checkFileInJar(String jarFile,String fileName){
		JarInputStream jin=null;

		try{
			jin=new JarInputStream(
					new FileInputStream(
									new File(jarFile)
											));
			JarEntry jen=null;
			while ((jen=jin.getNextJarEntry())!=null){
				System.out.println(jarFile+"..->"+jen.getName());
				if(jen.getName().equals(fileName))
					return true;
				jin.closeEntry();
			}

		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
			jin.close();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return false;
	}
	
	public void logMessage(String message) {

		if (debug) {
			System.out.println(message);
		}
	}

	/**
	 * Extract a jar File in a temp dir
	 * 
	 * @param jarFile
	 * @return the temp dir, or null if it could not be created
	 */
	public File extract(String jarFile) {

		// Picks a random folder "dir0".."dir8191" under the user home, retrying while the name is
		// taken.
		int MAX_RANDOM=8192;
		Random r = new Random();
		File tempDir = new File(System.getProperty("user.home"), "dir"
				+ String.valueOf(r.nextInt(MAX_RANDOM)));

		while (tempDir.exists()) {
			tempDir = new File(System.getProperty("user.home"), "dir"+ String.valueOf(r.nextInt(MAX_RANDOM)));
		}
		// Returns null if the folder cannot be made; callers that go on to list it will throw.
		if (!tempDir.mkdir()){
			return null;
		}
		JarInputStream jin = null;
		int count0 = 0;
		try {
			jin = new JarInputStream(new FileInputStream(new File(jarFile)));
			// JarInputStream takes the manifest out of the entry stream, so it is written back by
			// hand to keep it in the extracted copy.
			Manifest manifest = jin.getManifest();
			if (manifest != null) {
				File manifestFile = new File(tempDir, "META-INF");
				manifestFile = new File(manifestFile, "MANIFEST.MF");
				if (!manifestFile.getParentFile().exists()) {
					manifestFile.getParentFile().mkdirs();
				}
				manifestFile.createNewFile();
				FileOutputStream manifestos = new FileOutputStream(manifestFile);
				manifest.write(manifestos);
				manifestos.close();
			}
			JarEntry jen = null;

			while ((jen = jin.getNextJarEntry()) != null) {
				// Entries whose canonical path falls outside tempDir, such as "../x", are skipped
				// instead of written.
				File entryFile = resolveEntry(tempDir, jen.getName());
				if (entryFile == null) {
					logMessage("Skipping entry outside the extract dir: "
							+ jen.getName());
					continue;
				}
				if (jen.isDirectory()) {
					File file = entryFile;
					if (!file.mkdir()){
						logMessage("Failed to create a dir"
								+ file.getAbsolutePath());
						continue;
					}else{
						logMessage("create a dir"+file.getAbsolutePath());
						continue;
					}
				}

				File file = entryFile;
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}
				byte[] data = new byte[BUFFER];

				logMessage("Extracting... " + jen.getName());

				FileOutputStream fos = new FileOutputStream(file);
				BufferedOutputStream dest = new BufferedOutputStream(fos,
						BUFFER);
				// Reading from the entry stream returns -1 at the end of the current entry, not at
				// the end of the jar.
				while ((count0 = jin.read(data, 0, BUFFER)) != -1) {
					dest.write(data, 0, count0);
				}
				// close the output streams
				dest.flush();
				dest.close();

				// read next entry
				jin.closeEntry();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (jin != null)
					jin.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return tempDir;
	}

	private File resolveEntry(File baseDir, String name) throws IOException {
		File file = new File(baseDir, name);
		String base = baseDir.getCanonicalPath();
		String path = file.getCanonicalPath();
		// Appending the separator stops a sibling like "dir12" from passing as inside "dir1".
		if (!path.equals(base) && !path.startsWith(base + File.separator)) {
			return null;
		}
		return file;
	}

	public void put(JarOutputStream out, String files)
	{
	}
	
	public void put(JarOutputStream out, File file, String base)
			throws IOException {
		// Adds a missing trailing slash; a base of "" stays empty, so top-level entries have
		// no leading slash.
		if (base.length() != 0 && base.charAt(base.length() - 1) != '/')
			base = base.length() == 0 ? "" : base + "/";
		if (file.isDirectory()) {
			File[] list = file.listFiles();
			base = base + file.getName() + '/';
			// The directory entry is written before its children, with a trailing slash as jar
			// directory names need.
			out.putNextEntry(new JarEntry(base));
			for (int i = 0; i < list.length; i++) {
				put(out, list[i], base);
			}
		} else { // a file
			int count0 = 0;
			out.putNextEntry(new JarEntry(base + file.getName()));
			FileInputStream fin = null;
			try {
				fin = new FileInputStream(file);
				byte[] data = new byte[BUFFER];

				while ((count0 = fin.read(data, 0, BUFFER)) != -1) {
					out.write(data, 0, count0);
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			} finally {
				if (fin != null)
					fin.close();

			}
		}
	}

	/**
	 * Remove a file, then remove its parent dirs one by one as long as
	 * they can be deleted.
	 * 
	 * @param file,
	 *            which will be deleted.
	 */
	public void rmFile(File file) {
		if (file == null)
			return;
		// Removes the file and then each parent that becomes empty; the loop ends at the first
		// delete that fails, normally a non-empty folder.
		while (file.delete()) {
			logMessage("Remove file:" + file.getAbsolutePath());
			file = file.getParentFile();
		}
	}

	/**
	 * Remove files in a jar file.
	 * 
	 * @param jarFile,
	 *            the name of the jar file.
	 * @param files[],
	 *            the names of files which will be deleted from the jar file.
	 */
	public void removeJarFiles(String jarFile, String[] files) {
		// The jar is rebuilt: extracted, changed on disk, written again from the temp folder to a
		// new jar, which replaces the original once it is complete.
		File tempDir = extract(jarFile);
		File file = new File(jarFile);
		File rebuilt = new File(jarFile + ".new");
		int i = 0;
		for (i = 0; i < files.length; i++) {
			// Names are relative to the jar root, as they appear in the jar.
			File rmFile = new File(tempDir, files[i]);
			rmFile(rmFile);
		}
		JarOutputStream out = null;
		try {
			out = new JarOutputStream(new FileOutputStream(rebuilt));
			File[] subfiles = tempDir.listFiles();
			// Each top-level item goes in with an empty base, so the entry paths match the
			// original jar's.
			for (i = 0; i < subfiles.length; i++) {
				put(out, subfiles[i], "");
			}
			out.close();
			file.delete();
			rebuilt.renameTo(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// out is null if opening the jar failed; the resulting exception is caught and
				// printed.
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		// When rebuilding failed, the original jar is left as it was.
		rebuilt.delete();
		FileHelper.deleteDirectory(tempDir);
		}
	}

	/**
	 * Add files to a directory of a jar file.
	 * 
	 * @param jarFile,
	 *            the name of the jar file.
	 * @param files[],
	 *            the names of files which will be added to the jar file.
	 * @param dirs[],
	 *            the dirs where the files will be added.
	 */
	public void addJarFiles(String jarFile, String[] files, String[] dirs) {
		File tempDir = extract(jarFile);
		File file = new File(jarFile);
		File rebuilt = new File(jarFile + ".new");
		int i = 0;
		JarOutputStream out = null;
		try {
			out = new JarOutputStream(new FileOutputStream(rebuilt));
			File[] subfiles = tempDir.listFiles();
			for (i = 0; i < subfiles.length; i++) {
				put(out, subfiles[i], "");
			}
			// dirs[i] is the jar folder for files[i]; both arrays must be the same length. A
			// directory is added with its own name under that folder.
			for (i = 0; i < files.length; i++) {
				File addFile = new File(files[i]);
				put(out, addFile, dirs[i]);
			}
			out.close();
			file.delete();
			rebuilt.renameTo(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		rebuilt.delete();
		FileHelper.deleteDirectory(tempDir);

		}
	}

	public static void main(String args[]) {
//test code
		JarFileHandler jarFileHandler = new JarFileHandler();
		jarFileHandler.extract("C:\\workspace\\temp\\Pek.jar");
	}

}
