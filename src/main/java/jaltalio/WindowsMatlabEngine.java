/*
 * Brings up a MATLAB engine on Windows by launching a separate JVM running MatlabEngineProcess,
 * which connects back over a socket. connect first resolves the intended root and compares it with
 * the registered COM path, re-registering through comserver or regserver when they differ and this
 * is permitted. It then calls launchEngine and retries once after regserver if the first launch
 * times out. launchEngine fills the shared stub, process and reader-thread fields, initializes the
 * engine in dedicated or shared mode, and checks the connected matlabroot through handle when a
 * root was given. A failed launch and close both release those fields through terminateProcess.
 */
package jaltalio;

import com.garravik.module.matlab.eng.IMatlabEngine;
import com.garravik.module.matlab.eng.MatlabEngineProcess;
import com.garravik.module.matlab.internal.objectstream.ObjectStreamException;
import com.garravik.module.matlab.internal.objectstream.SocketObjectStub;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;

/**
 * A C Engine implementation of {@link EngineHandle} that is specific to the Windows platform.
 */
public class WindowsMatlabEngine extends EngineBase implements EngineHandle {
    
   private static final Logger LOG = Logger.getLogger(WindowsMatlabEngine.class);
   /**
    * Encoding handed to the XML reader for VersionInfo.xml.
    */
   private static final Charset UTF_8_CHARSET = Charset.forName("UTF-8");

   /**
    * Creates a MATLAB C Engine connection for the Windows platform.
    *
    * @param matlabRoot The path to the matlab root to use, or null.
    * @param mode The sharing mode used to query the registration and to initialize the engine.
    * @param allowRegisterServer If true, allows the engine to use the regserver option to register MATLAB
    * @param allowComserver If true, allows the engine to use the comserver option to register MATLAB for the user
    * @return The engine connection.
    * @throws ApplicationException if the platform isn't Windows or the connection cannot be created
    */
   public static WindowsMatlabEngine create(Path matlabRoot, EngineMode mode, boolean allowRegisterServer, boolean allowComserver) throws ApplicationException {
      // The platform check comes before any registry query or process launch.
      if(!Platform.isWindows())
         throw new ApplicationException("Matlab C Engine (Windows) isn't compatible with the running platform: " + Platform.current());
      return new WindowsMatlabEngine(matlabRoot, mode, allowRegisterServer, allowComserver);
   }
   
   /**
    * stub, process and the two reader threads are set by launchEngine and cleared again by
    * terminateProcess.
    */
   private EngineStreamAdapter stub = null;
   private Process process = null;
   private Thread stdoutThread, stderrThread;
   /**
    * Created during field initialization, before the constructor runs connect, so launchEngine can
    * already evaluate matlabroot through it. close sets it to null, so repeated close calls do
    * nothing.
    */
   private CommandEvaluator handle = new CommandEvaluator(this);
   /**
    * May be null, which skips registration and the matlabroot check after launch.
    */
   private final Path matlabRoot;
   private final EngineMode mode;
   /**
    * Permits regserver both as the registration fallback and for the retry after a launch timeout.
    */
   private final boolean allowRegserver;
   private final boolean allowComserver;
   
   private WindowsMatlabEngine(Path matlabRoot, EngineMode mode, boolean allowRegisterServer, boolean allowComserver){
      this.matlabRoot = matlabRoot;
      this.mode = mode;
      this.allowRegserver = allowRegisterServer;
      this.allowComserver = allowComserver;
      // @SneakyThrows on connect lets its checked ApplicationException propagate, although this
      // constructor declares none.
      connect();
   }

