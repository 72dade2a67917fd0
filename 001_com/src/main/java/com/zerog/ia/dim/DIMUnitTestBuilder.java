package com.zerog.ia.dim;

import com.installshield.dim.factory.DimParseException;
import com.zerog.ia.designer.build.BuildSettings;
import com.zerog.ia.designer.util.DesignerUtil;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.InstallComponent;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.LifeCycleManager;
import com.zerog.ia.installer.actions.DisplayScrollingMessage;
import com.zerog.ia.installer.actions.EditVariableTable;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.actions.InstallSummary;
import com.zerog.ia.installer.actions.InstallUninstaller;
import com.zerog.ia.installer.actions.ShowDialogAction;
import com.zerog.ia.installer.actions.UninstallCompleteAction;
import com.zerog.ia.installer.dim.DIMReference;
import com.zerog.ia.installer.util.InstallerInfoData;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.util.IAResourceBundle;

import java.beans.Beans;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import unnamed.ZeroGa2;
import unnamed.ZeroGd;
import unnamed.ZeroGlg;
import unnamed.ZeroGqq;

/**
 * Creates an InstallAnywhere installer project that loads the given DIM files,
 * so they can be tested by building and running the installer.
 */
public final class DIMUnitTestBuilder {
    /** The time we started, in milliseconds. */
    private static long buildTimeMillis;

    /** The text (date/time) we started. For display purposes only. */
    private static String buildDateText;

    /** True while the builder is running. */
    private static boolean running;

    /**
     * Launcher for the DIM standalone unit test builder.
     * <p>
     * Accepts the following command-line options:
     * <ul>
     * <li>'-o' (followed by) a path to the directory where the output
     * InstallAnywhere project should be created, and</li>
     * <li>'-f' (followed by) a list of DIM files to be loaded into the
     * output installer project.</li>
     * </ul>
     * 
     * @param args Command-line arguments.
     */
    public static void main( String[] args )
    {
        // The status returned by run becomes the process exit code: 0 on success, 1 on bad
        // arguments.
        System.exit( run( args ) );
    }

    /**
     * Returns true while the builder is running.
     * 
     * @return True if the builder is running. False if not.
     */
    public static boolean isRunning()
    {
        return running;
    }

    /**
     * Runs the DIM standalone unit test builder.
     * <p>
     * Accepts the following command-line options:
     * <ul>
     * <li>'-o' (followed by) a path to the directory where the output
     * InstallAnywhere project should be created, and</li>
     * <li>'-f' (followed by) a list of DIM files to be loaded into the
     * output installer project.</li>
     * </ul>
     * 
     * @param args Command-line arguments.
     * @return A status code: zero if successful; non-zero if an error occurred.
     */
    public static int run( String[] args )
    {
        // Reset in finally, so isRunning reports false again even when run throws.
        running = true;
        try {
            initializeDesignEnvironment();
            recordBuildTime();

            // Must come after initializeDesignEnvironment and recordBuildTime and before the installer is created,
            // which needs the paths, the keyring and the project name.
            ZeroGd.c( true );

            IAResourceBundle.initializeDesignTimeBundles();

            // Create the installer.
            File projectLocation = findOutputProject( args );
            // Any other exception than IllegalArgumentException passes out of run uncaught, and
            // main then never calls System.exit.
            File projectFile = getUnitTestFile( projectLocation );
            Installer installer = createInstaller( projectFile );
            // Load the installer with local data.
            List dims = loadDimReferences( args );
            // The DIMs are loaded before any configuration, so a bad DIM file aborts before the
            // project is changed.
            configureInstaller( installer, dims );
            // Runs last: ZeroGlg.f receives the installer only after all panels and DIM references
            // are in place.
            applyBuildSettings( installer );

            return 0;
        } catch ( IllegalArgumentException e ) {
            System.err.println( "ERROR: " + e.getMessage() );
            System.err.println( "USAGE: <command> -o <projectPath> " +
                                "-f <dimFile1> ... <dimFileN>" );
            return 1;
        } finally {
            running = false;
        }
    }

    /**
     * Set up the Beans environment, and initialize the keyring and paths.
     */
    private static void initializeDesignEnvironment()
    {
        Beans.setDesignTime( true );

        ZeroGa2 service = ZeroGa2.a();
        service.c();

        ZGPathManager.a().initialize();

        Installer.getKeyInfo( false );
    }

    /** Store the build time as a value. */
    private static void recordBuildTime()
    {
        Date date = Calendar.getInstance().getTime();
        buildTimeMillis = date.getTime();
        // Both values come from the same instant, so the project name and the $BUILD_DATE$ text
        // describe the same start time.
        buildDateText = date.toString();
    }

