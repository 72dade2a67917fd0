package com.ibm.ds.ia.install.util.panel;

import com.ibm.ds.ia.install.util.CommonLogger;
import com.ibm.ds.ia.install.util.CommonLogger.LogLevel;
import com.ibm.ds.ia.install.util.Messages;
import com.ibm.ds.ia.install.util.annotation.Encrypt;
import com.ibm.ds.ia.install.util.annotation.RecordAs;
import com.ibm.ds.ia.install.util.service.ServiceException;
import com.ibm.ds.ia.install.util.service.ServiceProxy;
import com.ibm.ds.ia.install.util.variable.VariableManagerProxy;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

/**
 * It's the parent of all panels which will come up with observer pattern 
 *
 * the object of an Observable class is to be observed.
 * An observer object that implements the Observer interface.,notifies all its observers and therefore calls the update()method of each observer.
 * The Observer object can be any object that implements interface Observer.
 * 
 */
public abstract class PanelSubject extends CustomCodePanel {

	/**
	 * Observable's setChanged and clearChanged are protected, so this subclass exposes them for
	 * the delegating methods below.
	 */
	private class ObservableHelper extends Observable {
		/**
		 * clear observer changed , reset true or false; 
		 */
		public void clearAllChanged() {
			super.clearChanged();
		}
		
		/**
		 * mark observable as changed
		 */
		public void change() {
			super.setChanged();
		}
	}
	
	private ObservableHelper observableHelper = new ObservableHelper();
	/**
	 * Whether our installer with silent mode
	 * @return is silent mode, true or false;
	 */
	public boolean isSilent() {
		// Compares the $INSTALLER_UI$ variable without case; a null value counts as not silent.
		return "silent".equalsIgnoreCase(VariableManagerProxy.getInstance().getVar("$INSTALLER_UI$"));
	}
	
	public boolean isConsole() {
		return "console".equalsIgnoreCase(VariableManagerProxy.getInstance().getVar("$INSTALLER_UI$"));
	}
	/**
	 * Adds an observer to the set of observers for this object.
	 *
	 * @param o an observer to be added.
	 */
	public void addObserver(Observer o) {
		observableHelper.addObserver(o);
	}

	/**
	 * Indicates that this object has no longer changed, or that it has
	 * already notified all of its observers of its most recent change,
	 * so that the <tt>hasChanged</tt> method will now return <tt>false</tt>.
	 * This method is called automatically by the
	 * <code>notifyObservers</code> methods.
	 *
	 * @see java.util.Observable#notifyObservers()
	 * @see java.util.Observable#notifyObservers(java.lang.Object)
	 */
	public void clearChanged() {
		observableHelper.clearAllChanged();
	}

	/**
	 * Returns the number of observers of this <tt>Observable</tt> object.
	 *
	 * @return  the number o observers of this object. 
	 */
	public int countObservers() {
		return observableHelper.countObservers();
	}

	/**
	 * Deletes an observer from the set of observers of this object.
	 *
	 * @param o the observer to be deleted.
	 */
	public void deleteObserver(Observer o) {
		observableHelper.deleteObserver(o);
	}

	/**
	 * Clears the observer list so that this object no longer has any observers.
	 * @see java.util.Observable#notifyObservers()
	 */
	public void deleteObservers() {
		observableHelper.deleteObservers();
	}

	/**
	 * Tests if this object has changed.
	 * @return  <code>true</code> if and only if the <code>setChanged</code>
	 *          method has been called more recently than the
	 *          <code>clearChanged</code> method on this object;
	 *          <code>false</code> otherwise.
	 */
	public boolean hasChanged() {
		return observableHelper.hasChanged();
	}

	/**
	 * If this object has changed,  as indicated by the
	 * <code>hasChanged</code> method, then notify all of its observers
	 * and then call the <code>clearChanged</code> method to
	 * indicate that this object has no longer changed.
	 * @see java.util.Observable#deleteObservers()
	 * @see java.util.Observable#clearChanged()
	 * @see java.util.Observable#hasChanged()
	 */
	public void notifyObservers() {
		observableHelper.notifyObservers();
	}

