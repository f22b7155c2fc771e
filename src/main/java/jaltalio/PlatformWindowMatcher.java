package jaltalio;

import com.garravik.module.platform.Platform;

/**
 * A window matcher which will provide different filters
 * depending on the current platform being used.
 */
public final class PlatformWindowMatcher extends WindowMatcher {
   private final WindowMatcher delegate;
	
   /**
    * @param className is the window class
    * required to match on windows.
    */
   public PlatformWindowMatcher(String title, String className) {
	   TitleEqualsMatcher m1 = new TitleEqualsMatcher(title);
	   AfxClassMatcher m2 = new AfxClassMatcher();
	   ClassNameContainsMatcher m3 = new ClassNameContainsMatcher(className);
	   if (Platform.isWindows()) {
		   delegate = new AndMatcher(m1, m2, m3);
	   } else {
		   delegate = m1;
	   }
	}
   
	@Override
	public boolean matches(WindowInfo wnd) {
		return delegate.matches(wnd);
	}
}