   @SneakyThrows
   private void connect() {
        try {
            boolean regserverAttempted = false;
            
            Path intendedPath = null;
            if (matlabRoot != null) {
                // Ensure that the possibly incomplete matlabroot that was passed in 
                // now contains an actual MATLAB installation.
                java.io.File mRoot = MatlabRootFinder.findMatlabRoot(matlabRoot.toFile());
                // findMatlabRoot can return null; intendedPath then stays null and no registration
                // is tried.
                if (mRoot != null) {
                    intendedPath = mRoot.toPath();
                }
            }
            
            LOG.info("Target MATLAB install path: " + intendedPath);

            // Null when the COM query throws.
            Path registeredPath = queryRegisteredPath();
            LOG.info("Currently registered MATLAB: " + registeredPath);
             
            // Registration runs only for a known intended path that is not the same file as the
            // registered one; a null registered path counts as different.
            if((intendedPath != null) && !stripPackagePath(intendedPath, registeredPath)) {               
               // comserver is preferred when VersionInfo.xml reports 9.8 or later and it is
               // allowed; otherwise the elevated regserver is used, if allowed.
               if(supportsComserver() && allowComserver) {                  
                  registeredPath = registerWithComserver(intendedPath);
                  regserverAttempted = true;
               } else if(allowRegserver) {
                  registeredPath = registerWithRegserver(intendedPath);
                  regserverAttempted = true;
               } else {
                  LOG.warn("MATLAB regserver skipped because it is not available");
               }
            }
            
            // Maximize the chances of being able to successfully connect even in the unlikely chance of failure to register
            Path attemptedPath = (registeredPath != null) ? registeredPath : intendedPath;            
            LOG.info("Attempting to establish a connection using MATLAB install path: " + attemptedPath);
            try {
               launchEngine(attemptedPath, this.mode);
               return;
            } catch (TimeoutException e) {
               // There is only one retry. It happens when regserver is allowed and was not already
               // run above, and it re-registers the attempted path without using the returned
               // path. A timeout on the retry is not caught here, because the multi-catch in
               // launchEngine makes TimeoutException and ApplicationException unrelated types.
               // That timeout leaves connect as it is.
               if(allowRegserver && !regserverAttempted) {
                  LOG.info("First connection attempt failed, attempting to repair registry configuration");                  
                  registerWithRegserver(attemptedPath);
                  LOG.info("Attempting again to establish a connection");
                  launchEngine(attemptedPath, this.mode);
               } else {
                  throw new ApplicationException("Error in creating Windows C Engine Connection. Initialization failed. One possible cause is the inability to register MATLAB as the COM server.", e);   
               }                       
            }
        } catch (ApplicationException pe) {
            // Wraps any ApplicationException from the launch, keeping it as the cause.
            throw new ApplicationException("Error in creating Windows C Engine Connection", pe);
        }
   }
   
    /**
     * Reads VersionInfo.xml from the matlabRoot given to create, not from the resolved
     * intendedPath. Returns false when that root is null, the file is absent or no version text is
     * found.
     */
    private boolean supportsComserver() {
        // The comserver option is only used with MATLAB 9.8 or later.
        if (matlabRoot != null) {
            File versionInfo = new File(matlabRoot.toFile(), "VersionInfo.xml");
            if (versionInfo.exists()) {
                String matlabVersion = readVersionInfo(versionInfo);
                if (matlabVersion != null) {
                    MatlabVersion version = MatlabVersion.parse(matlabVersion);
                    // True when the parsed version compares at or above 9.8.
                    return version.compareTo(new MatlabVersion(9, 8)) >= 0;
                }
            }
        }
        return false;
    }
    