	/**
	 * If <code>this</code> object has changed, as indicated by the
	 * <code>hasChanged</code> method, then notify all of its observers
	 * and then call the <code>clearChanged</code> method to indicate
	 * that this object has no longer changed.
	 * @see java.util.Observable#deleteObservers()
	 * @see java.util.Observable#clearChanged()
	 * @see java.util.Observable#hasChanged()
	 */
	public void notifyObservers(Object arg) {
		observableHelper.notifyObservers(arg);
	}

	/**
	 * Marks this <tt>Observable</tt> object as having been changed; the
	 * <tt>hasChanged</tt> method will now return <tt>true</tt>.
	 * @see java.util.Observable#clearChanged()
	 * @see java.util.Observable#hasChanged()
	 * @see java.util.Observable#notifyObservers()
	 * @see java.util.Observable#notifyObservers(java.lang.Object)
	 */
	public void setChanged() {
		observableHelper.change();
	}
	
	/** core data or logical object */
	protected CorePanel core;

	/** view object */
	protected SwingPanel panel;

	/** current panel is initialized or not */
	private boolean init = false;
	
	private boolean subjectPanelInitialization = false;

	/**
	 * Set core logical object to current panel
	 * 
	 * @param core
	 */
	public void setCorePanel(CorePanel core) {
		this.core = core;
	}

	/**
	 * Set swing panel object for current panel
	 * 
	 * @param panel
	 */
	public void setSwingPanel(SwingPanel panel) {
		this.panel = panel;
	}
	
	protected abstract void initial();
	/**
	 * initialize ui
	 */
	@Override
	public boolean setupUI(CustomCodePanelProxy proxy) {
		
		this.setCustomCodePanelProxy(proxy);
		
		// initial() runs once per panel instance, while core.initial() below runs on every setupUI
		// call.
		if(!subjectPanelInitialization){
			initial();
			subjectPanelInitialization = true;
		}
		
		init = core.initial();

		// When the core declines, responses are recorded and the panel is skipped without building
		// or registering the view.
		if (init == false) {
			recordResponseFile();
			return false;
		}

		// init and created swing panel is used for display
		if (panel.initialized == false) {
			panel.setSize(getSize()); // basic operation
			panel.setBackground(getBackground()); // basic operation
			panel.setForeground(getForeground()); // basic operation

			panel.initial(((GUIAccess) customCodePanelProxy.getService(GUIAccess.class)).getFrame()); 

			this.add(panel); // basic operation
		}

		// add observers into observable list
		addObserver((Observer) core);
		addObserver(panel);
		return init;
	}

	@Override
	public boolean okToContinue() {		
		// The view is told first so it can hand its input over before the core validates it.
		panel.exiting();
		// OK to continue will not be invoked until panel is set to observers in setupUI method
		if (core.okToContinue()) {
			recordResponseFile();
			
			return true;
		}
		return false;
	}

	@Override
	public boolean okToGoPrevious() {
		return core.okToGoPrevious();
	}

	/**
	 * Make displayMessage be pretty
	 * @param level indicator what level logged at
	 * @param title the pop up dialog title
	 * @param key message key in property file
	 * @param args to format message
	 */
	public void displayMessage(LogLevel level, String title, String key, Object[] args){
		if(isSilent()){
			CommonLogger.log(level, getClass().getCanonicalName(), "displayMessage", Messages.getFormatted(key, args));
		}else{
			panel.showDialog(level, title, Messages.getFormatted(key, args));
		}
	}
	
	/**
	 * Make displayConfirmMessage be pretty
	 * @param level indicator what level logged at
	 * @param title the pop up dialog title
	 * @param key message key in property file
	 * @param args to format message
	 * @return return yes or no indicator
	 */
	public int displayConfirmMessage(LogLevel level, String title, String key, Object[] args){
		if(isSilent()){
			CommonLogger.log(level, getClass().getCanonicalName(), "displayConfirmMessage", Messages.getFormatted(key, args));
			// In silent mode no one can answer, so 0 is returned as the answer.
			return 0;
		}else{
			return panel.showConfirmDialog(level, title, Messages.getFormatted(key, args));
		}
	}
	
