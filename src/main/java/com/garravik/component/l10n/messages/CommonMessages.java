/*
 * Names the common-strings bundle and lists every MessageKey constant name as the expected key
 * set, which the base class checks against the loaded bundle when the object is built.
 */
package com.garravik.component.l10n.messages;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Bundle containing common application strings.
 * 
 */
public class CommonMessages
    extends ResourceMessages {
  
  

    public CommonMessages(final Locale locale) {
        super(locale);
    }

    @Override
    protected Set getEnumKeys() {
        final Set set = new HashSet();
        final MessageKey[] values = MessageKey.values();
        for(final MessageKey key : values) {
            set.add(key.name());
        }
        return set;
    }

    @Override
    public String getBundleName() {
        // Called from the base constructor before this object's own fields are set, so it must
        // depend on nothing but constants, as it does here.
        return CommonMessages.class.getCanonicalName();
    }

    public static void main(final String[] args) {
    }
}
