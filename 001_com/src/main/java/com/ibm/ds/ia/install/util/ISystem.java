/*
 * Reports the last platform error code and formats a message for such a code, optionally with
 * arguments.
 */
package com.ibm.ds.ia.install.util;

public interface ISystem
{
   public long getLastError();
   public String getFormattedMessage(long error);
   public String getFormattedMessage(long error, String[] args);
}