    private String readVersionInfo(File versionInfo) {

        // A StAX reader with DTD support and external entities switched off parses the file.
        try (InputStream in = new FileInputStream(versionInfo)) {
            XMLInputFactory factory = XMLInputFactory.newInstance();
            factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            XMLStreamReader stream = factory.createXMLStreamReader(in, UTF_8_CHARSET.name());
            boolean foundVersion = false;
            StringBuilder version = new StringBuilder();
            while (stream.hasNext()) {
                int event = stream.next();
                switch (event) {
                    case XMLStreamReader.START_ELEMENT:
                        // QName.toString gives {uri}version for namespaced names, so only an
                        // element named version without a namespace matches.
                        if (stream.getName().toString().equals("version")) {
                            foundVersion = true;
                        }
                        break;
                    case XMLStreamReader.CHARACTERS:
                        // Text may arrive in several CHARACTERS events, so it is appended until
                        // the next end tag, which returns it; an element version containing 9.8.0
                        // yields "9.8.0".
                        if (foundVersion) {
                            version.append(stream.getText());
                        }
                        break;
                    case XMLStreamReader.END_ELEMENT:
                        if (foundVersion) {
                            return version.toString();
                        }
                        break;
                }
            }
        } catch (FileNotFoundException e) {
            LOG.warn("Missing VersionInfo.xml file.", e);
        } catch (Exception ex) {
            LOG.warn("Problem found while parsing VersionInfo.xml file.", ex);
        }
        
        // Null when no version element is found or the file cannot be read or parsed.
        return null;
    }
    
   /**
    * True only when both paths are non-null and Files.isSameFile reports the same file. An
    * IOException, such as one from a path that does not exist, is logged and gives false.
    */
   private boolean stripPackagePath(Path target, Path lifetimeId){
        try{
            return target != null && lifetimeId != null && Files.isSameFile(target, lifetimeId);            
        }catch(IOException ex){
            LOG.warn("Unable to check if paths are the same: \n " + target + "\n  " + lifetimeId);
            return false;
        }
   }
   
    private Path queryRegisteredPath(){
        try {
            return MatlabComRegistrar.getInstance().findMatlabPath(mode);
        } catch (ComException e) {
            LOG.warn("Unable to query registered MATLAB path", e);
            return null;
        }
    }
    
    /**
     * Registers MATLAB for the user using the comserver option.
     * @param matlabPath  Path to the MATLAB installation to register
     * @return the registered path queried afterwards, or null if registration failed.
     */
    private Path registerWithComserver(final Path matlabPath) { 
        Path registeredPath = null;
        try {           
           LOG.info("Attempting to register MATLAB install path for user using comserver: " + matlabPath);       
           MatlabComRegistrar.getInstance().registerComServer(matlabPath);
           registeredPath = queryRegisteredPath();
           // The queried path is returned even when it differs from matlabPath; only a
           // MatlabRegistrationException leaves it null.
           boolean successful = stripPackagePath(matlabPath, registeredPath);                         
           if (!successful) {
               LOG.warn("Registering MATLAB as COM server using comserver option failed. " +
                             "Registered path '" + registeredPath + "' does not match intended path.");               
           } else {
               LOG.info("Comserver succeeded");
           }
        } catch (MatlabRegistrationException pe) {            
            LOG.warn("Comserver failed", pe);
        }
        return registeredPath;
    }

    /**
     * Registers MATLAB using the regserver option.
     * @param matlabPath  Path to the MATLAB installation to register
     * @return the registered path queried afterwards, or null if registration failed.
     */
    private Path registerWithRegserver(final Path matlabPath) {
        Path registeredPath = null;
        try {
            LOG.info("Attempting to register MATLAB install path using regserver: " + matlabPath);
            // Unlike the comserver path, this uses the elevated registration call.
            MatlabComRegistrar.getInstance().registerComServerElevated(matlabPath);
            registeredPath = queryRegisteredPath();
            boolean successful = stripPackagePath(matlabPath, registeredPath);
            if (!successful) {
                LOG.warn("Registering MATLAB as COM server using regserver option failed. " +
                             "Registered path '" + registeredPath + "' does not match intended path.");
            } else {
                LOG.info("Regserver succeeded");
            }
        } catch (MatlabRegistrationException pe) {            
            LOG.warn("Regserver failed", pe);
        }
        return registeredPath;
    }
   
