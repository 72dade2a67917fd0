/*
 * Finds and manages the DB2 instances of one DB2 copy on Windows by running the executables in the
 * copy's BIN folder as child processes. getInstances runs db2ilist.exe and lets
 * WindowsDB2IListParser turn each output line into a DB2InstanceWinImpl held in a static set. The
 * set is copied into an array and cleared. drop and update pass the instance name as an argument,
 * while stop and start select the instance through the DB2INSTANCE variable. All four return the
 * child's exit code, or 0 when the executable is missing. getPath finds the instance directory
 * through DB2INSTPROF on first use.
 */
package com.ibm.ds.ia.install.util;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

public class DB2InstanceWinImpl extends DB2InstanceViper {

    public final String DB2IDROP;
    public final String DB2IUPDT;
    public final String DB2ILIST;
    public final String DB2STOP;
    public final String DB2START;
    
    /**
     * Filled by WindowsDB2IListParser during one getInstances call and cleared in its finally
     * block. Because it is static, calls must not overlap.
     */
    private final static Set<DB2InstanceViper> instances = new LinkedHashSet<DB2InstanceViper>(4);
    
    private DB2Set db2Set = null;

	/**
	 * Paths are resolved under the copy directory: C:\SQLLIB gives C:\SQLLIB\BIN\db2stop.exe. They
	 * are built whether or not the files exist.
	 */
	public DB2InstanceWinImpl(File db2CopyPath) {
		super(db2CopyPath);
        DB2IDROP = new File(db2CopyPath, "BIN\\db2idrop.exe").getAbsolutePath();
        DB2IUPDT = new File(db2CopyPath, "BIN\\db2iupdt.exe").getAbsolutePath();
        DB2ILIST = new File(db2CopyPath, "BIN\\db2ilist.exe").getAbsolutePath();
        DB2STOP = new File(db2CopyPath, "BIN\\db2stop.exe").getAbsolutePath();
        DB2START = new File(db2CopyPath, "BIN\\db2start.exe").getAbsolutePath();
	}

	/**
	 * Returns an empty array when the path is not a directory, BIN\db2ilist.exe is not a file, or
	 * an IOException or InterruptedException is caught and printed.
	 */
	public static DB2InstanceViper[] getInstances(String db2CopyPath) {
		DB2InstanceViper [] db2CopyInstances = new DB2InstanceWinImpl[0];
    	try {
    		File db2CopyLocation = new File(db2CopyPath);
    		if ( db2CopyLocation.isDirectory() ) {
    			File db2ilist = new File(db2CopyLocation,"BIN\\db2ilist.exe");
    			if ( db2ilist.isFile() ) {
    	            Runtime rt = Runtime.getRuntime();
    	            Process p = 
    	                rt.exec(
    	                		new String[] {db2ilist.getCanonicalPath()},
    	                		null,
    	                		db2ilist.getParentFile()
    	                );
    	            AsynchronousLineReader cmdOutputReader = 
    	                new AsynchronousLineReader(p.getInputStream());
    	            cmdOutputReader.setParser(new WindowsDB2IListParser(db2CopyLocation));
    	            Thread outReaderThread = new Thread(cmdOutputReader);
    	            outReaderThread.start();
    	            // db2ilist.exe gets at most 10 seconds before it is destroyed. The set is
    	            // copied before the finally block clears it.
    	            outReaderThread.join(10000);
    	            p.destroy();
    	            db2CopyInstances = 
    	            	instances.toArray(
    	                new DB2InstanceWinImpl[instances.size()]);
    	        }
    	        
    		}    		
    	} catch(IOException ioe) {
    		ioe.printStackTrace();
    		return db2CopyInstances;
    	} catch(InterruptedException ie) {
    		ie.printStackTrace();
    		return db2CopyInstances;
    	} finally {
    		instances.clear();
    	}
    	return db2CopyInstances;
	}
    
