package com.ibm.ds.ia.install.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Runs "echo" through the given shell and returns what it prints, so shell expansion applies, e.g.
 * "$HOME" comes back expanded.
 */
public class Echo
{
	private Shell shell = null;
	
	//suppress default constructor access
	private Echo(Shell _shell) 
	{
		shell = _shell;
	}
	
	/**
	 * create a new Echo instance
	 * @return Echo instance
	 * @throws IOException 
	 * @throws IllegalArgumentException if no shell is available
	 */
	public static Echo newInstance() throws IOException
	{
		Shell _shell = Shell.newInstance();
		
		return newInstance(_shell);
	}
	
	/**
	 * create a new Echo instance
	 * @param _shell the shell to be used
	 * @return Echo instance
	 * @throws IOException 
	 * @throws IllegalArgumentException if the shell is null
	 */
	public static Echo newInstance(Shell _shell) throws IOException
	{
		if (null == _shell)
			throw (new IllegalArgumentException("the shell is invalid: " + _shell));
		
		return new Echo(_shell);
	}
	
	/**
	 *   echo the given parameter
	 * @param param echo parameter
	 * @return result of echo command
	 * @throws IOException
	 * @throws IllegalArgumentException if param is null or blank
	 */
	public String echo(String param) throws IOException, NullPointerException
	{
		if(param==null || param.trim().length() == 0)
			throw new IllegalArgumentException("the parameter \"param\" is null or blank");
		
		Runtime rt = Runtime.getRuntime();
		// param is joined into one -c command string, so the shell's quoting, variables and
		// globbing apply to it.
		Process echo = rt.exec(new String[]{shell.toString(), "-c", "echo " + param});
		BufferedReader stdout = new BufferedReader( new InputStreamReader( echo.getInputStream() ) );
		BufferedReader stderr = new BufferedReader(new InputStreamReader(echo.getErrorStream()));

		//echoed data
		StringBuffer buffer = new StringBuffer(256);
		
		try
		{
			//wait for echo exits
			echo.waitFor();
			
			int c = -1;
			buffer.setLength(0);
			while( ( c = stdout.read() ) != -1 )
			{
				buffer.append( (char)c );
			}
			// The result includes the newline echo writes at the end.
			return buffer.toString();
		} 
		catch (InterruptedException e) 
		{
			e.printStackTrace();
			// Interruption is reported as a null result instead of an exception.
			return null;
		}
		finally
		{
			// Runs after toString(), so the returned string is not affected.
			buffer.setLength(0);
			stdout.close();
			stderr.close();
		}
	}
}
