/*
 * Maps VariableManager calls onto an InstallAnywhere IAProxy. It uses the installer log to carry
 * variables from install to uninstall: setLocaleVar writes key=value strings through an
 * InstallerProxy's log output, and readLocaleVars reads them back through an UninstallerProxy's
 * log input. The proxy comes from the package constructor or setProxy and must be set before any
 * call.
 */
package com.ibm.ds.ia.install.util.variable;

import com.zerog.ia.api.pub.IAProxy;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;
import java.util.Locale;

/**
 * 变量管理IA wrapper
 * 
 * 包含IA变量
 *
 */
public class IAVariableManager implements VariableManager {

    private  IAProxy ip;
    
    private final static String keyValueSpliter = "=";
    
    public void setProxy(IAProxy ip){
    	this.ip = ip;
    }
    
    IAVariableManager(IAProxy ip){
    	this.ip = ip;
    }
    
    public IAVariableManager(){
    	
    }

	public Object getObjVar(String... args) {
		return ip.getVariable(args[0]);
	}

	public void setObjVar(Object... args) {
		ip.setVariable((String)args[0], args[1]);
		
	}

	/**
	 * Passes the name through substitute rather than getVariable, so the result is the substituted
	 * text.
	 */
	public String getVar(String... args) {
		return ip.substitute(args[0]);
	}

	public void setVar(String... args) {
		ip.setVariable(args[0],  args[1]);
		
	}
	
	/**
	 * With one argument the default lookup is used; a second argument is taken as a language code
	 * for new Locale, e.g. "fr". Both results go through substitute.
	 */
	public String getValue(String... args) {
		if(args.length == 1){
			return ip.substitute(ip.getValue(args[0]));
		}else{
			return ip.substitute(ip.getValue(args[0],new Locale(args[1])));
		}
		
	}
	
	public void readLocaleVars() {
		if (ip instanceof UninstallerProxy) {
			UninstallerProxy up = (UninstallerProxy) this.ip;
			try {
				String keyValue = "";
				DataInput logFile = up.getLogInput();
				// Reads key=value entries until the end of the log throws EOFException
				while ((keyValue = logFile.readUTF()) != null) {
					// Splits at the first '=', so "a=b=c" gives key a and value b=c.
					int spliterIndex = keyValue.indexOf(keyValueSpliter);
					if(spliterIndex < 0)
						continue;
					this.setVar(keyValue.substring(0, spliterIndex),
							keyValue.substring(spliterIndex + 1, keyValue.length()));
				}
			} catch (EOFException eof) {

			} catch (Exception ignored) {

			}
		}
	}
	
	public void setLocaleVar(String... args) {
		if(args.length < 2 || args[0] == null || args[1] == null){
			return;
		}
		if (ip instanceof InstallerProxy) {
			InstallerProxy ip1 = (InstallerProxy) this.ip;
			String key = args[0] ;
			// Strips the surrounding '$' characters of an IA variable name
			if(key.length() > 1 && key.indexOf("$") == 0){
				key = key.substring(1,key.length() - 1);
			}
			// "$DIR$" becomes DIR, a lone "$" is kept as is, and "$$" strips to an empty key,
			// which returns here.
			if(key == null || key.equals("")){
				return;
			}
			DataOutput output = ip1.getLogOutput();
			try {
				// The key is written without its '$' marks, so readLocaleVars later sets it as DIR
				// rather than $DIR$.
				output.writeUTF(key + keyValueSpliter + args[1]);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
