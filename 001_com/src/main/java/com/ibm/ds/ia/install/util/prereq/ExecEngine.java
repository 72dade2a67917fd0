package com.ibm.ds.ia.install.util.prereq;

import java.io.IOException;
import java.util.Vector;

/**
 * This class represents a convenience wrapper around the Runtime and
 * Process classes in the JDK/libraries. Calls nicely into separate processes
 * and gets their output (std-out, std-err).
 *
 */
public class ExecEngine
{
    /**
     * Spawns off an external process we have already built
     *
     * @param asArguments Parameters we want to call process with.
     */
    public void executeIncomingArgumentsAsync( String[] asArguments )
    {
        // The async path never collects output or waits. The cached stdout, stderr and return code
        // keep the values from the previous waited call.
        m_fWaitFlag = false;

        // spawn process
        spawnProcess( asArguments, N_HP_WAIT_TIME );
    }   // executeIncomingArgumentsAsync()

    /**
     * Spawns off an external process we have already built
     *
     * @param vArgs Parameters we want to call process with.
     */
    public void executeIncomingArgumentsAsync( Vector<String> vArgs )
    {
        m_fWaitFlag = false;
        String[] asArguments = new String[vArgs.size()];
        for(int i=0; i<vArgs.size(); i++)
        {
            asArguments[i] = vArgs.elementAt( i );
        }   // for

        // spawn process
        spawnProcess( asArguments, N_HP_WAIT_TIME );
    }   // executeIncomingArgumentsAsync()

    /**
     * Spawns off an external process we have already built
     *
     * @param asArguments Parameters we want to call process with.
     * @param nTimeOut    Time out to wait for process to complete.
     *
     * @return Return code from process.
     */
    public int executeIncomingArguments( String[] asArguments, int nTimeOut )
    {
        // assign settings
        m_fWaitFlag = true;
        m_nTimeOut = nTimeOut;

        // spawn process
        return spawnProcess( asArguments, 1 );
    }   // executeIncomingArguments()

    /**
     * Spawns off an external process we have already built
     *
     * @param vArgs Parameters we want to call process with.
     */
    public int executeIncomingArguments( Vector<String> vArgs, int nTimeOut )
    {
        // assign settings
        m_fWaitFlag = true;
        m_nTimeOut = nTimeOut;
        String[] asArguments = new String[vArgs.size()];
        for(int i=0; i<vArgs.size(); i++)
        {
            asArguments[i] = vArgs.elementAt( i );
        }   // for

        // spawn process
        return spawnProcess( asArguments, 1 );
    }   // executeIncomingArguments()

    /**
     * Allows caller to access the std-out of the process spawned off with an
     * incoming argument request.
     *
     * @return Process' std-out.
     */
    public String getProcessStdOut()
    {
        // return cached values
        return m_sOut;
    }   // getProcessStdOut()


    /**
     * Allows caller to access the std-err of the process spawned off with an
     * incoming argument request.
     *
     * @return Process' std-err.
     */
    public String getProcessStdErr()
    {
        // return cached values
        return m_sErr;
    }   // getProcessStdErr()


    /**
     * Allows caller to access the ret-val of the process spawned off with an
     * incoming argument request.
     *
     * @return Process' ret-code.
     */
    public int getProcessRetCode()
    {
        // return cached values
        return m_nRetVal;
    }   // getProcessRetCode()


    /**
     * Waits for the incoming process to terminate, can be timed-out if needed.
     *
     * @param processThis Actual process object we are reffing.
     *
     * @exception InterruptedException Thrown when there is an error waiting on
     *                                 a process termination.
     */
    protected void doWaitForProcessToTerminateOrTimeOut( Process processThis )
    throws InterruptedException
    {
        // create a timeout thread and start timing
        ProcessTimeoutThread pttThisProcess = new ProcessTimeoutThread( processThis, m_nTimeOut );
        // The timeout thread runs alongside waitFor. When the timeout expires it may end the
        // process, and waitFor then returns.
        pttThisProcess.startTiming();

        // wait for process to end
        processThis.waitFor();

        // we have been given the ok to stop timing the process
        pttThisProcess.stopTiming();
    }   // doWaitForProcessToTerminateOrTimeOut()


    /**
     * Starts a process with the incoming arguments and collects the std-out and
     * std-err streams into separate threads.
     *
     * @param asArguments Parameters we want to call process with.
     *
     * @return Return value from process, -1 if error is raised in the process.
     */
    private int spawnProcess( String[] asArguments, int nStreamWait )
    {
        // set this just in case we dont call process
        int nRetVal = -1;

        try {
            // create a new process
            Process processThis = Runtime.getRuntime().exec( asArguments );
            
            // hp need wait some time (platform 2)
            if(PlatformConstants.getCurrentPlatform() == 2){
            	synchronized (this) {
            		wait(nStreamWait);
				}
            }

            // Stream collectors start before waitFor. If the process filled its stdout or stderr
            // pipe while no one read it, it could block, and waitFor would never return.
            if( m_fWaitFlag ) {
                // create output and error stream collectors
                StreamCollectionThread sctOutput = new StreamCollectionThread( processThis.getInputStream() );
                StreamCollectionThread sctError = new StreamCollectionThread( processThis.getErrorStream() );

                /*
                 * start collecting the output and error streams, note that
                 * output stream is for input of our process, the input stream is
                 * for output of our process, so just reverse the...
                 */
                sctOutput.startCollecting();
                sctError.startCollecting();

                // wait for the process to terminate
                doWaitForProcessToTerminateOrTimeOut( processThis );

                // save results to cache
                m_nRetVal = processThis.exitValue();
                nRetVal = m_nRetVal;
                // Collection stops only after the process has ended, so the captured text holds
                // everything written before exit.
                sctOutput.stopCollecting();
                sctError.stopCollecting();
                m_sOut = sctOutput.toString();
                m_sErr = sctError.toString();
            } else {
                // nobody waits: the streams are still drained so the process cannot block on them,
                // each collector told at once to end at the end of its stream
                StreamCollectionThread sctOutput = new StreamCollectionThread( processThis.getInputStream() );
                StreamCollectionThread sctError = new StreamCollectionThread( processThis.getErrorStream() );
                sctOutput.die();
                sctError.die();
                sctOutput.startCollecting();
                sctError.startCollecting();
            }       // if
        }
        catch( IOException e ) {
            // spit back the error
            m_sErr = e.getLocalizedMessage();
            nRetVal = -1;
        }
        catch( InterruptedException e ) {
            // spit back the error
            m_sErr = e.getLocalizedMessage();
            nRetVal = -1;
        }
        catch( IllegalThreadStateException e ) {
            // spit back the error
            m_sErr = e.getLocalizedMessage();
            nRetVal = -1;
        }   // catch

        // The return is -1 when the process was not waited on or failed. A process that itself
        // exits with -1 cannot be told apart from these cases.
        return nRetVal;
    }   // spawnProcess()


    // cached result of call to process
    private String m_sOut = S_EMPTY;

    // cached result of call to process
    private String m_sErr = S_EMPTY;

    // cached result of call to process
    private int m_nRetVal = -1;

    // timeout we will use in joining our process call
    private int m_nTimeOut = NIFConstants.N_DEFAULT_PROCESS_TIME_OUT_TIME;

    // indicates if this process will wait for termination or not
    private boolean m_fWaitFlag = true;

    private static final String S_EMPTY = "";

    /**
     * Pause in milliseconds before continuing on platform 2 when the caller does not wait for the
     * process.
     */
    private static final int N_HP_WAIT_TIME = 4000; // (ms)
}   // class ExecEngine
