package com.ibm.ds.ia.install.util.panel;

import com.ibm.ds.ia.install.util.CommonLogger;
import com.ibm.ds.ia.install.util.panel.ui.UnifiedStyleSwingPanel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Contains the "init" method, "show" method, Exiting method etc to support Swing GUI.
 * Contains the base class {@code com.ibm.ds.ia.install.util.panel.ui.UnifiedStyleSwingPanel}.
 * Provides showing capability for unit testing.
 * 
 */
public abstract class SwingPanel extends UnifiedStyleSwingPanel implements
        Observer {
	
    public int DEFAULT_PANE_WIDTH = 460;
    
    public boolean initialized = false;
    
    private Frame _frame;
    private static final Cursor WAIT = new Cursor(Cursor.WAIT_CURSOR);
    private static final Cursor DEFAULT = new Cursor(Cursor.DEFAULT_CURSOR);

    /*******************************************************************************
     * Abstract methods
     */

    public abstract void update(Observable observable, Object arg);

    /**
     * This method is the root of the Swing GUI panel. 
     *  
     */
    protected abstract void setupUI();
    
    /*******************************************************************************
     * Life Cycle Methods
     */
    /**
     * The initialization method that setup the panel to make ready for use.
     * 
     * @return always true
     */
    public boolean initial(Frame frame) {
        // setupUI runs before _frame is set, so the UI build cannot depend on the frame. The
        // initialized flag becomes true only after the build finishes.
        setupUI();
        _frame = frame;
        initialized = true;
        return true;
    }
    
    /**
     * This method will be invoked when the user leaves the panel.
     * 
     */
    protected void exiting() {
        return;
    }
    
    /**
     * This method will be invoked after the panel has been set visible.
     * 
     */
    public void panelIsDisplayed() {
    }
    
    /*******************************************************************************
     * Display methods intended only for testing
     */

    /**
     * This method is used mainly for unit testing
     * 
     */
    public void showUI(int w, int h) {
    	// This replaces any frame passed to initial. setupUI runs again here, so use showUI
    	// instead of initial, not after it.
    	_frame = new JFrame("Unit Testing...");
        ((JFrame) _frame).setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        _frame.setSize(w, h);

        Toolkit toolkit = _frame.getToolkit();
        Dimension size = toolkit.getScreenSize();
        // Centres the frame on the screen. For example, a 460 by 300 frame on a 1920 by 1080
        // screen goes to (730, 390).
        _frame.setLocation(size.width / 2 - _frame.getWidth() / 2,
                size.height / 2 - _frame.getHeight() / 2);
        
        setupUI();
        ((JFrame) _frame).getContentPane().add(this);
        _frame.setVisible(true);
    }
    
    /**
     * This method displays dialog when GUI shows.
     * 
     * @param level the information level, see {@code com.ibm.ds.ia.install.util.CommonLogger.LogLevel}.
     * @param title the title of dialog
     * @param msg the context of dialog
     */
    public void showDialog(CommonLogger.LogLevel level, String title, String msg){
    	// ERROR_MESSAGE is the fallback, so every level other than INFO, including null, shows as
    	// an error.
    	int type = JOptionPane.ERROR_MESSAGE;
    	if(CommonLogger.LogLevel.ERROR.equals(level)){
    		type = JOptionPane.ERROR_MESSAGE;
    	}else if(CommonLogger.LogLevel.INFO.equals(level)){
    		type = JOptionPane.INFORMATION_MESSAGE;
    	}
    	
        JOptionPane.showMessageDialog(_frame, msg, title, type); 	
    }
    
    /**
     * This method shows a yes/no confirmation dialog.
     * 
     * @param level the information level (not used)
     * @param title the title of dialog
     * @param msg the context of dialog
     * @return the option chosen by the user
     */
    public int showConfirmDialog(CommonLogger.LogLevel level, String title, String msg){
    	int result;
    	
    	// Returns a JOptionPane constant: YES_OPTION, NO_OPTION, or CLOSED_OPTION if the dialog is
    	// dismissed.
    	result = JOptionPane.showConfirmDialog(_frame, msg, title, JOptionPane.YES_NO_OPTION); 	
    	return result;
    }
    
    /**
     * This method sets the cursor to the wait cursor 
     */
    public void setWaitCursor() {
    	// _frame is null until initial or showUI has run, and calling this before then throws
    	// NullPointerException. The same applies to setDefaultCursor.
    	_frame.setCursor(WAIT);
    }
    
    /** 
     * This method sets the cursor to the default cursor 
     */
    public void setDefaultCursor() {
    	_frame.setCursor(DEFAULT);
    }
    
}
