/*
 * Runs activation, deactivation or listing over the priced features from a Parser, which are
 * parsed once in the constructor. doAction chooses, per feature and operation, which command list
 * to perform and how to judge the feature's validator results, and it collects listed features
 * into the caller's list. hasFeatureMeetCondition is reset at each doAction call and decides the
 * overall failure when no feature was selected.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.engine;

import com.ibm.ds.ia.install.productSpecific.activationTool.command.Command;
import com.ibm.ds.ia.install.util.CommonLogger;

import java.util.ArrayList;
import java.util.List;

public class Engine implements CommonLogger.ILogLevel {
	
	private Parser _paser;

	public Engine(Parser parse) {
		_paser = parse;
		_features = _paser.parse();
	}

	public List<PricedFeature> getFeatures() {
		return _features;
	}

	boolean hasFeatureMeetCondition = false;
	private List<PricedFeature> _features;
	private final static boolean continueIfValidateFailed = true;

	public OperationResult doActivation() {
		return doAction(OPERATION.Activation, "", new ArrayList<PricedFeature>());

	}

	public OperationResult doDeactivation(String featureId) {
		return doAction(OPERATION.Deactivation, featureId, new ArrayList<PricedFeature>());

	}

	public OperationResult doList(List<PricedFeature> features) {
		return doAction(OPERATION.List, "", features);
	}

	/**
	 * Returns the first feature, in parse order, whose identifier definition in the key map yields
	 * an Identifier that accepts that key map, or null when none does.
	 */
	public PricedFeature getFeatureFromActivationKit() {
		for (PricedFeature feature : _features) {
			Identifier identifier = Identifier.getIndetifier((String) feature.getKeyFile().get("identifier"));
			if (identifier!=null){
				if (identifier.identify(feature.getKeyFile())) {
					return feature;
				}
			}			
		}
		return null;
	}

	/**
	 * Activation selects features whose identifier accepts their key map, deactivation selects the
	 * feature whose id equals featureId, and list checks every feature. Each selected feature's
	 * activation or deactivation commands all run, and their validators then decide the outcome.
	 */
	public OperationResult doAction(OPERATION operation, String featureId, List<PricedFeature> Operfeatures) {
		this.hasFeatureMeetCondition=false;
		CommonLogger.log(INFO, "###################" + operation + " Begin ###################");
		for (PricedFeature feature : _features) {
			List<Command> activities = new ArrayList<Command>();
			List<Command> validators = new ArrayList<Command>();
			if (OPERATION.Activation.equals(operation)) {
				Identifier identifier = Identifier.getIndetifier((String) feature.getKeyFile().get("identifier"));
				if ((identifier != null) && identifier.identify(feature.getKeyFile())) {
					CommonLogger.log(INFO, feature.getName() + " is being activated... ");
					activities = feature.getActivationCommands();
					validators = feature.getValidatorCommands();
					this.hasFeatureMeetCondition=true;
				}else{
					CommonLogger.log(INFO, feature.getName() + " will not be activated... ");
				}
			}
			if (OPERATION.Deactivation.equals(operation)) {
				if (feature.getId().equals(featureId)) {
					CommonLogger.log(INFO, feature.getName() + " is being deactivated... ");
					activities = feature.getDeactivationCommands();
					validators = feature.getValidatorCommands();
					this.hasFeatureMeetCondition=true;
				}else{
					CommonLogger.log(INFO, feature.getName() + " will not be deactivated... ");
				}
			}
			if (OPERATION.List.equals(operation)) {
				CommonLogger.log(INFO, feature.getName() + " is being validate for list... ");
				validators = feature.getValidatorCommands();
				this.hasFeatureMeetCondition=true;
			}
		
			OperationResult result;
			// Commands run in list order, and a failed one is only logged as a warning, so it does
			// not stop the rest.
			for (Command c : activities) {
				result = c.perform();
				if (!result.getResult()) {
					CommonLogger.log(WARN, "In process of " + operation + " " + feature.getName() + ", Command " + c.getClass() + " has been executed , message as below:");
					CommonLogger.log(WARN, result.getReturnMsg());
				} else {
					CommonLogger.log(INFO, "In process of " + operation + " " + feature.getName() + ", Command " + c.getClass() + " has been executed , message as below:");
					CommonLogger.log(INFO, result.getReturnMsg());
				}			
			}

			// For list, the first failing validator drops the feature, and the feature is added
			// only when the last validator passes, so a feature with no validators is never
			// listed.
			for (int i = 0; i < validators.size(); i++) {				
				Command c = validators.get(i);
					result = c.perform();
					if (OPERATION.List.equals(operation)) {
						if (!result.getResult()) {
							CommonLogger.log(WARN, "In process of list " + feature.getName() + ", Command " + c.getClass() + " validate failed, the feature will not to be add to the list, message as below:");
							CommonLogger.log(WARN, result.getReturnMsg());
							break;
						} else {
							CommonLogger.log(INFO, c.getClass() + " verify successfully  " + result.getReturnMsg());
							if (i == validators.size() - 1) {
								Operfeatures.add(feature);
								CommonLogger.log(INFO, " Validate successfully " + feature.getName() + " will be add to the list.");
							}
						}
					} else if (OPERATION.Activation.equals(operation)) {
						// A failed validator ends the whole operation at once with its result, so
						// features after this one are not processed.
						if (!result.getResult()) {
							CommonLogger.log(ERR, operation + "  " + feature.getName() + " is failed");
							CommonLogger.log(ERR, result.getReturnMsg());
							return result;
						} else {
							CommonLogger.log(INFO, c.getClass() + " verify successfully  " + result.getReturnMsg());
						}

					} else if (OPERATION.Deactivation.equals(operation)) {
						// After deactivation the validators are expected to fail; a passing one
						// ends the operation at once with its result.
						if (result.getResult()) {
							CommonLogger.log(ERR, operation + "  " + feature.getName() + " is failed");
							CommonLogger.log(ERR, result.getReturnMsg());
							return result;
						} else {
							CommonLogger.log(INFO, c.getClass() + " verify successfully  " + result.getReturnMsg());
						}
					}
				
			}
		}
		// Counts the caller's list, so entries it already held before this call also count as
		// listed features.
		if(OPERATION.List.equals(operation)){
			if (Operfeatures.size() == 0) {
				CommonLogger.log(INFO, "No activation feature");
			return new OperationResult(false, "No activation feature");
			}
			
		}
		// For list this flag is true whenever at least one feature was parsed; for the other
		// operations it needs a selected feature.
		if(!this.hasFeatureMeetCondition){
			CommonLogger.log(ERR, operation + " failed, no feature meet the condition ");
			return new OperationResult(false, "No feature meet the condition "+operation + " failed");
		}
		CommonLogger.log(INFO, operation + " successfully");
		return new OperationResult(true, operation + " successful");
	}

	public enum OPERATION {
		Activation, Deactivation, List
	};

}
