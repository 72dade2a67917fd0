package com.ibm.ds.ia.install.util.buildtools;

import java.util.StringTokenizer;

public class XSLUtils {

	//check the specific name exists when compared with String delimit by specific value
	public static Boolean contains(String list,String item,String delimiter){
		StringTokenizer strTk = new StringTokenizer(list,delimiter);
		while (strTk.hasMoreTokens()) {
			String tk = strTk.nextToken().trim();
			// Both sides are trimmed, so " a , b " matches "b"; matching is exact and case
			// sensitive.
			if (tk.equals(item.trim()))
				return true;
		}
		return false;
	}

	//check specific item exists in String delimit by comma
	public static Boolean contains(String list,String item){
		return contains(list, item, ",");
	}

	//whether specific item is contained in any of the delimited values
	public static Boolean match(String list, String item, String delimiter) {
		// Any item starting with "nt" is replaced by "windows" before matching.
		if (item.trim().matches("nt.*")) { // handle windows case
			item = "windows";
		}

		StringTokenizer strTK = new StringTokenizer(list, delimiter);
		while (strTK.hasMoreTokens()) {
			// Only the tokens are lowercased, so an item with upper case letters never matches;
			// this is a substring test, so "win" matches "windows".
			String tk = strTK.nextToken().toLowerCase().trim();
			if (tk.indexOf(item)!=-1 ) {
				return true;
			}
		}

		return false;
	}

	//whether specific item is contained in any of the comma delimited values
	public static Boolean match(String list, String item) {
		return match(list, item, ",");
	}

}
