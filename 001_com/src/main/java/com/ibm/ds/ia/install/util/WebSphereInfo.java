/*
 * Reads the version record of a WebSphere Application Server install from
 * properties/version/WAS.product under a given directory and exposes its id and version numbers.
 * getInstance scans the file line by line: first it looks for a line holding only an id element,
 * then, after that line, for a line holding only a four-part version element. Fully parsed results
 * are cached in a static map by location, so later calls with the same string skip the file.
 */
package com.ibm.ds.ia.install.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * WebSphereInfo provides information for the WebSphere Application Server installation.
 * 
 * 
 */
public class WebSphereInfo {
	
    /**
     * Created on first use and keyed by the location string exactly as passed, so two spellings of
     * one path get separate entries. Only instances whose version was parsed are stored.
     */
    private static Map instances = null;
    
    private String id = null;
    
    private String formattedVersion = null;
    
    /**
     * major, minor, maintenance and level stay -1 when an id line is found but no version line
     * follows it.
     */
    private int major = -1;
    
    private int minor = -1;
    
    private int maintenance = -1;
    
    private int level = -1;
    
    /**
     * Matches a line holding only an id element, with optional whitespace around the tags. Group 1
     * is the word-character id and may be empty.
     */
    private static final Pattern ID_PATTERN = Pattern.compile("\\s*<\\s*id\\s*>\\s*(\\w*)\\s*</\\s*id\\s*>\\s*");

    private static final Pattern VERSION_PATTERN = Pattern.compile("\\s*<\\s*version\\s*>\\s*((\\d+)\\.(\\d+)\\.(\\d+)\\.(\\d+))\\s*</\\s*version\\s*>\\s*");

    private static final String WAS_PRODUCT_FILE = "properties/version/WAS.product";

    private static final int ID = 0;

    private static final int VERSION = 1;

    /**
     * This method instantiates an instance of this class with the appserver associated with the provided location.
     * 
     * @param location the location of the appserver
     * @return null if the provided location does not point to a valid installation of WebSphere Application Server
     * @throws NullPointerException
     */
    public static WebSphereInfo getInstance(String location) throws NullPointerException {

        WebSphereInfo instance = null;

        if (instances == null) {
            instances = new HashMap(4);
        }

        if (instances.containsKey(location)) {
            instance = (WebSphereInfo) instances.get(location);
        } else {
            if (location != null && location.trim().length() > 0) {
                File wasProduct = new File(location, WAS_PRODUCT_FILE);
                if (wasProduct.exists()) {
                    int state = -1;
                    try {
                        BufferedReader fileReader = new BufferedReader(new FileReader(wasProduct));
                        String lineRead = null;
                        while ((lineRead = fileReader.readLine()) != null) {
                            // Lines before the id line are never tested for a version, and once
                            // the id line is found, further id lines are ignored.
                            if (state == -1) {
                                Matcher m = ID_PATTERN.matcher(lineRead);
                                if (m.matches()) {
                                    state = ID;
                                    instance = new WebSphereInfo();
                                    instance.id = m.group(1);
                                }
                            } else if (state == ID) {
                                Matcher m = VERSION_PATTERN.matcher(lineRead);
                                if (m.matches()) {
                                    instance.formattedVersion = m.group(1);
                                    instance.major = Integer.parseInt(m.group(2));
                                    instance.minor = Integer.parseInt(m.group(3));
                                    instance.maintenance = Integer.parseInt(m.group(4));
                                    instance.level = Integer.parseInt(m.group(5));
                                    // Caching happens only here, after all four numbers have
                                    // parsed, and the break stops reading the rest of the file.
                                    instances.put(location, instance);
                                    state = VERSION;
                                    break;
                                }
                            }
                        }
                        fileReader.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        // When this is reached, we have found the specified file, so this should never happen
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        // WE have a problem parsing the version
                        e.printStackTrace();
                        // A digit run too large for an int, such as 99999999999, makes parseInt
                        // throw. The half-built instance is then dropped, and it was never cached.
                        instance = null;
                    } finally {
                        state = -1;
                    }
                }
            }
        }
        // The result is a cached instance, a fresh instance with an id but no version (not cached,
        // so the file is read again next time), or null when the location is blank, the file is
        // missing, it has no id line, or parsing fails.
        return instance;
    }
    
    /**
     * 
     * @return id
     */
    public String getId() {
        return this.id;
    }

    /**
     * 
     * @return version
     */
    public String getFormattedVersion() {
        return this.formattedVersion;
    }    
    
    /**
     * 
     * @return build level
     */
    public int getLevel() {
        return this.level;
    }
    
    /**
     * 
     * @return maintenance version
     */
    public int getMaintenance() {
        return this.maintenance;
    }    
    
    /**
     * 
     * @return major version
     */
    public int getMajor()
    {
    	return this.major;
    }
    
    /**
     * 
     * @return minor version
     */
    public int getMinor() {
        return this.minor;
    }
}
