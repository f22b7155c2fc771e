/*
 * Starts a separate JVM running MatlabEngineProcess, with MATLAB's bin and sys/os folders on PATH
 * and LD_LIBRARY_PATH, and connects to it through a socket-backed object stub. The constructor
 * runs connect at once. connect opens the listening socket, launches the child with the port
 * number, drains its output on two logging threads and waits for the child to connect back. It
 * then wraps the stream stub in an EngineStreamAdapter and initializes it. The stub, process and
 * threads are shared state that close tears down, and commands go through the CommandEvaluator
 * held in handle.
 */
package jaltalio;

import com.garravik.module.matlab.eng.IMatlabEngine;
import com.garravik.module.matlab.eng.MatlabEngine;
import com.garravik.module.matlab.eng.MatlabEngineProcess;
import com.garravik.module.matlab.internal.objectstream.ObjectStreamException;
import com.garravik.module.matlab.internal.objectstream.SocketObjectStub;
import com.garravik.product.simmerge.SimMerge;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;

/**
 * A C Engine implementation of {@link EngineHandle} that is specific to the Linux platform.
 */
public class LinuxMatlabEngine extends EngineBase implements EngineHandle {
   private static final Logger LOG =  Logger.getLogger(LinuxMatlabEngine.class);
   /**
    * Null until connect succeeds, and null again after close.
    */
   private EngineStreamAdapter stub = null;
   private Process process = null;
   private Thread stdoutThread, stderrThread;
   /**
    * Built during field initialization with this instance; close sets it to null, which makes
    * later close calls do nothing.
    */
   private CommandEvaluator handle = new CommandEvaluator(this);
   
   private final Path matlabRoot;
   
   @Override
   public MatlabSession getSession() {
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
      if(handle != null) {
         try {
            // A disposal failure is only logged, so the process and threads still get cleaned up.
            if (stub != null)
               stub.dispose();
         } catch (ObjectStreamException ignored) {
            LOG.warn("Exception while disposing MATLAB engine", ignored);
         }
         stub = null;
         if (process != null) {
            boolean terminated = false;
            long start = System.currentTimeMillis();
            // Polls every 100 ms for up to 2000 ms: exitValue throws IllegalThreadStateException
            // while the child still runs, and only a normal return marks it terminated.
            while (System.currentTimeMillis() - start < 2000) {
               try {
                  process.exitValue();
                  terminated = true;
                  break;
               } catch (IllegalThreadStateException ignored) {
                  // Still running; wait a little
                  try {
                     Thread.sleep(100);
                  } catch (InterruptedException ignored2) {
                  }
               }
            }
            
            if (!terminated) {
               LOG.warn("COM Process has not exited; stopping forcefully");
               process.destroy();
            }
         }
         process = null;
         if (stderrThread != null) {
            stderrThread.interrupt();
         }
         if (stdoutThread != null) {
            stdoutThread.interrupt();
         }
         handle = null;            
      }
   }

   /**
    * Creates a MATLAB C Engine connection for the Linux platform.
    *
    * @param matlabRoot The path to the matlab root to use; must not be null.
    * @return The engine connection.
    * @throws ApplicationException if the platform isn't Linux or the connection cannot be created
    */
   public static LinuxMatlabEngine create(Path matlabRoot) throws ApplicationException {
      // The platform check comes first, so no process is launched on other systems.
      if(!Platform.isLinux())
         throw new ApplicationException("Matlab C Engine (Linux) isn't compatible with the running platform: " + Platform.current());
      return new LinuxMatlabEngine(matlabRoot);
   }

   private LinuxMatlabEngine(Path matlabRoot) throws ApplicationException {
      // Checked before connect, because connect resolves every folder against matlabRoot.
      if (matlabRoot == null) {
         throw new ApplicationException("matlabroot cannot be null");
      }
      this.matlabRoot = matlabRoot;
      connect();
   }
   
