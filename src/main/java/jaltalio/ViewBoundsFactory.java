/*
 * Creates detached views and, for the differences, properties, details and filter tabs, restores
 * each window's saved bounds and attaches a tracker that saves them again on every move or resize.
 * Other tabs get the view exactly as the base factory made it.
 */
package jaltalio;

import java.awt.Dimension;
import java.awt.Rectangle;

class ViewBoundsFactory extends ViewFactory
{
   final MainFrame owner;

   ViewBoundsFactory (MainFrame owner, int width, int height)
   {
      super (width, height);
      this.owner = owner;
   }

   @Override
   protected DetachedView createView (EventTab eventTab)
   {
      DetachedView view = super.createView (eventTab);

      if (owner.differencesTab.equals (eventTab))
      {
         applyBounds (view, Preferences.getInstance ().differencesBounds);
         trackBounds (view, Preferences.getInstance ().differencesBounds);
      }
      else if (owner.propertiesTab.equals (eventTab))
      {
         applyBounds (view, Preferences.getInstance ().propertiesBounds);
         trackBounds (view, Preferences.getInstance ().propertiesBounds);
      }
      else if (owner.detailsTab.equals (eventTab))
      {
         applyBounds (view, Preferences.getInstance ().detailsBounds);
         trackBounds (view, Preferences.getInstance ().detailsBounds);
      }
      else if (owner.filterTab.equals (eventTab))
      {
         applyBounds (view, Preferences.getInstance ().filterBounds);
         trackBounds (view, Preferences.getInstance ().filterBounds);
      }

      return view;
   }

   void applyBounds (DetachedView view, IniSetting boundsProperty)
   {
      // The setting is cast to Rectangle; a null value means no bounds have been saved yet.
      Rectangle bounds = (Rectangle) boundsProperty.getValue ();

      if (bounds != null)
      {
         view.setBounds (bounds);
      }
      else
      {
         // With no saved bounds the view is sized to the content panel plus its own insets, so
         // 800x600 content with insets of 30 on top and 8 on each other side gives 816x638, and
         // the view is then centered.
         int width = owner.contentPanel.getWidth () + view.getInsets ().left
               + view.getInsets ().right;
         int height = owner.contentPanel.getHeight () + view.getInsets ().top
               + view.getInsets ().bottom;

         view.setSize (new Dimension (width, height));

         ToolBarFactory.centerWindow (view);
      }
   }

   void trackBounds (DetachedView view, IniSetting boundsProperty)
   {
      view.addComponentListener (new BoundsTracker (this, boundsProperty, view));
   }
}
