package jaltalio;

import java.net.URL;

/**
 * {@link ResourceLocator} implementation that returns a {@link URL} equivalent to that which would be retrieved using
 * {@link Class#getResource(String)} (or returned by {@link ClassLoader#getResource(String)}).
 */
public class ClassResourceLocator implements ResourceLocator {
   @Override
   public URL locate(Class resourceOwner) {
      // Resolves the owner's own .class file relative to its package, or returns null if it cannot
      // be found.
      String name = resourceOwner.getName();
      return resourceOwner.getResource(name.substring(name.lastIndexOf('.') + 1) + ".class");
   }
}