    /**
     * Obtain the output project's path from the '-o' command-line option.
     * 
     * @param args The command-line arguments.
     * @return The parsed-out path, as a file.
     * @throws IllegalArgumentException Thrown if the '-o' option or its value
     * is not found.
     */
    private static File findOutputProject( String[] args )
            throws IllegalArgumentException
    {
        // The first "-o" counts. A trailing "-o" with no path after it is rejected.
        int index = indexOfOption( args, "-o" );
        if ( ( index + 1 ) >= args.length ) {
            throw new IllegalArgumentException( "Missing output project's path." );
        }
        // Paths starting with "-" are not checked, so "-o -f" uses "-f" as the output path.
        return new File( args[index + 1] );
    }

    /**
     * Returns the index of the first appearance of the given command-line
     * option. Surrounding spaces of each argument are ignored.
     * 
     * @param args The command-line arguments.
     * @param option The option to look for, e.g. "-f".
     * @return The index of the option in the arguments.
     * @throws IllegalArgumentException Thrown if the option is not found.
     */
    private static int indexOfOption( String[] args, String option )
    {
        // Null entries are skipped and each argument is trimmed, so " -f " matches "-f".
        for ( int i = 0; i < args.length; i++ ) {
            if ( args[i] != null ) {
                if ( args[i].trim().equals( option ) ) {
                    return i;
                }
            }
        }
        throw new IllegalArgumentException( "Command-line option must be specified: " +
                                            option );
    }

    /**
     * Obtain the input DIM files from the arguments following the '-f'
     * command-line option, up to the end of the list.
     * 
     * @param args The command-line arguments.
     * @return The loaded DIM references.
     * @throws IllegalArgumentException Thrown if the '-f' value was not found,
     * or a DIM file could not be loaded or parsed.
     */
    private static List loadDimReferences( String[] args )
    {
        List dims = new ArrayList();
        // Every argument after "-f" is read as a DIM file up to the end, so "-o" must come before
        // "-f".
        int start = indexOfOption( args, "-f" ) + 1;
        if ( start >= args.length ) {
            throw new IllegalArgumentException( "Missing the list of DIM files." );
        }

        for ( int i = start; i < args.length; i++ ) {
            File file = new File( args[i] );
            try {
                // If canonical resolution fails, the absolute path is used instead and loading
                // goes on.
                file = file.getCanonicalFile();
            } catch ( IOException e ) {
                file = new File( file.getAbsolutePath() );
            }
            // Parse the DIM specified at the location.
            try {
                // A null result and a parse error both become IllegalArgumentException, so run
                // prints usage and returns 1.
                DIMReference ref = ZeroGqq.a( file.getPath() );
                if ( ref == null ) {
                    throw new IllegalArgumentException( "Unable to load DIM file: " +
                                                        file );
                } else {
                    dims.add( ref );
                }
            } catch ( DimParseException e ) {
                throw new IllegalArgumentException( "Unable to parse DIM file: " +
                                                    file );
            }
        }

        return dims;
    }

    /**
     * Creates, initializes, and registers a new installer object.
     * 
     * @param projectFile The location of the installer project file.
     * @return The new instance to externally configure and use.
     */
    private static Installer createInstaller( File projectFile )
    {
        Installer installer = DesignerUtil.newEmptyInstaller( projectFile );
        // Registered before setProjectInfo so the life-cycle manager holds this installer from
        // then on.
        LifeCycleManager.ae().setInstaller( installer );
        DesignerUtil.setProjectInfo( installer,
                                     projectFile,
                                     getProjectName() );
        return installer;
    }

    /**
     * Perform the configuration of the installer to a suitable unit testbed.
     * 
     * @param installer The installer to customize.
     * @param dims The list of DIM loaded, and to load into the output project.
     */
    private static void configureInstaller( Installer installer, List dims )
    {
        // Setup basic properties.
        InstallerInfoData infoData = installer.getInstallerInfoData();
        // Order matters: addPanels reads the DIM list for $DIM_LIST$, and addDimReferences runs
        // last so the DIMs join the tree already built.
        setProductVersion( infoData );
        configureFrame( installer );
        setGuiModes( installer );
        buildInstallTree( installer );
        addPanels( installer, dims );
        setupUninstall( installer );
        addDimReferences( installer, dims );
    }

