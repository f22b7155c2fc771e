/*
 * Persists a detached view's window bounds: each move or resize event writes the view's current
 * bounds into the given setting, so the view factory can restore them when the view is created
 * again.
 */
package jaltalio;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class BoundsTracker extends ComponentAdapter
{
   final IniSetting listener;
   final DetachedView component;
   final ViewBoundsFactory owner;

   BoundsTracker (ViewBoundsFactory owner,
         IniSetting listener,
         DetachedView component)
   {
      this.owner = owner;
      this.listener = listener;
      this.component = component;
   }

   @Override
   public void componentMoved (ComponentEvent e)
   {
      saveBounds ();
   }

   @Override
   public void componentResized (ComponentEvent e)
   {
      saveBounds ();
   }

   /**
    * Moves and resizes both end here, so the setting always holds the latest bounds.
    */
   void saveBounds ()
   {
      listener.setValue (component.getBounds ());
   }
}
