/*
 * Stand-in for the other vendor's installer type SoftwareVersion, outside code that cannot be had:
 * a version in parts (major, minor, maintenance, update) and its formatted text, compared by value.
 */
package com.installshield.product;

import java.util.Objects;

/** A software version. */
public class SoftwareVersion {

	private String major;

	private String minor;

	private String maintenance;

	private String update;

	private String formatted;

	public String getMajor() {
		return major;
	}

	public void setMajor(String major) {
		this.major = major;
	}

	public String getMinor() {
		return minor;
	}

	public void setMinor(String minor) {
		this.minor = minor;
	}

	public String getMaintenance() {
		return maintenance;
	}

	public void setMaintenance(String maintenance) {
		this.maintenance = maintenance;
	}

	public String getUpdate() {
		return update;
	}

	public void setUpdate(String update) {
		this.update = update;
	}

	public String getFormatted() {
		return formatted;
	}

	public void setFormatted(String formatted) {
		this.formatted = formatted;
	}

	public boolean equals(Object o) {
		if (!(o instanceof SoftwareVersion)) {
			return false;
		}
		SoftwareVersion v = (SoftwareVersion) o;
		return Objects.equals(major, v.major) && Objects.equals(minor, v.minor)
				&& Objects.equals(maintenance, v.maintenance) && Objects.equals(update, v.update)
				&& Objects.equals(formatted, v.formatted);
	}

	public int hashCode() {
		return Objects.hash(major, minor, maintenance, update, formatted);
	}

	public String toString() {
		return formatted;
	}
}