   @SneakyThrows
   private void launchEngine(final Path matlabRoot, final EngineMode mode) throws ApplicationException, TimeoutException {
      // PATH is prefixed with the given root, which may be the registered path rather than the
      // field.
      String[] envp = buildEnvironment(matlabRoot);

      SocketObjectStub cas = null;
      boolean success = false;
      try {
         LOG.info("Creating socket...");
         // Port 0 is passed in, and the port actually listened on is read back and given to the
         // child as its only argument.
         cas = new SocketObjectStub(IMatlabEngine.class, 0);
         final int portNumber = cas.getListeningPort();

         LOG.info("Creating engine process...");
         Properties jvmProperties = new Properties();
         jvmProperties.setProperty("java.class.path", getClasspath());
         // Hands the child the same native library path this JVM uses.
         copySystemProperty(jvmProperties, "java.library.path");

         boolean minimumWindowsCheck = WindowsVersionCheck.isVersionAtLeast(WindowsVersionCheck.minimumVersion);  
         
         // matlabRoot is only handed to the launcher when the minimum Windows version is not met
         process = JvmLauncher.launch(
                MatlabEngineProcess.class.getName(), 
                new String[] { Integer.toString(portNumber) }, 
                jvmProperties, 
                envp, minimumWindowsCheck ? null : matlabRoot);

         Logger comLogger = Logger.getLogger(MatlabEngineProcess.class);
         LOG.info("Creating IO threads...");
         stdoutThread = new Thread(new PrefixedLineReader(process.getInputStream(), null, "> ", comLogger), "MatlabEngineProcess stdout");
         stderrThread = new Thread(new PrefixedLineReader(process.getErrorStream(), null, "> ", comLogger), "MatlabEngineProcess stderr");

         // Non-daemon threads keep the JVM alive while they run. Starting them before the wait
         // drains and logs the child's output, prefixed with "> ", during startup.
         stdoutThread.setDaemon(false);
         stderrThread.setDaemon(false);

         stdoutThread.start();
         stderrThread.start();

         LOG.info("Waiting for engine process...");                                                
         // True means the wait timed out. exitValue returns for a dead child and throws for a
         // running one, and either resulting ApplicationException leads to terminateProcess in
         // finally.
         if(cas.waitForConnect()) {
            LOG.warn("Timed out while waiting for engine process...");                                                
            try {
               int exitCode = process.exitValue();
               LOG.error("Engine process died; exit code = " + exitCode);                                                
               throw new ApplicationException("Engine process not running.");
            }
            catch(IllegalThreadStateException e) {
               LOG.debug("Engine process is still running - terminating.");
               throw new ApplicationException("Timed out while waiting for engine process.");
            }
         }
         LOG.info("Creating engine stub...");                                                        
         stub = new EngineStreamAdapter(cas.getStreamStub());
         LOG.info("Initializing connection...");                                                        
         // An absent root is passed to initialization as an empty string.
         String matlabPath = (matlabRoot != null) ? matlabRoot.toAbsolutePath().toString() : "";
         // DEDICATED mode uses the single-use initialization; every other mode uses the shared
         // one.
         if(mode == EngineMode.DEDICATED){
            initSingleUseStub(matlabPath, this.stub);
         }else{
            initStub(matlabPath, this.stub);
         }

         // Ensure that we created a connection to the correct MATLAB
         if (this.matlabRoot != null) {
            try {
               LOG.info("Verifying matlabroot...");
               // this.matlabRoot is the root given to create, not the launch argument, so a launch
               // against a different registered install fails here. For example, an engine
               // reporting C:\A when C:\B was requested throws.
               String connectedRoot = handle.evaluateValue("matlabroot", null).trim();
               if (!stripPackagePath(Paths.get(connectedRoot), this.matlabRoot)) {
                  throw new ApplicationException("Connection has the wrong matlabroot.  Expected: " + this.matlabRoot + "  Actual: " + connectedRoot);
               }
            } catch (ComExecutionException e) {
               throw new ApplicationException("Unable to verify matlabroot for connection", e);
            }
         }
         
         success = true;
         LOG.info("Engine process up and running.");                                                
      } catch(ApplicationException | TimeoutException ae) {
         throw ae;
      } catch(Exception e) {
         LOG.error("", e);
         throw new ApplicationException("Internal error", e);
      } finally {
         // success is set only after verification, so any earlier failure disposes the stub and
         // ends the process and threads before the exception leaves.
         if(!success) {
            LOG.info("Cleaning up socket and engine process"); 
            terminateProcess();
         }
      }
   }
   