    /**
     * Sets the version 1.0.0.0 for this installer.
     * 
     * @param infoData The installer info.
     */
    private static void setProductVersion( InstallerInfoData infoData )
    {
        infoData.setProductVersionMajor( 1 );
        infoData.setProductVersionMinor( 0 );
        infoData.setProductVersionRevision( 0 );
        infoData.setProductVersionSubRevision( 0 );
    }

    /**
     * Configures the installer's frame.
     * 
     * @param installer The installer to configure.
     */
    private static void configureFrame( Installer installer )
    {
        // Set the titles.
        installer.getInstallerInfoData().setInstallerTitle( getInstallerTitle() );
        installer.getInstallFrameConfigurator().setUninstallerTitle( getUninstallerTitle() );

        // Set the background image.
        installer.getInstallFrameConfigurator().setUseBackgroundImage( true );
        installer.getInstallFrameConfigurator().setBackgroundImagePath( "com/zerog/ia/installer/images/" );
        installer.getInstallFrameConfigurator().setBackgroundImageName( "background_dim.png" );
    }

    /**
     * Configures installer UI modes.
     * 
     * @param installer The installer to configure.
     */
    private static void setGuiModes( Installer installer )
    {
        installer.setSupportsSwingUI( true );
        installer.setSupportsAWTUI( false );
        installer.setSupportsConsoleUI( false );
        installer.setSupportsSilentUI( false );
        // Only the Swing UI is enabled, so silent and console runs are not available for this test
        // project.
        installer.setPreferredGUIMode( 2 );
    }

    /**
     * Build the installation and uninstallation data trees.
     * 
     * @param installer The installer to modify.
     */
    private static void buildInstallTree( Installer installer )
    {
        // Installation data.

        InstallPiece installSet = DesignerUtil.createTypicalInstallSet();
        InstallPiece installFeature = DesignerUtil.createApplicationFeature();
        InstallComponent appFile = DesignerUtil.createCommonComponent();
        InstallComponent uninstaller = DesignerUtil.createUninstallComponent();

        installer.addVisualChild( installSet );
        // The install set is both a visual child and an install child of the installer. The other
        // pieces are visual children only and are nested through addInstallChild below.
        installer.addInstallChild( installSet );
        installer.addVisualChild( installFeature );
        installer.addVisualChild( appFile );
        installer.addVisualChild( uninstaller );
        // Add the installation data to the appropriate parents.
        installSet.addInstallChild( installFeature );
        installFeature.addInstallChild( appFile );
        installFeature.addInstallChild( uninstaller );

        // Uninstallation data.
        // Uninstaller destination directory, and the uninstaller within it.
        FileAction uninstallDir = DesignerUtil.createUninstallDir( installer );
        InstallUninstaller uninstallerAction = DesignerUtil.createUninstallUninstallerAction( installer,
                                                                                             installer.getInstallerInfoData().getProductName() );
        uninstallDir.addVisualChild( uninstallerAction );
        // Add the uninstaller to its component.
        uninstaller.addInstallChild( uninstallDir );
        uninstaller.addInstallChild( uninstallerAction );
        // The uninstaller action is the component's key file.
        uninstaller.setKeyFile( uninstallerAction );
    }

    /**
     * Adds a set of preconfigured panels and actions to the installer.
     * 
     * @param installer The installer to which the panels should be appended.
     * @param dims The list of DIM references, listed in a variable.
     */
    private static void addPanels( Installer installer, List dims )
    {
        // Each panel takes the next index: 0 intro, 1 folder, 2 summary, 3 progress label, 4
        // complete.
        int panelIndex = 0;

        // Install Action 1: Warn the user it's not for general use.
        Vector preInstallActions = installer.getPreInstallActions();
        // The pre-install actions run in the order added: warning, $DIM_LIST$, $BUILD_DATE$, then
        // the intro message.
        addShowDialogAction( installer, preInstallActions );

        // Install Action 2: Create a DIM list variable.
        addDimListVariable( installer, dims );

        // Install Action 3: Create a build date variable.
        addBuildDateVariable( installer );

        // Install Panel 1: Display an introduction panel.
        addScrollingMessage( installer, panelIndex++ );

        // Install Panel 2: Choose an installation folder.
        DesignerUtil.addChooseInstallFolderPanel( installer, panelIndex++ );

        // Install Panel 3: Display an Install Summary panel.
        addSummaryPanel( installer, panelIndex++ );

        // Install Panel 4: Install progress label text.
        installer.setInstallProgressLabelIndex( panelIndex++ );

        // Install Panel 5: Install Complete panel.
        DesignerUtil.addInstallCompletePanel( installer, panelIndex++ );
    }

