/*
 * Reads and writes DB2 registry variables by running one DB2 copy's db2set tool. The first lookup
 * runs db2set -all, adding -i and the instance name when one was given, and files each matching
 * output line into one map per scope. Later lookups read only those maps until clear() empties
 * them and sets up a fresh load. setProperty runs db2set to write a value but leaves the maps
 * untouched, so the new value shows only after clear().
 */
package com.ibm.ds.ia.install.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DB2Set implements ILineParser {
    
    /**
     * Scope letters taken from the brackets in db2set output and upper-cased by parseLine. EnumMap
     * keeps its keys in this declared order, which is the order getProperty(String) searches.
     */
    public enum PropertyScope {
        I,U,G,E
    };
    
    private DB2Set( File db2set, String instanceName ) {
        this.db2set = db2set;
        this.instanceName = instanceName;
        // Every scope gets its own map here, so context.get never returns null for a non-null
        // scope and parseLine can put into it directly.
        context = new EnumMap<PropertyScope,HashMap<String,String>>( PropertyScope.class );
        for ( PropertyScope ps : PropertyScope.values() ) {
            context.put( ps, new HashMap<String,String>( 10 ) );
        }
    }
    
    public static final DB2Set getInstance( String copyPath ) {
        return getInstance( copyPath, null );
    }
    
    /**
     * Returns null when copyPath is null or the tool is not an existing file. On a '/' separator
     * the tool is adm/db2set under the copy path, otherwise BIN\db2set.exe.
     */
    public static final DB2Set getInstance( String copyPath, String instanceName ) {
        if ( copyPath != null ) {
            File copyPathDir = new File( copyPath );
            File db2Set = null;
            if ( File.separatorChar == '/' ) {
                db2Set = new File( copyPathDir, "adm/db2set" );
            } else {
                db2Set = new File( copyPathDir, "BIN\\db2set.exe" );
            }      
            if ( db2Set.isFile() ) {
                return new DB2Set( db2Set, instanceName );
            }
        }
        return null;
    }
    
    /**
     * Returns the first value found while searching I, U, G, E, so an instance setting hides a
     * global one with the same name. Returns null for a null or empty name, or for a name in no
     * scope.
     */
    public String getProperty( String name ) {
        if (( name != null ) && ( name.length() > 0 )) {
            while (load) {
                try
                {
                    load();
                } catch (IOException e)
                {
                    e.printStackTrace();
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }     
            Iterator iterator = context.keySet().iterator();
            while( iterator.hasNext() ) {
                PropertyScope ps = (PropertyScope)iterator.next();
                Map<String,String> map = context.get( ps );
                if ( map.containsKey( name )) {
                    return map.get( name );
                }
            }
        }
        return null;
    }
    
    public PropertyScope getPropertyScope( String name ) {
        if (( name != null ) && ( name.length() > 0 )) {
            while (load) {
                try
                {
                    load();
                } catch (IOException e)
                {
                    e.printStackTrace();
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
           Set<PropertyScope> set = context.keySet();
           for ( PropertyScope ps : set ) {
                Map<String,String> map = context.get( ps );
                if ( map.containsKey( name )) {
                    return ps;
                }
           }
        }
        return PropertyScope.I; 
    }
    
    /**
     * Looks only in the given scope, with no fallback to the others; null means the name is not
     * set there.
     */
    public String getProperty( String name, PropertyScope scope ) {
        if (( name != null ) && ( name.length() > 0 )) {
            try {
                while (load) {
                        load();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Map<String,String> map = context.get( scope );
            return map.get( name );
        }
        return null;        
    }
 
    public synchronized void setProperty( PropertyScope ps, String name, String value ) {
        String[] command = null;

        try {
            switch (ps) {
                case I:
                    command = new String[] { db2set.getAbsolutePath(), "-" + ps.toString().toLowerCase(), getInstanceName(), name + "=" + value };
                    break;
                default:
                    command = new String[] { db2set.getAbsolutePath(), "-" + ps.toString().toLowerCase(), name + "=" + value };
                    break;
            }
            // Runs in the tool's own directory. Both output streams go to InputStreamSink threads
            // that are joined after waitFor, so the call returns only once they finish.
            Process p = Runtime.getRuntime().exec(command, null, db2set.getParentFile());
            Thread stderrSink = new Thread( new InputStreamSink( p.getErrorStream(), System.err ));       
            Thread stdoutSink = new Thread( new InputStreamSink( p.getInputStream() ));
            stdoutSink.start();        
            stderrSink.start();
            p.waitFor();
            stdoutSink.join();
            stderrSink.join();
         } catch (IOException e) {
             e.printStackTrace();
         }      catch (InterruptedException e) {
             e.printStackTrace();
         }            
    }
    
    private synchronized void load() throws IOException, InterruptedException {
        // Cleared first, so a db2set that cannot run ends the lookup instead of being retried.
        load = false;
        String[] command = { db2set.getAbsolutePath(), "-all" };
        if ( instanceName != null ) {
            command = new String[] { db2set.getAbsolutePath(), "-all", "-i", instanceName };
        }
        // stderr is read on its own thread while this thread reads stdout to end of stream, and
        // only then are waitFor and join called.
        Process p = Runtime.getRuntime().exec(command, null, db2set.getParentFile());
        Thread stderrSink = new Thread( new InputStreamSink( p.getErrorStream()));
        stderrSink.start();
        BufferedReader stdoutReader = new BufferedReader(new InputStreamReader(p.getInputStream()));  
        String line = null;
        while((line = stdoutReader.readLine()) != null) {
            parseLine(line);
        }
        p.waitFor();
        stderrSink.join();
    }
    
    /**
     * Acts only after a load has run; before that the maps are empty and the next lookup loads
     * anyway.
     */
    public synchronized void clear() {
        if (!load) {
            Iterator iterator = context.values().iterator();
            while(iterator.hasNext()) {
                HashMap<String,String> properties = (HashMap<String,String>)iterator.next();
                properties.clear();
            }
            // force a reload on the next lookup
            load = true;
        }
    }

    /**
     * A line like [g] DB2COMM = TCPIP yields scope G, name DB2COMM and value TCPIP. Lines that do
     * not match the pattern are ignored, and a repeated name in one scope overwrites the earlier
     * value.
     */
    public void parseLine(String line) throws IOException {
        Matcher m = REGEX.matcher( line );
        if ( m.matches() ) {
            String scope = m.group(1).toUpperCase();
            String pName = m.group(2);
            String pValue = m.group(3);
            PropertyScope pScope = null;
            try {
                pScope = PropertyScope.valueOf(scope);
            } catch (IllegalArgumentException e) {
                // a scope this class does not keep, such as [n]
                return;
            }
            context.get( pScope ).put( pName, pValue);
        }
    }
    
    /**
     * Without an explicit instance name this falls back to the global DB2INSTDEF value, which is
     * null if that variable is not set.
     */
    public String getInstanceName() {
       if ( instanceName == null ) {
           return this.getProperty("DB2INSTDEF", PropertyScope.G);
       } else {
           return instanceName;
       }
    }
    
    private EnumMap<PropertyScope, HashMap<String,String>> context;
    private static Pattern REGEX = Pattern.compile( "\\s*\\[(\\w)\\]\\s*(\\w+)\\s*=\\s*(.*)\\s*" );   
    private final File db2set;
    private final String instanceName;
    private boolean load = true;

}
