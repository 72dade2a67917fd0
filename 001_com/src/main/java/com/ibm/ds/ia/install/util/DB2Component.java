package com.ibm.ds.ia.install.util;

import com.installshield.product.SoftwareVersion;
import com.installshield.qjml.PropertyAccessible;

/**
 * The base class for DB2 product components
 * 
 */
public class DB2Component implements PropertyAccessible {

    protected DB2Component parent = null;

    protected String installLocation = null;

    protected String name = null;

    protected String description = null;
    
    protected String dweFile = null;
    
    protected String user = null;

    protected SoftwareVersion version = null;
    
    /**
     * Defaults to false until a caller marks the component as found on the system.
     */
    protected boolean existing = false;

    public String getDweFile() {
        return dweFile;
    }
    public void setDweFile(String dweFile) {
        this.dweFile = dweFile;
    }
    /**
     * The base component is a leaf. add ignores its argument, and getChildren returns null rather
     * than an empty array, so callers must check for null.
     */
    public void add(DB2Component component) throws UnsupportedOperationException {
    }

    /**
     * @return null
     */
    public DB2Component[] getChildren() {
        return null;
    }

    /**
     * @return Returns the description.
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description The description to set.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return Returns the installLocation.
     */
    public String getInstallLocation() {
        return installLocation;
    }

    /**
     * @param installLocation The installLocation to set.
     */
    public void setInstallLocation(String installLocation) {
        this.installLocation = installLocation;
    }

    /**
     * @return Returns the name.
     */
    public String getName() {
        return name;
    }

    /**
     * @param name The name to set.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return Returns the parent.
     */
    public DB2Component getParent() {
        return parent;
    }

    /**
     * @param parent The parent to set.
     */
    public void setParent(DB2Component parent) {
        this.parent = parent;
    }

    /**
     * @return Returns the version.
     */
    public SoftwareVersion getVersion() {
        return version;
    }

    /**
     * @param version The version to set.
     */
    public void setVersion(SoftwareVersion version) {
        this.version = version;
    }

    /**
     * Equality depends only on installLocation. A component with a null location equals nothing,
     * not even itself.
     */
    public boolean equals(Object obj) {
        if (obj instanceof DB2Component) {
            DB2Component db2Obj = (DB2Component) obj;
            if (installLocation != null && installLocation.equals(db2Obj.getInstallLocation())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns 0 for a null location, consistent with equals treating such components as unequal to
     * all.
     */
    public int hashCode() {
        if (installLocation != null) {
            return installLocation.hashCode();
        }
        return 0;
    }
    public boolean isExisting() {
        return existing;
    }
    
    public void setExisting(boolean existing) {
        this.existing = existing;
    }
    
    public String getUser() {
        return user;
    }
    public void setUser(String user) {
        this.user = user;
    }
} //end class