   @SneakyThrows
   private void connect() {
      try {
         // Both folders sit under matlabRoot and end in the platform folder name, as in
         // root/bin/platform-folder and root/sys/os/platform-folder.
         final Path absolutePlatformBin = matlabRoot.resolve("bin").resolve(MatlabRootFinder.getPlatformFolder());
         final Path absoluteSysOsBin = matlabRoot.resolve(Paths.get("sys", "os", MatlabRootFinder.getPlatformFolder()));         
         String[] envp = buildEnvironment(absolutePlatformBin.toFile(), matlabRoot.resolve("bin").toFile(), absoluteSysOsBin.toFile());

         SocketObjectStub cas = null;
         boolean success = false;
         try {
            LOG.info("Creating socket...");
            // Port 0 is passed in, and the port actually listened on is read back and handed to
            // the child as its only argument.
            cas = new SocketObjectStub(IMatlabEngine.class, 0);
            final int portNumber = cas.getListeningPort();
                            
            LOG.info("Creating Linux process...");
            Properties jvmProperties = new Properties();
            jvmProperties.setProperty("java.class.path", getClasspath());
            // The command MatlabEngine opens the engine with (-startCommandString; empty: MATLAB's default).
            jvmProperties.setProperty(MatlabEngine.START_COMMAND, SimMerge.getOptions().getOrDefault("startCommandString", ""));
            
            // The platform bin folder is passed as the last launch argument, alongside the built
            // environment.
            process = JvmLauncher.launch(
                  MatlabEngineProcess.class.getName(), 
                  new String[] { Integer.toString(portNumber) }, 
                  jvmProperties, 
                  envp,
                  absolutePlatformBin);
            
            Logger comLogger = Logger.getLogger(MatlabEngineProcess.class);
            LOG.info("Creating IO threads...");
            stdoutThread = new Thread(new PrefixedLineReader(process.getInputStream(), null, "> ", comLogger), "COM stdout");
            stderrThread = new Thread(new PrefixedLineReader(process.getErrorStream(), null, "> ", comLogger), "COM stderr");

            // Non-daemon threads keep the JVM alive while they run. They are started before the
            // wait so the child's output is drained and logged with a "> " prefix during startup.
            stdoutThread.setDaemon(false);
            stderrThread.setDaemon(false);

            stdoutThread.start();
            stderrThread.start();

            LOG.info("Waiting for Linux engine process...");                                                
            // True here means the wait timed out. exitValue then tells a dead child (it returns
            // the exit code) from a hung one (it throws), and in either case the finally block
            // below stops the socket and destroys the process.
            if(cas.waitForConnect()) {
               LOG.warn("Timed out while waiting for Linux engine process...");                                                
               try {
                  int exitCode = process.exitValue();
                  LOG.error("Linux process died; exit code = " + exitCode);                                                
                  throw new ApplicationException("Linux engine process not running.");
               }
               catch(IllegalThreadStateException e) {
                  LOG.debug("Linux engine process is still running - terminating.");                                                
                  throw new ApplicationException("Timed out while waiting for Linux engine process.");
               }
            }
            LOG.info("Creating Linux engine stub...");                                                
            stub = new EngineStreamAdapter(cas.getStreamStub());
            LOG.info("Initializing connection...");                                                
            // Initialized with the absolute platform bin folder rather than with matlabRoot
            // itself.
            initStub(absolutePlatformBin.toAbsolutePath().toString(), this.stub);            
            // Set only after initStub returns, so any earlier failure triggers the cleanup in
            // finally.
            success = true;
            LOG.info("Linux engine process up and running.");                                                
         } catch(ApplicationException ae) {
            throw ae;
         } catch(Exception e) {
            LOG.error("", e);
            throw new ApplicationException("Internal error", e);
         } finally {
            if(!success) {
               LOG.info("Cleaning up socket and Linux engine process"); 
               if(cas != null)
                  cas.stop();
               if(process != null)
                  process.destroy();
            }
         }
      } catch (ApplicationException ae) {
         // Any ApplicationException raised above, including the timeout and internal-error cases,
         // is replaced by one with this fixed message.
         throw new ApplicationException("Error in creating Linux C Engine Connection");
      }
   }
   
   private String[] buildEnvironment(final File matlab, final File bin, final File sysos) {
      final String systemPathVal = "PATH";
      final String ldLibraryPathVal = "LD_LIBRARY_PATH";
      // Copies the current environment into a mutable map that keeps its order, since
      // System.getenv returns an unmodifiable map.
      final Map<String, String> env = new LinkedHashMap<String, String>(System.getenv());
      
      //update the PATH variable
      String path = env.get(systemPathVal);
      PathListBuilder newPath = new PathListBuilder();
      // PATH gets root/bin in front of the existing value; connect always passes a non-null
      // platform folder, so this entry is added.
      if (matlab != null) {
         newPath.append(bin.getAbsolutePath());
      }
      if (path != null) {
         newPath.append(path);
      }
      env.put(systemPathVal, newPath.toString());
      
      //update the LD_LIBRARY_PATH variable
      String ldLibraryPath = env.get(ldLibraryPathVal);
      // LD_LIBRARY_PATH becomes platform bin, then sys/os, then the old value. For example,
      // /usr/lib becomes /opt/m/bin/p:/opt/m/sys/os/p:/usr/lib for root /opt/m.
      PathListBuilder newLdpath = new PathListBuilder();
      if (matlab != null) {
         newLdpath.append(matlab.getAbsolutePath());
      }
      if (sysos != null) {
         newLdpath.append(sysos.getAbsolutePath());
      }
      // When a variable is missing, it holds only the MATLAB folders, with no trailing separator.
      if (ldLibraryPath != null) {
         newLdpath.append(ldLibraryPath);
      }
      env.put(ldLibraryPathVal, newLdpath.toString());
      
      // Flattens the map to NAME=value strings in map order.
      List<String> envStrings = new ArrayList<String>();
      for (String envName : env.keySet()) {
         String putEnv = env.get(envName);
         envStrings.add(envName + '=' + putEnv);
      }
      
      return envStrings.toArray(new String[envStrings.size()]);
   }

}
