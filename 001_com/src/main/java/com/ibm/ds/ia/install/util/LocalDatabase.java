/*
 * Creates a DB2 database and starts the DB2 instance by running the DB2 command line on a
 * generated script. createDatabase writes a temp script of statements ending in '@', then runs it
 * through db2cmd on Windows. On other systems it runs it through a shell script that switches to
 * the database user. The constructor picks the OS once from os.name.
 */
package com.ibm.ds.ia.install.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class LocalDatabase {

  private String databaseName = null;
  private String databaseUserId = null;
  private String databaseUserPassword = null;
  /**
   * Static, so each constructor call replaces the install path seen by every instance.
   */
  private static String databaseInstallPath = null;
  boolean isWindows = false;

  public LocalDatabase(String dbpath, String dbname, String userid, String pwd) {
    databaseInstallPath = dbpath;
    databaseName = dbname;
    databaseUserId = userid;
    databaseUserPassword = pwd;
    if (System.getProperty("os.name").toLowerCase().indexOf("windows") >= 0) {
      isWindows = true;
    } else {
      isWindows = false;
    }
  }
  /*
   * create local database
   */

  public void createDatabase() throws Exception {
    traceCall("createDatabase");
    if (isWindows) {
      createLocalDatabaseOnWindows();
    } else {
      createLocalDatabaseOnUnix();
    }
  }
  
  /*
   * create DDL file
   */

  private File createLocalDDL() throws Exception {
    traceCall("createLocalDDL");
  	File f = null;
    log("Creating ddl for local database....");
    log("System territory => US");
    try {
      // The file is deleted when the JVM exits. Each statement ends in '@' to match the -td@
      // terminator option that both callers pass.
      f = java.nio.file.Files.createTempFile("local", ".ddl").toFile();
      f.deleteOnExit();
      PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(f)));
    	
      pw.println("db2start@");
      pw.println("create db " + databaseName +" using codeset utf-8 territory US@");
      pw.println("connect reset@");
      pw.println("catalog db " + databaseName + "@");
      pw.println("connect to " + databaseName + " user " + databaseUserId + " using " + databaseUserPassword + "@");
      // The list file name is relative, so the command must run from a bnd directory; the Windows
      // path sets it as the working directory and the Unix script cd's into it.
      pw.println("BIND @db2cli.lst BLOCKING ALL GRANT PUBLIC@");
      pw.println("connect reset@");
    	
      pw.close();
    } catch (IOException ex) {
      log(ex.getMessage());
      throw ex;
    }
    log("Done creating ddl => " + f.getAbsolutePath());
    return f;
  }
  
  /*
   * Create DB2 local database on windows
   */

  private void createLocalDatabaseOnWindows() throws Exception {
    traceCall("createLocalDatabaseOnWindows");
    try {
      String script = createLocalDDL().getAbsolutePath();
      String[] cmd = {
        new File(databaseInstallPath).getAbsolutePath() + "\\bin\\db2cmd.exe",
        "-c", "-i", "-w"
        , "db2.exe", "-td@", "-f", script
      };
      new Command().execCommand(cmd, null, new File(databaseInstallPath + File.separator + "bnd"));

    } catch (IOException ex) {
      log(ex.getMessage());
      throw ex;
    }
  }
  
  /*
   * Create DB2 local database on unix
   */

  private void createLocalDatabaseOnUnix() throws Exception {
    traceCall("createLocalDatabaseOnUnix");
    try {
      String script = createLocalDDL().getAbsolutePath();
      String sh_script = File.createTempFile("local", ".sh").getAbsolutePath();
      PrintWriter sh_pw = new PrintWriter(new BufferedWriter(new FileWriter(sh_script)));
      // The script is given to the database user and limited to owner read and write, because db2
      // reads it as that user after su.
      sh_pw.println("chown " + shellQuote(databaseUserId) + " " + script);
      sh_pw.println("chmod 600 " + script);
      // The -c argument is single-quoted, so $HOME is expanded by the database user's login shell
      // rather than by /bin/sh and points to that user's sqllib.
      sh_pw.println("su - " +  shellQuote(databaseUserId) + " -c " + "'. " 
                    + "$" + "HOME/sqllib/db2profile; " 
                    +"cd $" +"HOME/sqllib/bnd; "
                    + "db2 -td@ -f " 
                    + script +"'"); 
      sh_pw.close();
      String[] cmd = {
        "/bin/sh",
        sh_script};
      new Command().execCommand(cmd, null, null);
    } catch (IOException ex) {
      log(ex.getMessage());
      throw ex;
    }
  }
  
  /*
   * Start DB2 service
   */

  public void startDB2Service() {
    traceCall("startDB2Service");
    String[] cmd_win = {"db2cmd.exe", "-c", "-i", "-w", "db2.exe", "db2start"
    };
    // Uses the same su pattern as the Unix create path, but runs it directly through sh -c instead
    // of a script file; the Windows form finds db2cmd.exe on the PATH rather than under the
    // install path.
    String[] cmd_unix = {
      "/bin/sh", "-c", "su - " +  shellQuote(databaseUserId) + " -c " + "'. " 
      + "$" + "HOME/sqllib/db2profile; " 
      +"cd $" +"HOME/sqllib/bnd; "
      + "db2 db2start;'"
    };


    if (isWindows) {
      new Command().execCommand(cmd_win, null, new File(databaseInstallPath + "/bnd"));
    } else {
      new Command().execCommand(cmd_unix, null, null);
    }
  }

  
  /*
   * Print stack trace
   */

  private String print_trace(Exception e) {
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    e.printStackTrace(pw);
    return sw.toString();

  }

  private static void traceCall(String msg) {
    System.out.println("##### " + msg + " #####");
  }

  /**
   * Wraps the value in single quotes and turns each embedded quote into '\'' so the shell sees one
   * word: o'b becomes 'o'\''b'. A null value becomes the word null.
   */
  private static String shellQuote(String value) {
    return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
  }

  private void log(String msg) {
    CommonLogger.log(CommonLogger.LogLevel.INFO, msg);
  }
}
