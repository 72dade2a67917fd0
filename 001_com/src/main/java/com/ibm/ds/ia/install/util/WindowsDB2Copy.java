/*
 * Represents a DB2 copy that collects its products as children in insertion order and flags
 * whether it is the copy registered at the DB2 root key.
 */
package com.ibm.ds.ia.install.util;

import java.util.LinkedHashSet;
import java.util.Set;

public class WindowsDB2Copy extends DB2Component {
    private Set products = new LinkedHashSet(4);
    
    boolean defaultCopy = false;

    public boolean isDefaultCopy() {
        return defaultCopy;
    }

    public void setDefaultCopy(boolean defaultCopy) {
        this.defaultCopy = defaultCopy;
    }

    /**
     * Null components are skipped, and equal components are kept once.
     */
    public void add(DB2Component component) throws UnsupportedOperationException {
        if (component != null) {
            this.products.add(component);
        }
    }

    public DB2Component[] getChildren() {
        return (DB2Component[]) this.products.toArray(new DB2Component[this.products.size()]);
    }
}
