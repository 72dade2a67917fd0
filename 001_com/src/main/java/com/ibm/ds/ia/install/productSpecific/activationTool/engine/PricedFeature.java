/*
 * Holds the description of one priced feature: a name and id, a string map for its key file, a
 * list of files given as name and location pairs, and separate command lists for activation,
 * deactivation and validation. Getters hand back the stored collections themselves, so callers
 * that add to them change this object, while each setter swaps in the caller's collection.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.engine;

import com.ibm.ds.ia.install.productSpecific.activationTool.command.Command;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PricedFeature{
	private String _name;
	private String _id;
	/**
	 * Starts empty; setKeyFile replaces the reference, so afterwards getKeyFile returns exactly
	 * the map that was passed in.
	 */
	private Map<String, String> _keyFile = new HashMap<String, String>();
	private List<FeatureFile> _files = new ArrayList<FeatureFile>();
	private List<Command> _activationCommands = new ArrayList<Command>();
	private List<Command> _deactivationCommands = new ArrayList<Command>();
	private List<Command> _validatorCommands = new ArrayList<Command>();
	public static class FeatureFile{
		private String name;
		private String location;
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getLocation() {
			return location;
		}
		public void setLocation(String location) {
			this.location = location;
		}
	}
	public String getName() {
		return _name;
	}
	public void setName(String name) {
		_name = name;
	}
	public String getId() {
		return _id;
	}
	public void setId(String id) {
		_id = id;
	}
	public Map<String, String> getKeyFile() {
		return _keyFile;
	}
	public void setKeyFile(Map<String, String> keyFile){
		_keyFile = keyFile;
	}
	
	/**
	 * Appends to whatever list _files holds now, so after setFiles the file lands in the caller's
	 * list.
	 */
	public void addFile(FeatureFile file){
		_files.add(file);
	}
	public List<FeatureFile> getFiles() {
		return _files;
	}
	public void setFiles(List<FeatureFile> _files) {
		this._files = _files;
	}
	public List<Command> getActivationCommands() {
		return _activationCommands;
	}
	public void setActivationCommands(List<Command> activationCommands) {
		_activationCommands = activationCommands;
	}
	public List<Command> getDeactivationCommands() {
		return _deactivationCommands;
	}
	public void setDeactivationCommands(List<Command> deactivationCommands) {
		_deactivationCommands = deactivationCommands;
	}
	public List<Command> getValidatorCommands() {
		return _validatorCommands;
	}
	public void setValidatorCommands(List<Command> validatorCommands) {
		_validatorCommands = validatorCommands;
	}		
}
