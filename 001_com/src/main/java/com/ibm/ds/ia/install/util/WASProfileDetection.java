package com.ibm.ds.ia.install.util;

import com.ibm.wsspi.profile.WSProfile;

import java.io.File;
import java.util.List;

/**
 * Helper class to list and check a specific profile
 */
public class WASProfileDetection {

	private String wasInstallLocation;

	public WASProfileDetection(String location) {
		wasInstallLocation = location;
	}

	/**
	 * List WAS Profiles;
	 * 
	 * @return WAS profiles
	 */
	public String[] listProfiles() {
		String[] profiles = new String[0];
		try {
			// A location without a profile registry file yields an empty array rather than an
			// error.
			File registryFile = WSProfile.getRegistryFile(wasInstallLocation);
			if (!registryFile.exists()) {
				return profiles;
			}

			// Update profile registry in order to make profile detection
			// accurate
			WSProfile.updateRegistry(registryFile);
			List<String> profileList = WSProfile.listProfileNames(registryFile);
			profiles = profileList.toArray(profiles);
		} catch (Exception e) {
			// Any failure during update or listing discards a partial result and returns an empty
			// array.
			e.printStackTrace();
			profiles = new String[0];
		}
		return profiles;
	}

	/**
	 * Check if the profile is existed or not
	 * 
	 * @param profileName
	 *            specific profile name
	 * @return true or false
	 */
	public boolean isProfileExisted(String profileName) {
		boolean exist = false;
		String[] profileList = listProfiles();
		if (profileList.length > 0) {
			for (String profile : profileList) {
				// The argument is the receiver, so a null profileName throws NullPointerException
				// whenever at least one profile exists.
				if (profileName.equals(profile)) {
					exist = true;
					break;
				}
			}
		}
		return exist;
	}

	public static void main(String[] args) {

		// Test listProfiles and isProfileExisted
		String profileRegistry = "C:\\Program Files\\IBM\\ISWarehouseadd\\appServer";
		WASProfileDetection profileHelper = new WASProfileDetection(profileRegistry);

		String[] profiles = profileHelper.listProfiles();
		if (profiles.length > 0) {
			for (String profile : profiles) {
				System.out.println(profile);
			}
		}

		System.out.println(profileHelper.isProfileExisted("AppSrv01"));
	}

}
