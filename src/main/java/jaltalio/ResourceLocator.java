package jaltalio;

import java.net.URL;

/**
 * Interface for implementing customized resource location mechanisms.
 */
public interface ResourceLocator {
   /**
    * Locates a Java class resource for the specified type.
    *
    * @param resourceOwner The owner of the requested resource.
    * @return A {@link URL} to the requested resource or <code>null</code> if the resource cannot be found.
    */
   URL locate(Class resourceOwner);
}
