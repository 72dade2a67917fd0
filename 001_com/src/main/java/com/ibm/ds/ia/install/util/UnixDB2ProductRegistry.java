/*
 * Finds installed copies, and each copy's features and products, by running a db2ls executable and
 * parsing its standard output. Every lookup tries /usr/local/bin/db2ls first and, when that file
 * is missing or the run yields no parser, the one under the user's home sqllib/install directory,
 * returning null if neither works. runCommand drains both process streams on their own threads,
 * waits for the process and both threads, then reads the final parser back from the output reader.
 * Copies get a canonical warehouse.ast path when that file exists, and features and products are
 * linked to their copy.
 */
package com.ibm.ds.ia.install.util;

import java.io.File;
import java.io.IOException;

public class UnixDB2ProductRegistry extends DB2ProductRegistry {

  private static final String DB2LS = "/usr/local/bin/db2ls";
  /**
   * Single instance created lazily by getInstance; the private constructor leaves no other way to
   * get one.
   */
  private static transient UnixDB2ProductRegistry registry;
  
  private UnixDB2ProductRegistry() {
    super();
  }
  
  public static UnixDB2ProductRegistry getInstance() {
    if (registry == null) {
      registry = new UnixDB2ProductRegistry();
    }
    return registry;
  }
  
  protected DB2Component[] lookupCopies() {
    File db2ls = new File(DB2LS);
    if (db2ls.exists()) {
      String[] cmdarray = new String[]{DB2LS,"-c"};
      // A null parser, from a failed launch or an interrupted wait, falls through to the per-user
      // executable below.
      UnixDb2lsParser parser=runCommand(cmdarray);
      if (parser != null) {
        DB2Component[] copies = parser.getCopies();
        // Each copy gets the canonical path of its warehouse.ast, or null when there is none.
        for (DB2Component copy:copies) {
          copy.setDweFile(getDweFile(copy.getInstallLocation()));
        }
        return copies;
      }
    }
    // fall back to the db2ls of the current user's instance
	String DB2LS2=System.getProperties().getProperty("user.home")+"/sqllib/install/db2ls";
    File db2ls2 = new File(DB2LS2);
    if (db2ls2.exists()) {
      String[] cmdarray = new String[]{DB2LS2,"-c"};
      UnixDb2lsParser parser=runCommand(cmdarray);
          if (parser != null) {
            DB2Component[] copies = parser.getCopies();
            for (DB2Component copy:copies) {
              copy.setDweFile(getDweFile(copy.getInstallLocation()));
            }
            return copies;
          }
      }
      
      // Null rather than an empty array signals that no db2ls could be run.
      return null;
  }
  
  protected DB2Component[] lookupFeatures(DB2Component copy) {
    File db2ls = new File(DB2LS);
    if (db2ls.exists()) {
      // Same executable, now given the copy's install location as its last argument so the listing
      // covers that copy only.
      String[] cmdarray = new String[]{DB2LS,"-q","-a","-c","-b",copy.getInstallLocation()};
      UnixDb2lsParser parser=runCommand(cmdarray);
      if (parser != null) {
          DB2Component[] _features = parser.getFeatures();
          // The null check covers parsers whose getFeatures returns null; each entry must be a
          // UnixDB2Feature or the cast throws ClassCastException. Parent and location are taken
          // from the copy so a feature can be traced back to it.
          for (int j = 0; _features != null && j < _features.length; j++) {
            UnixDB2Feature _feature = (UnixDB2Feature)_features[j];
            _feature.parent = copy;
            _feature.installLocation = copy.installLocation;
          }
          
          return _features;
        }
    }
    
	String DB2LS2=System.getProperties().getProperty("user.home")+"/sqllib/install/db2ls";
    File db2ls2 = new File(DB2LS2);
    if (db2ls2.exists()) {
      String[] cmdarray = new String[]{DB2LS2,"-q","-a","-c","-b",copy.getInstallLocation()};
      UnixDb2lsParser parser=runCommand(cmdarray);
          if (parser != null) {
            DB2Component[] _features = parser.getFeatures();
            for (int j = 0; _features != null && j < _features.length; j++) {
              UnixDB2Feature _feature = (UnixDB2Feature)_features[j];
              _feature.parent = copy;
              _feature.installLocation = copy.installLocation;
            }
            
            return _features;
          }
      }
      
      return null;
  }
  
  protected DB2Component[] lookupProducts(DB2Component copy) {
    File db2ls = new File(DB2LS);
    if (db2ls.exists()) {
      String[] cmdarray = new String[]{DB2LS,"-q","-p","-c","-b",copy.getInstallLocation()};
      UnixDb2lsParser parser=runCommand(cmdarray);
      if (parser != null) {
          DB2Component[] _products = parser.getProducts();
          // Same linking as for features: each entry must be a UnixDB2Product, and it takes its
          // parent and install location from the copy.
          for (int j = 0; _products != null && j < _products.length; j++) {
            UnixDB2Product _product = (UnixDB2Product)_products[j];
            _product.parent = copy;
            _product.installLocation = copy.installLocation;
          }
          
          return _products;
        }
    }
    
	String DB2LS2=System.getProperties().getProperty("user.home")+"/sqllib/install/db2ls";
    File db2ls2 = new File(DB2LS2);
    if (db2ls2.exists()) {
      String[] cmdarray = new String[]{DB2LS2,"-q","-p","-c","-b",copy.getInstallLocation()};
      UnixDb2lsParser parser=runCommand(cmdarray);
          if (parser != null) {
            DB2Component[] _products = parser.getProducts();
            for (int j = 0; _products != null && j < _products.length; j++) {
              UnixDB2Product _product = (UnixDB2Product)_products[j];
              _product.parent = copy;
              _product.installLocation = copy.installLocation;
            }
            
            return _products;
          }
      }
      
      return null;
  }

  /**
   * For /opt/x the file checked is /opt/x/warehouse.ast; the result is its canonical path, or null
   * when the file is missing or the path cannot be resolved.
   */
  private String getDweFile(String db2Location) {
    File dweFile = new File(db2Location + File.separator + "warehouse.ast");
    if (dweFile.exists()) {
      try {
        return dweFile.getCanonicalPath();
      } catch (IOException ignore) {
      }
    }
    return null;
  }
  
  private UnixDb2lsParser runCommand(String cmdarray[]) {
	  UnixDb2lsParser parser=null;
	  try {
		    Runtime r = Runtime.getRuntime();
		    // exec throws IOException when the program cannot be started; the catch below then
		    // returns null.
		    Process p = r.exec(cmdarray);
		        
		    // Both streams are drained on separate threads started before waitFor, so the process
		    // is not left blocked on a full output or error pipe.
		    AsynchronousLineReader outLineReader = new AsynchronousLineReader(p.getInputStream());
		    outLineReader.setParser(new UnixDb2lsHeaderParser(outLineReader));
		    Thread outReader = new Thread(outLineReader);
		    Thread errReader = new Thread(new AsynchronousLineReader(p.getErrorStream()));
		    outReader.start();
		    errReader.start();
		    // Joining after waitFor ensures every output line has reached the parser before it is
		    // read back.
		    p.waitFor();
		 	outReader.join();
		 	errReader.join();
		 
		 	// The parser is taken from the reader after both threads end, not kept from setParser
		 	// above, and cast to UnixDb2lsParser.
		 	parser=(UnixDb2lsParser) outLineReader.getParser();    
		    
		  } catch (IOException e) {
	    e.printStackTrace();
	  } catch (InterruptedException e) {
	    e.printStackTrace();
	  }
	return parser;
  }
}
