/*
 * Decides whether the current machine's processor architecture is in a list of supported ones.
 * check drops everything from the first "|" in its argument, splits the rest on ";" and compares
 * each entry exactly with getArchitecture's result. getArchitecture starts from the os.arch
 * property and, for the OS family matched in os.name, replaces it with command output.
 * getDisplayedSupportedArchitecture returns the part after the "|", so one string carries both the
 * names to match and a label to show.
 */
package com.ibm.ds.ia.install.util.prereq.osprereq.tools;

public class CheckingArch extends APrereqCheckingOption
{
   @Override
   public boolean check(String inputArchName)
   {
      boolean checkResult = false;
      // Only text before the first "|" is matched, e.g. "x86_64;amd64|64-bit" yields the entries
      // x86_64 and amd64.
      int index = inputArchName.indexOf("|");

      if (index != -1)
      {
         inputArchName = inputArchName.substring(0, index);
      }

      String[] sArches = inputArchName.split(";");
      String currentArchitecture = getArchitecture();

      for (String sArch : sArches)
      {
         // The comparison is exact and case-sensitive, while the Windows result is lowercased.
         if (sArch.equals(currentArchitecture))
         {
            checkResult = true;
            break;
         }
      }

      return checkResult;
   }

   /**
    * get the processor name of current OS
    * @return
    */
   public static String getArchitecture()
   {
      String osName = System.getProperty("os.name");
      String architecture = System.getProperty("os.arch");

      if (osName.matches(".*[Ww][Ii][Nn][Dd][Oo][Ww][Ss].*"))//windows
      {
         // Only the first space-separated word of the lowercased command output is kept.
         String[] sOutput = getStandardOutputFromProcessCall(OSPrereqConstants.S_ECHO_PROCESSOR_ID_CMD).trim().toLowerCase().split(" ");
         architecture = sOutput[0];
      }
      else if (osName.matches(".*[Ll][Ii][Nn][Uu][Xx].*"))//linux
      {
         architecture = getStandardOutputFromProcessCall(OSPrereqConstants.S_UNAME_CMD).trim();
      }
      else if (osName.matches(".*[Aa][Ii][Xx].*"))//aix
      {
         String sBit = getStandardOutputFromProcessCall(OSPrereqConstants.S_GETCONF_HARDWARE_BITMODE).trim();
         // The getconf bit mode is appended only when os.arch starts with "ppc", e.g. "ppc" + "64"
         // gives "ppc64".
         architecture = System.getProperty("os.arch").toLowerCase();

         if (architecture.startsWith("ppc"))
         {
            architecture = "ppc" + sBit;
         }
      }
      else if (osName.matches(".*[Ss][Uu][Nn].*"))//sun
      {
         architecture = getStandardOutputFromProcessCall(OSPrereqConstants.S_ISAINFO_CMD).trim();
      }
      else if (osName.matches(".*[Hh][Pp]-[Uu][Xx].*"))//HP-UX
      {
         architecture = getStandardOutputFromProcessCall(OSPrereqConstants.S_UNAME_CMD).trim();
      }

      // If no OS family matched, os.arch is returned unchanged.
      return architecture;
   }

   public static String getDisplayedSupportedArchitecture(String supportedArchitecture)
   {
      int index = supportedArchitecture.indexOf("|");

      if (index != -1)
      {
         // Without a "|", the whole string is shown as is.
         return supportedArchitecture.substring(index + 1, supportedArchitecture.length());
      }

      return supportedArchitecture;
   }

   public static void main(String[] args)
   {
      System.out.println(getDisplayedSupportedArchitecture("x86_64"));
   }
}