	/**
	 * It covers that:
	 *  - Use @{@link RecordAs} annotation to mark a getter method.
	 * 	- Each method with the @{@link RecordAs} annotation captures response value into memory and
	 *  stores it into variable manager, and then registers its key under the annotation's title.
	 *  - Use @{@link Encrypt} annotation to mark a getter method if the response value which will be encrypted.
	 * 	- Use {@link VariableManagerProxy#setVar(String, String)} to store an encrypted variable and its  response value.
	 */
	private void recordResponseFile() {

		// getDeclaredMethods covers only methods declared on the concrete subclass, not inherited
		// ones; every RecordAs getter must return a String.
		Method[] ms = this.getClass().getDeclaredMethods();

		Map<String, List<String>> vars = new HashMap<String, List<String>>();
		for (Method m : ms) {
			if (m.getAnnotation(RecordAs.class) != null) {
				try {
					
					VariableManagerProxy.getInstance().setVar(m.getAnnotation(RecordAs.class).key(),
							(String) m.invoke(this));	
					// Keys are grouped by RecordAs title so each title is registered once with all
					// of its keys.
					if(vars.get(m.getAnnotation(RecordAs.class).title()) == null){
						vars.put(m.getAnnotation(RecordAs.class).title(), new ArrayList<String>());
					}
					vars.get(m.getAnnotation(RecordAs.class).title()).add(m.getAnnotation(RecordAs.class).key());
					
					if (m.getAnnotation(Encrypt.class) != null) {
						// The Encrypt flag variable is set to "true" and listed under the same
						// title as the value it marks.
						VariableManagerProxy.getInstance().setVar(m.getAnnotation(Encrypt.class).encryptedFlag(),
								"true");
						vars.get(m.getAnnotation(RecordAs.class).title()).add(m.getAnnotation(Encrypt.class).encryptedFlag());
					}
				} catch (Exception e) {
					
					// A failing getter is logged and skipped; the remaining methods are still
					// recorded.
					CommonLogger.log(LogLevel.ERROR, getClass().getCanonicalName() , "recordResponseFile", "Got errors when recording response file:", e);
				}
			}
		}
		try {
			Set<Entry<String, List<String>>> entries = vars.entrySet();
			
			for(Entry<String, List<String>> entry : entries){
				
				// Any ServiceException stops registration of the remaining titles.
				ServiceProxy.getInstance().invoke("registerDecoration", entry.getValue().toArray(new String[0]), entry.getKey());
			}
			
		} catch (ServiceException e) {
			CommonLogger.log(LogLevel.ERROR, getClass().getCanonicalName() , "recordResponseFile", "Got errors when recording response file:", e);
		}
	}
	
	/**
	 * hide next button
	 */
	public void hidNextButton(){
		GUIAccess gUIAccess = (GUIAccess) customCodePanelProxy.getService(GUIAccess.class);
		gUIAccess.setNextButtonVisible(false);
	}
	
	/**
	 * hide previous button
	 */
	public void hidPreviousButton(){
		GUIAccess gUIAccess = (GUIAccess) customCodePanelProxy.getService(GUIAccess.class);
		gUIAccess.setPreviousButtonVisible(false);
	}
	
	public void goNext(){
		GUIAccess gUIAccess = (GUIAccess) customCodePanelProxy.getService(GUIAccess.class);
		gUIAccess.goNext();
	}

	public void setWaitStatus(){
		if(isSilent()){
			CommonLogger.log(LogLevel.INFO, getClass().getCanonicalName(),"setWaitStatus", "Please wait for performing action...");
			return;
		}
		// Only in GUI and console modes is the cursor changed; silent mode only logs.
		panel.setWaitCursor();
	}
	
	public void setDefaultStatus(){
		if(isSilent()){
			CommonLogger.log(LogLevel.INFO, getClass().getCanonicalName(),"setDefaultStatus", "Set current status as default");
			return;
		}
		panel.setDefaultCursor();
	}
}