    private static void addShowDialogAction( Installer installer,
                                             Vector actions )
    {
        ShowDialogAction action = new ShowDialogAction();
        action.setInstaller( installer );
        action.setTitle( getWarningTitle() );
        action.setLabel( getWarningMessage() );
        action.setNarrative( "" );
        action.setAlertLevel( 2 );
        action.setButtonCombination( 0 );
        actions.add( action );
    }

    private static void addBuildDateVariable( Installer installer )
    {
        addEditVariable( installer, "$BUILD_DATE$", getBuildDate() );
    }

    private static void addDimListVariable( Installer installer, List dims )
    {
        addEditVariable( installer, "$DIM_LIST$", buildDimListHtml( dims ) );
    }

    private static String buildDimListHtml( List dims )
    {
        // Sized at about 20 characters per DIM; StringBuffer grows if more is needed.
        StringBuffer html = new StringBuffer( 20 * dims.size() );
        Iterator scan = dims.iterator();
        while ( scan.hasNext() ) {
            DIMReference dim = (DIMReference) scan.next();
            html.append( formatDimLine( dim.getDimName() ) );
        }
        return html.toString();
    }

    /**
     * Creates a 'set variable' variable table and adds it to the pre-install
     * process.
     * 
     * @param installer The installer to modify.
     * @param name The name of the variable to create; e.g. "$BUILD_DATE$".
     * @param value The value to give the variable. May be HTML.
     */
    private static void addEditVariable( Installer installer, String name,
                                         String value )
    {
        EditVariableTable action = new EditVariableTable();
        action.setInstaller( installer );
        action.setName( name );
        action.setValue( value );
        installer.getPreInstallActions().add( action );
    }

    private static void addScrollingMessage( Installer installer, int index )
    {
        DisplayScrollingMessage message = createScrollingMessage( installer,
                                                                  index,
                                                                  getIntroTitle(),
                                                                  getIntroMessage() );
        Vector actions = installer.getPreInstallActions();
        actions.addElement( message );
    }

    private static DisplayScrollingMessage createScrollingMessage( Installer installer,
                                                                   int index,
                                                                   String title,
                                                                   String message )
    {
        DisplayScrollingMessage action = new DisplayScrollingMessage();
        action.setInstaller( installer );
        action.setLabelIndex( index );
        action.setLabelOption( 2 );
        action.setTitle( title );
        action.setIsHtml( true );
        action.setMessageText( message );
        return action;
    }

    private static void addSummaryPanel( Installer installer, int index )
    {
        InstallSummary action = DesignerUtil.addInstallSummaryPanel( installer,
                                                                     index );
        action.setShowProductName( true );
        action.setShowInstallDir( true );
        action.setShowDiskSpace( false );
        action.setShowInstallBundles( false );
        action.setShowInstallSets( false );
        action.setShowJREDir( false );
        action.setShowShortcutDir( false );
    }

    /**
     * Adds uninstaller panels to the installer.
     * 
     * @param installer The installer to modify.
     */
    private static void setupUninstall( Installer installer )
    {
        // panelNumber is 0 for the intro message. It is bumped again before the complete panel,
        // which gets 2.
        int panelNumber = 0;

        // Uninstall Action 1: Warn the user it's not for general use.
        Vector actions = new Vector();
        // The warning is added after new Vectors are installed, so any earlier uninstall actions
        // are replaced.
        installer.setPreUninstallActions( actions );
        addShowDialogAction( installer, installer.getPreUninstallActions() );
        // Uninstall Action 2: Scrolling message.
        addUninstallMessage( installer, panelNumber++ );

        // Post-uninstall: Uninstall Complete panel.
        actions = new Vector();
        installer.setPostUninstallActions( actions );
        panelNumber++;
        addUninstallCompleteAction( installer, panelNumber++ );
    }

    /**
     * Adds an introduction message to the uninstallation panel sequence.
     * 
     * @param installer The installer to add the message to.
     * @param index The position of the panel in the uninstaller tree.
     */
    private static void addUninstallMessage( Installer installer, int index )
    {
        DisplayScrollingMessage message = createScrollingMessage( installer,
                                                                  index,
                                                                  getUninstallIntroTitle(),
                                                                  getUninstallIntroMessage() );
        Vector actions = installer.getPreUninstallActions();
        actions.addElement( message );
    }

    /**
     * Adds an 'uninstall complete' panel to the uninstaller.
     * 
     * @param installer The installer to add to.
     * @param index The position of the panel in the uninstaller tree.
     */
    private static void addUninstallCompleteAction( Installer installer, int index )
    {
        InstallPanelAction action = new UninstallCompleteAction();
        action.setInstaller( installer );
        action.setLabelIndex( index );
        action.setLabelOption( 2 );
        Vector actions = installer.getPostUninstallActions();
        actions.addElement( action );
    }

