package com.ibm.ds.ia.install.util.prereq.osprereq.tools;

import com.ibm.ds.ia.install.util.prereq.ExecEngine;
import com.ibm.ds.ia.install.util.prereq.NIFConstants;

import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base of each prereq option; subclasses interpret the parameter string in check.
 */
public abstract class APrereqCheckingOption
{
	/**
	 * Check to see if the wanted option is met
	 * @param - the wanted option, could be java.home, user.name and so on
	 * @return
	 */
	public abstract boolean check(String parameter);
    
    /**
     * Get the standard outputs from the command and execute them
     * @param sCommandArgs
     * @return
     */
    protected static String getStandardOutputFromProcessCall( String[] sCommandArgs )
    {
        // The process is bounded by the default timeout; only its standard output is returned.
        ExecEngine execEngine = new ExecEngine();
        execEngine.executeIncomingArguments( sCommandArgs, NIFConstants.N_DEFAULT_PROCESS_TIME_OUT_TIME ); 
        
        String sOutput = execEngine.getProcessStdOut();
        
        return sOutput;
    }
    
    protected static String getStandardOutputFromProcessCall( Vector<String> vArgs )
    {
        ExecEngine execEngine = new ExecEngine();
        execEngine.executeIncomingArguments( vArgs, NIFConstants.N_DEFAULT_PROCESS_TIME_OUT_TIME); 
        
        String sOutput = execEngine.getProcessStdOut();
        
        return sOutput;
    }
    
    /**
     * Compares two dotted version numbers.
     *
     * @param sVersionOne the first version
     * @param sVersionTwo the second version
     * @return 1 if the first is greater, -1 if it is smaller, 0 if both are equal
     * @throws NumberFormatException if a version is not valid or non-numeric parts differ
     */
    public static int compareVersions( String sVersionOne, String sVersionTwo )
    throws NumberFormatException
    {
        // Parts are compared from the most significant one; a missing part counts as "0".
        // Parts that are not numbers must be equal, otherwise the versions cannot be compared.
        
        if( !OSPrereqConstants.PATTERN_VERSION.matcher(sVersionOne).matches() )
        {
            throw new NumberFormatException( sVersionOne + " is not a valid version number." );
        }
        
        if( !OSPrereqConstants.PATTERN_VERSION.matcher(sVersionTwo).matches() )
        {
            throw new NumberFormatException( sVersionTwo + " is not a valid version number." );
        }
        
        // Both inputs already matched PATTERN_VERSION, so splitting on "." yields the parts to
        // compare.
        StringTokenizer stVersionOne = new StringTokenizer( sVersionOne, "." );
        StringTokenizer stVersionTwo = new StringTokenizer( sVersionTwo, "." );
        
        // Runs until the longer version is used up; the shorter one is padded with "0", so "6.1"
        // equals "6.1.0" and "6.1" is less than "6.1.1".
        while( stVersionOne.hasMoreTokens() || stVersionTwo.hasMoreTokens() )
        {
            String sVersionOneDigitThis = getNextTokenOrZeroIfNoNextToken( stVersionOne );
            String sVersionTwoDigitThis = getNextTokenOrZeroIfNoNextToken( stVersionTwo );
            
            try {
                int nVersionOneDigitThis    = Integer.parseInt( sVersionOneDigitThis );
                int nVersionTwoDigitThis    = Integer.parseInt( sVersionTwoDigitThis );
                
                // Parts are compared as numbers, so "10" is greater than "9" even though it sorts
                // lower as text.
                if( nVersionOneDigitThis == nVersionTwoDigitThis )       continue; //if they're equal, move on to the next levels of minor-ness
                else if( nVersionOneDigitThis >= nVersionTwoDigitThis )  return 1;
                else                                                     return -1;
            }catch( NumberFormatException _ne ) {
                // A non-numeric part is accepted only when it is textually equal on both sides;
                // otherwise the versions cannot be ordered.
                if( sVersionOneDigitThis.equals(sVersionTwoDigitThis) )
                {
                    continue;
                }else {
                    throw new NumberFormatException(_ne.getMessage() );
                }
            }
        }
        
        return 0;
    }
    
    /**
     * return the next token of the next ".", or "0" if there is none
     * @param st
     * @return
     */
    private static String getNextTokenOrZeroIfNoNextToken( StringTokenizer st )
    {
        if( st.hasMoreTokens() )            return st.nextToken();
        else                                return "0" ;
    }
    
    /**
     * return the version number according to the pattern. For example, the string is "Aix 6.1 6100-1002" and pattern is "6.1", 
     * this function will return "6.1"
     * @param sIn
     * @param sPattern
     * @return
     */
    protected static String getVersionNumber( String sIn, String sPattern )
    {
        Pattern patternLanguage = Pattern.compile( sPattern );
        Matcher matcher         = patternLanguage.matcher( sIn );
        
        // The result of find is not checked; if sPattern does not occur in sIn, matcher.start
        // throws IllegalStateException.
        matcher.find();
        
        int nStart  = matcher.start();
        int nStop   = matcher.end();
        
        String sVersion = sIn.substring( nStart, nStop );
        
        return sVersion;
    }
    
    /**
     * check if 'sVersionFound' is <, >, =, >=, <= the version in 'sVersionParamThis', and return
     * @param sVersionFound the version which is compared with sVersionParamThis
     * @param sVersionParamThis an operator followed by a version number
     * @return if this version is right
     * @throws NumberFormatException
     */
    protected boolean isThisVersionAcceptableToThisVersionParam( String sVersionFound, String sVersionParamThis ) 
    throws NumberFormatException
    {
        Matcher matcherVersion = OSPrereqConstants.PATTERN_VERSION_PARAM.matcher( sVersionParamThis );
        
        if( matcherVersion.matches() )
        {
            // the comparison operation
            String sOperator    = matcherVersion.group(1);
            // the version number
            String sVersionIn  = matcherVersion.group(2);
            // the comparison result of 'sVersionFound' and 'sVersionIn'
            int nComparisonResult = compareVersions( sVersionFound, sVersionIn );
            
            // A parameter such as ">=6.1" passes when the found version compares as 1 or 0; an
            // unknown operator or a parameter that does not match PATTERN_VERSION_PARAM yields
            // false.
            if( (sOperator.equals("=") && nComparisonResult==0 )
              || (sOperator.equals(">") && nComparisonResult==1 )
              || (sOperator.equals("<") && nComparisonResult==-1 ) 
              || (sOperator.equals(">=") && ( nComparisonResult == 1 || nComparisonResult == 0) )
              || (sOperator.equals("<=") && ( nComparisonResult == -1 || nComparisonResult == 0) ) )
            {
                return true;
            }
        }
        
        return false;
    }
}
