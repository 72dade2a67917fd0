/*
 * Base for the file and jar commands, which are configured through a string attribute map (keys
 * such as "name", "options" and "jar"). Each subclass reads those attributes in perform and
 * returns an OperationResult.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.command;

import com.ibm.ds.ia.install.productSpecific.activationTool.engine.OperationResult;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class Command{
    private Map<String, String> _attributes = new HashMap<String, String>();

    private String _comment;
     
	public Map<String, String> getAttributes() {
		return _attributes;
	}

	/**
	 * Stores the given map itself, so later setAttribute calls write into the caller's map.
	 */
	public void setAttributes(Map<String, String> attributes) {
		_attributes = attributes;
	}

	public String getComment() {
		return _comment;
	}

	public void setComment(String comment) {
		_comment = comment;
	}

	public void setAttribute(String name, String value)
    {
        _attributes.put(name, value);
    }

    public String getAttribute(String name)
    {
        return _attributes.get(name);
    }
    
    /**
     * Returns a view of every attribute entry, not only the "options" key.
     */
    public Set<Map.Entry<String, String>> getOptions(){
    	return _attributes.entrySet();
    }

    public abstract OperationResult perform();

    protected void log(String message)
    {
        System.out.println(message);
    }
}