    /**
     * Merge the loaded DIM references into the installer.
     * 
     * @param installer The installer to modify.
     * @param dims The list of DIM references.
     */
    private static void addDimReferences( Installer installer, List dims )
    {
        Iterator scan = dims.iterator();
        while ( scan.hasNext() ) {
            DIMReference dim = (DIMReference) scan.next();
            installer.addDIMReference( dim );
            // Index -1 is passed as the position for each DIM; dims are merged in the order given
            // after "-f".
            installer.addVisualChild( dim, -1 );
            dim.addToInstallTree();
        }
    }

    private static void applyBuildSettings( Installer installer )
    {
        // The double cast goes through Object to reach BuildSettings; it fails at run time if the
        // object is not a BuildSettings.
        BuildSettings settings = (BuildSettings) (Object) installer.getBuildSettings();
        settings.setWantWeb( true );
        settings.setWantPureJava( true );

        ZeroGlg.f( installer );
    }

    /** Return the output project file within the given folder. */
    public static File getUnitTestFile( File outputParentFolder )
    {
        // The file name is fixed, so each run writes the same file in the output folder.
        return new File( outputParentFolder, "DimUnitTest.iap_xml" );
    }

    /** Return the warning window's title. */
    public static String getWarningTitle()
    {
        return getWarningText( "title" );
    }

    /** Return the warning window's message. */
    public static String getWarningMessage()
    {
        return getWarningText( "message" );
    }

    /** Return the warning window text for the given property. */
    public static String getWarningText( String property )
    {
        String key = "warning." + property;
        return lookupResource( key );
    }

    /** Return the installer's title. */
    public static String getInstallerTitle()
    {
        return getInstallText( ".wizard.", "title" );
    }

    /** Return the intro panel's title. */
    public static String getIntroTitle()
    {
        return getIntroText( "title" );
    }

    /** Return the intro panel's message. */
    public static String getIntroMessage()
    {
        return getIntroText( "message" );
    }

    /** Return the uninstaller's title. */
    public static String getUninstallerTitle()
    {
        return getUninstallText( ".wizard.", "title" );
    }

    /** Return the uninstall intro panel's title. */
    public static String getUninstallIntroTitle()
    {
        return getUninstallIntroText( "title" );
    }

    /** Return the uninstall intro panel's message. */
    public static String getUninstallIntroMessage()
    {
        return getUninstallIntroText( "message" );
    }

    /** Return the installer's intro panel's text for the given property. */
    private static String getIntroText( String property )
    {
        return getInstallPanelText( "intro", property );
    }

    /** Return the uninstaller's intro panel's text for the given property. */
    private static String getUninstallIntroText( String property )
    {
        return getUninstallPanelText( "intro", property );
    }

    /** Return an installer panel's text for the given property. */
    private static String getInstallPanelText( String panel, String property )
    {
        return getInstallText( ".panel.", panel + "." + property );
    }

    private static String getInstallText( String base, String property )
    {
        String key = "install" + base + property;
        return lookupResource( key );
    }

    /** Return an uninstaller panel's text for the given property. */
    private static String getUninstallPanelText( String panel, String property )
    {
        return getUninstallText( ".panel.", panel + "." + property );
    }

    private static String getUninstallText( String base, String property )
    {
        String key = "uninstall" + base + property;
        return lookupResource( key );
    }

    private static String lookupResource( String key )
    {
        // All texts come from keys prefixed "DIMUnitTestBuilder.", for example
        // "DIMUnitTestBuilder.install.panel.intro.title".
        String resource = "DIMUnitTestBuilder." + key;
        return IAResourceBundle.getValue( resource );
    }

    public static String formatDimLine( String dim )
    {
        // Trims the name and adds a bold label and a line break. " a.dim " gives "<b>DIM:</b>
        // a.dim<br>".
        return "<b>DIM:</b> " + dim.trim() + "<br>";
    }

    /** Returns the time this program was first set in motion. */
    public static String getBuildDate()
    {
        // Null until recordBuildTime has run.
        return buildDateText;
    }

    /** Returns the output project's name, identifying its creation time. */
    public static String getProjectName()
    {
        // Uses the start time in milliseconds, for example "DimUnitTest_1700000000000"; it is 0
        // before recordBuildTime.
        return "DimUnitTest_" + buildTimeMillis;
    }
}