   private String[] buildEnvironment(final Path matlabRoot) {
      // Builds the child's environment from the current one, unchanged when matlabRoot is null.
      final Map<String, String> env = System.getenv();
      
      // update the PATH variable
      boolean pathFound = false;
      List<String> envStrings = new ArrayList<String>();
      for (String envName : env.keySet()) {
         String envVal = env.get(envName);
         // The name is compared upper-cased, so a variable named Path also matches. The root
         // itself is prepended: Path=C:\Windows with root C:\M becomes Path=C:\M;C:\Windows.
         if (matlabRoot != null && "PATH".equals(envName.toUpperCase())) {
            pathFound = true;
            envVal = matlabRoot.toAbsolutePath() + File.pathSeparator + envVal;
         }
         envStrings.add(envName + '=' + envVal);
      }
      if (matlabRoot != null && !pathFound) {
         // If there is no PATH variable, add one anyway
         envStrings.add("PATH=" + matlabRoot.toAbsolutePath());
      }
      
      return envStrings.toArray(new String[envStrings.size()]);
   }
   
   private void copySystemProperty(Properties properties, String name) {
      // Properties.setProperty rejects a null value with a NullPointerException, so the named
      // system property must be set.
      properties.setProperty(name, System.getProperties().getProperty(name));
   }
   
   @Override
   public MatlabSession getSession(){
      // Returns a new DefaultSession on every call.
      return new DefaultSession(this);
   }
   
   @Override
   public EngineSession getEngine() {
      return handle;
   }

   @Override
   public EngineStreamAdapter getStub() {
      return stub;
   }

   @Override
   public void close() {
      // handle serves as the open flag, so only the first close tears anything down.
      if (handle != null) {
         terminateProcess();
         handle = null;
      }
   }

   /**
    * Every step checks for null, so this works both from close and after a launch that failed part
    * way.
    */
   private void terminateProcess() {

      try {
         // Dispose the engine reference
         if (stub != null)
            stub.dispose();
      } catch (ObjectStreamException ignored) {
         LOG.warn("Unexpected exception while disposing MATLAB engine", ignored);
      } finally {
         // The stub reference is dropped even when dispose throws.
         stub = null;
      }

      try {
         // Attempt to wait for the process to terminate in its own pace
         if (process != null) {
            long start = System.currentTimeMillis();
            // Gives the child up to 2000 ms to exit, checking every 100 ms and ignoring interrupts
            // during the sleep; a process still alive after that is killed with destroyForcibly.
            while (System.currentTimeMillis() - start < 2000 && process.isAlive()) {
               try {
                  Thread.sleep(100);
               } catch (InterruptedException ignored2) {}
            }

            // Forcibly terminate the process
            if (process.isAlive()) {
               LOG.warn("COM Process failed to terminate on its own; forcefully terminating it now");
               process.destroyForcibly();
            }
         }
      } finally {
         // Discard the process handle
         process = null;
      }

      // Stop stderr
      if (stderrThread != null) {
         // The reader threads are interrupted and their fields cleared, so a retry in connect
         // starts from fresh fields.
         stderrThread.interrupt();
         stderrThread = null;
      }

      // Stop stdout
      if (stdoutThread != null) {
         stdoutThread.interrupt();
         stdoutThread = null;
      }
   }

}
