/*
 * Finds and manages the DB2 instances of one DB2 copy on UNIX by running the copy's instance tools
 * as child processes. getInstances runs instance/db2ilist and lets UnixDB2IListParser turn each
 * output line into a DB2InstanceUnixImpl held in a static set. It then copies that set into an
 * array and clears it. getList does the same for the DB2V8DIR default. stop, drop and update act
 * on one instance, chosen by its name, and return the child's exit code.
 */
package com.ibm.ds.ia.install.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * DB2 instance logic implementation for UNIX platforms.
 * <br>&lt;ul&gt;
 *   &lt;li&gt; V8: /opt/IBM/db2/V8.1
 *   &lt;li&gt; AIX V8: /usr/opt/db2_08_01
 *   &lt;li&gt; others: /opt/IBM/db2/V8.1 by default for V8.1
 * &lt;/ul&gt;
 * When DB2V8DIR is null, the DB2 instance methods are meaningless.
 * 
 */
public class DB2InstanceUnixImpl extends DB2InstanceViper{
    
    /**
     * Set once by the static block from os.name. An AIX match is checked before a Windows match,
     * and any other system gets the second UNIX path. On Windows it stays null, so getList returns
     * an empty list and the no-argument constructor throws NullPointerException from new
     * File(null).
     */
    public static String DB2V8DIR;
    
    /**
     * Set the default location for V8
     */
    static {
    	String osName = System.getProperty("os.name");
    	if (osName.matches(".*[aA][iI][xX].*")) {
    		DB2V8DIR = "/usr/opt/db2_08_01";    		
    	} else {
    		// no default V8 location on windows
        	if (osName.matches(".*[wW][iI][nN][dD][oO][wW][sS].*")) DB2V8DIR = null; 
        	else DB2V8DIR = "/opt/IBM/db2/V8.1";
    	}
    }
    
    /**
     * UnixDB2IListParser fills this set during one getInstances call, and that call's finally
     * block clears it. Because the set is static, results are only right when getInstances calls
     * do not overlap.
     */
    private final static Set instances = new LinkedHashSet(4);
    
    public final String DB2IDROP;
    public final String DB2IUPDT;
    public final String DB2ILIST;
    
	public DB2InstanceUnixImpl() {    
		this(new File(DB2V8DIR));
	}
	
    /**
     * Each tool path is resolved under the copy directory: /opt/IBM/db2/V8.1 gives
     * /opt/IBM/db2/V8.1/instance/db2idrop. The paths are built even when the files are absent;
     * drop and update check for them before running.
     */
    public DB2InstanceUnixImpl(File db2CopyPath) {
    	super(db2CopyPath);
        DB2IDROP = new File(db2CopyPath, "instance/db2idrop").getAbsolutePath();
        DB2IUPDT = new File(db2CopyPath, "instance/db2iupdt").getAbsolutePath();
        DB2ILIST = new File(db2CopyPath, "instance/db2ilist").getAbsolutePath();
    }

    @Override
    public int stop() throws IOException, InterruptedException, SecurityException {
    	// The three commands go into a temporary script, which is then run through su - with the
    	// instance name and -c, so they execute as that user after a login. The path is wrapped in
    	// single quotes because -c hands it to a shell. deleteOnExit removes the script only when
    	// the JVM ends.
    	File f = File.createTempFile("dwe",".sh");
    	f.deleteOnExit();
    	PrintWriter pw = new PrintWriter(new FileWriter(f));
    	pw.println("db2stop force");
    	pw.println("db2 terminate");
    	pw.println("db2licd -end");
    	pw.close();
    	Chmod chmod = Chmod.newInstance();
    	int permissions = 365;
    	chmod.chmod(permissions, f);
        Runtime rt = Runtime.getRuntime();
        Process p = 
           rt.exec(new String[] { 
        		   "su", 
        		   "-", 
        		   this.getName(), 
        		   "-c", 
        		   "'" + f.getCanonicalPath() + "'" 
            });
        // Each output stream gets its own sink thread, started before waitFor. The joins after
        // waitFor make the method return only once both sinks have finished.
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
    public int drop() throws IOException, InterruptedException {
        // Integer.MIN_VALUE marks a missing db2idrop, apart from the exit code of a run.
        // exec(String) splits the command on whitespace into the tool path and the instance name.
        if(DB2IDROP==null || !(new File(DB2IDROP)).exists()) return Integer.MIN_VALUE;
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
    public int update() throws IOException, InterruptedException {
        if(DB2IUPDT==null || !(new File(DB2IUPDT)).exists()) return Integer.MIN_VALUE;
        Runtime rt = Runtime.getRuntime();
        Process p = 
            rt.exec(
                DB2IUPDT+ " " + 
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
     * Returns a new mutable list. It is empty when DB2V8DIR is null or when no instances are found
     * under it.
     */
    public static List getList() throws IOException,InterruptedException {
        List instanceList = new ArrayList(4);
        if( DB2V8DIR!=null ) {
        	DB2InstanceViper[] instanceArray = getInstances(DB2V8DIR);
            if(  instanceArray!=null ) instanceList =
                new ArrayList(Arrays.asList(instanceArray));
        }
        return instanceList;
    }
    
    /**
     * Returns an empty array when the path is not a directory or instance/db2ilist is not a file.
     * It also does so when an IOException or InterruptedException occurs; those exceptions are
     * printed, not rethrown.
     */
    public static DB2InstanceViper[] getInstances(String db2CopyPath) {
    	DB2InstanceViper [] db2CopyInstances = new DB2InstanceUnixImpl[0];
    	try {
    		File db2CopyLocation = new File(db2CopyPath);
    		if ( db2CopyLocation.isDirectory() ) {
    			File db2ilist = new File(db2CopyLocation,"instance/db2ilist");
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
    	            cmdOutputReader.setParser(new UnixDB2IListParser(db2CopyLocation));
    	            Thread outReaderThread = new Thread(cmdOutputReader);
    	            outReaderThread.start();
    	            // The reader gets at most 10 seconds before the process is destroyed. Lines
    	            // read before that point are kept.
    	            outReaderThread.join(10000);
    	            p.destroy();
    	            // the reader ends with the destroyed process's stream; waited for before the copy
    	            outReaderThread.join();
    	            // On the raw Set, toArray yields an array whose runtime type is
    	            // DB2InstanceUnixImpl[], hence the cast. It must run before the finally block
    	            // clears the set.
    	            db2CopyInstances = (DB2InstanceViper[])
    	              instances.toArray(
    	                new DB2InstanceUnixImpl[instances.size()]
    	              );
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
    
    /**
     * Splits a db2ilist line on whitespace: "inst1 x" gives name inst1 and type x. Lines with no
     * tokens are skipped, and tokens after the second are ignored.
     */
    private static class UnixDB2IListParser implements ILineParser {
    	
    	private final File db2CopyDirectory;
    	
    	public UnixDB2IListParser(File db2CopyDirectory) {
    		this.db2CopyDirectory = db2CopyDirectory;
    	}
        public void parseLine(String line) throws IOException {
            StringTokenizer st = new StringTokenizer(line);
            if(st.hasMoreTokens()) {
                DB2InstanceViper instance =
                    new DB2InstanceUnixImpl(db2CopyDirectory);
                instance.name = st.nextToken();/*dasusr1*/
                if(st.hasMoreTokens()) instance.type = st.nextToken();
                instances.add(instance);
            }
        }
        
    }
}
