package jaltalio;

import com.jacob.com.Dispatch;

/**
 * Provides access to the internal {@link Dispatch} handle of an instance.
 */
interface DispatchSource {
   /**
    * Retrieves the internal {@link Dispatch} handle backing the instance providing this interface.
    *
    * @return The {@link Dispatch} handle of the instance.
    */
   Dispatch getDispatch();
}
