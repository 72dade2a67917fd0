/*
 * Checks whether the running OS name contains a wanted name. getOSName starts from the os.name
 * property; on Linux it reads /etc/redhat-release, or /etc/SuSE-release when that file is absent,
 * and returns the first line mentioning "linux" in any case, otherwise os.name. check matches its
 * input case-insensitively as a substring of that name. getDisplayedOSName maps the same name to a
 * fixed label for Red Hat, SUSE and Solaris.
 */
package com.ibm.ds.ia.install.util.prereq.osprereq.tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class CheckingOSName extends APrereqCheckingOption
{
	/**
	 * the input OS name will be lowercase.
	 */
	@Override
	public boolean check(String inputOSName)
	{
		String osName = getOSName();

		if (osName.matches(".*[Ll][Ii][Nn][Uu][Xx].*")
				&& osName.matches(".*[Rr][Ee][Dd] [Hh][Aa][Tt].*"))
		{
			// On Red Hat Linux both names must mention "desktop" or neither may; otherwise "red
			// hat enterprise linux" would match a Desktop release line by substring alone.
			if (osName.matches(".*[Dd][Ee][Ss][Kk][Tt][Oo][Pp].*")
					&& !inputOSName.matches(".*[Dd][Ee][Ss][Kk][Tt][Oo][Pp].*"))
			{
				return false;
			}
			else if (!osName.matches(".*[Dd][Ee][Ss][Kk][Tt][Oo][Pp].*")
					&& inputOSName.matches(".*[Dd][Ee][Ss][Kk][Tt][Oo][Pp].*"))
			{
				return false;
			}
		}

		// Case-insensitive substring match, e.g. input "suse linux" matches a line "SUSE Linux
		// Enterprise Server".
		return osName.toLowerCase().contains(inputOSName.toLowerCase());
	}

	public static String getOSName()
	{
		String osName = System.getProperty("os.name");

		if (osName.matches(".*[Ll][Ii][Nn][Uu][Xx].*"))// linux
		{
			// read the release file to see what linux distribution it belongs to
			File releaseInfoFile = new File("/etc/redhat-release");
			if (!releaseInfoFile.exists())
			{
				releaseInfoFile = new File("/etc/SuSE-release");
			}

			try
			{
				// If neither release file exists, the reader throws an IOException, and the catch
				// below returns os.name.
				BufferedReader bufferedreaderIn = new BufferedReader(new FileReader(releaseInfoFile));
				String sLine = bufferedreaderIn.readLine();

				while (sLine != null)
				{
					if (sLine.matches(".*[Ll][Ii][Nn][Uu][Xx].*"))
					{
						bufferedreaderIn.close();
						return sLine;
					}
					else
					{
						sLine = bufferedreaderIn.readLine();
					}
				}
				// When no line mentions linux, control falls through to return os.name.
				bufferedreaderIn.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				return osName;
			}
		}

		return osName;
	}
	
	/**
	 * display the OS name
	 * @return
	 */
	public static String getDisplayedOSName()
	{
		String actualOSName = getOSName();
		
		if (actualOSName.matches(".*[Ll][Ii][Nn][Uu][Xx].*"))// linux
		{
			if (actualOSName.matches(".*[Rr][Ee][Dd] [Hh][Aa][Tt].*"))
			{
				if (actualOSName.matches(".*[Dd][Ee][Ss][Kk][Tt][Oo][Pp].*"))
				{
					return "Red Hat Enterprise Linux Desktop";
				}
				else
				{
					return "Red Hat Enterprise Linux";
				}
			}
			
			// Linux names that mention neither Red Hat nor SUSE are returned unchanged at the end.
			if (actualOSName.matches(".*[Ss][Uu][Ss][Ee].*"))
			{
				if (actualOSName.matches(".*[Dd][Ee][Ss][Kk][Tt][Oo][Pp].*"))
				{
					return "SUSE Linux Enterprise Desktop";
				}
				else
				{
					return "SUSE Linux Enterprise Server";
				}
			}
		}else if (actualOSName.matches(".*[Ss][Uu][Nn].*"))//sun
		{
			return "Solaris";
		}
		
		// Names from other systems are returned as getOSName gave them.
		return actualOSName;
	}
}
