package com.ibm.ds.ia.install.util;

import com.ibm.ws.install.ni.framework.registry.NIFRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * The helper is responsible to lookup WAS locations installed on this machine
 * The look-up is based on the offerings which had been registered in The
 * Installshield Registry(.nifregistry) Then verify the WAS location is valid
 * 
 */
public class WASDectionHelper {

	private static final String S_NIFREGISTRY_FILE_NAME = ".nifregistry";

	/**
	 * Invoke the method to get the location of all WAS BASE installed on the
	 * local machine
	 * 
	 * @return if no WAS BASE installed on this machine, return empty array
	 *         otherwise, return WAS BASE locations
	 */
	public String[] getAllInstalledBASEWASLocations() {
		return getAllInstalledWASLocation("BASE");
	}

	/**
	 * Invoke the method to get the location of all WAS ND installed on the
	 * local machine
	 * 
	 * @return if no WAS ND installed on this machine, return empty array
	 *         otherwise, return WAS ND locations
	 */
	public String[] getAllInstalledNDWASLocations() {
		return getAllInstalledWASLocation("ND");
	}

	/**
	 * Invoke the method to get the location of WAS installed on the local
	 * machine
	 * 
	 * @param edition
	 *            WAS edition
	 * @return if no WAS installed on this machine, return empty array otherwise,
	 *         return WAS locations
	 */
	private String[] getAllInstalledWASLocation(String edition) {
		String[] locations = new String[0];
		try {
			// The registry is opened with a null first argument and the ".nifregistry" file name;
			// any exception from here to the end of the loop is logged and yields an empty array,
			// never a partial list.
			NIFRegistry nifRegistryInstance = NIFRegistry.getNIFRegistryInstance(null, S_NIFREGISTRY_FILE_NAME);
			String[] retrievedLocationsEdtion = nifRegistryInstance.getOfferingLocationStringArrayByOffering(edition);
			List<String> _wasLocations = new ArrayList<String>();
			for (String location : retrievedLocationsEdtion) {
				// Verify the WAS installation information
				WebSphereInfo wasInfo = WebSphereInfo.getInstance(location);
				if (wasInfo != null) {
					_wasLocations.add(location);
				}
			}

			// When nothing passes the check, the zero-length array from the start is returned, so
			// callers never receive null.
			if (_wasLocations.size() != 0) {
				locations = _wasLocations.toArray(new String[_wasLocations.size()]);
			}

		} catch (Exception ex) {
			CommonLogger.log(CommonLogger.LogLevel.ERROR, ex.getMessage());
		}

		return locations;
	}

	public static void main(String[] args) {
		WASDectionHelper helper = new WASDectionHelper();
		String[] locations = helper.getAllInstalledBASEWASLocations();
		if (locations.length == 0) {
			System.out.println("No was detected on the system finally.");
		} else {
			System.out.println("The final Detected WAS Locations:");
			for (String location : locations) {
				System.out.println(location);
			}
		}
	}
}