    @Override
    public int drop() throws IOException, InterruptedException {
        // Returns 0 without running anything when db2idrop.exe is absent. Otherwise exec(String)
        // splits the line on whitespace into the executable and the instance name.
        if(DB2IDROP==null || !(new File(DB2IDROP)).exists()) return 0;
        Runtime rt = Runtime.getRuntime();
        Process p = 
            rt.exec(
                DB2IDROP + " " +
                this.getName()
            );
        Thread stdoutSink = new Thread(new InputStreamSink(p.getInputStream()));
        Thread stderrSink = new Thread(new InputStreamSink(p.getErrorStream()));
        stdoutSink.start();
        stderrSink.start();
        p.waitFor();
        stderrSink.join();
        stdoutSink.join();
        return p.exitValue();
    }
    
    @Override
    public int stop() throws IOException, InterruptedException, SecurityException {
        // The command takes no instance name; DB2INSTANCE selects this instance.
        if(DB2STOP==null || !(new File(DB2STOP)).exists()) return 0;
        // The builder's environment starts as a copy of this JVM's environment, so DB2INSTANCE is
        // the only value that changes.
        ProcessBuilder builder = new ProcessBuilder(DB2STOP);
        builder.environment().put("DB2INSTANCE", this.getName());
        Process p =
            builder.start();
        Thread stdoutSink = new Thread(new InputStreamSink(p.getInputStream()));
        Thread stderrSink = new Thread(new InputStreamSink(p.getErrorStream()));
        stdoutSink.start();
        stderrSink.start();
        p.waitFor();
        stderrSink.join();
        stdoutSink.join();
        return p.exitValue();
    }   
    
    public int start() throws IOException, InterruptedException, SecurityException {
        // The command takes no instance name; DB2INSTANCE selects this instance.
        if(DB2START==null || !(new File(DB2START)).exists()) return 0;
        ProcessBuilder builder = new ProcessBuilder(DB2START);
        builder.environment().put("DB2INSTANCE", this.getName());
        Process p =
            builder.start();
        Thread stdoutSink = new Thread(new InputStreamSink(p.getInputStream()));
        Thread stderrSink = new Thread(new InputStreamSink(p.getErrorStream()));
        stdoutSink.start();
        stderrSink.start();
        p.waitFor();
        stderrSink.join();
        stdoutSink.join();
        return p.exitValue();
    }   

    @Override
    public int update() throws IOException, InterruptedException {
        // Same contract as drop, using db2iupdt.exe with the instance name as its argument.
        if(DB2IUPDT==null || !(new File(DB2IUPDT)).exists()) return 0;
        Runtime rt = Runtime.getRuntime();
        Process p = 
            rt.exec(
                DB2IUPDT + " " +
                this.getName()
            );
        Thread stdoutSink = new Thread(new InputStreamSink(p.getInputStream()));
        Thread stderrSink = new Thread(new InputStreamSink(p.getErrorStream()));
        stdoutSink.start();
        stderrSink.start();
        p.waitFor();
        stderrSink.join();
        stdoutSink.join();
        return p.exitValue();
    }   
    
    /**
     * Computes the path lazily from DB2INSTPROF plus the instance name, and only if that directory
     * exists. While DB2Set gives nothing or the directory is missing, path stays null and the
     * lookup is retried on the next call.
     */
    @Override
    public String getPath() {
    	if (path == null) {
    		db2Set = DB2Set.getInstance(db2CopyPath, name);
    		if (db2Set != null) {
    			String instProf = db2Set.getProperty("DB2INSTPROF");
    			if (instProf !=null) {
    				File instDir = new File(instProf, name);
    				if (instDir.isDirectory()) path = instDir.getAbsolutePath();
    			}
    		}
    	}
    	return path;
    }
    
    /**
     * No line is skipped: each line, trimmed, becomes an instance name, so a blank line yields an
     * empty name.
     */
    private static class WindowsDB2IListParser implements ILineParser {

    	
    	private final File db2CopyDirectory;
    	
    	public WindowsDB2IListParser(File db2CopyDirectory) {
    		this.db2CopyDirectory = db2CopyDirectory;
    	}
        public void parseLine(String line) throws IOException {
            DB2InstanceViper instance =
                new DB2InstanceWinImpl(db2CopyDirectory);
            instance.name = line.trim();
            instances.add(instance);
        }
    }

}
