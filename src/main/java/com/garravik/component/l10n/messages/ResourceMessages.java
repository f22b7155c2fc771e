/*
 * Base for localized message bundles: the constructor loads the ResourceBundle that the subclass
 * names for the given locale, then compares the subclass's expected keys with the keys the bundle
 * really holds and logs any mismatch. Lookups then go by key name, or by an enum constant's name,
 * straight to the loaded bundle. Because getBundleName and getEnumKeys run inside the constructor,
 * subclasses must answer them without relying on their own fields.
 */
package com.garravik.component.l10n.messages;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ResourceMessages {
    private static final Logger LOGGER = LoggerFactory.getLogger(ResourceMessages.class);
    
    protected final Locale locale;
    private ResourceBundle bundle;
    
    protected abstract String getBundleName();

    public ResourceMessages(final Locale locale) {
        this.locale = locale;
        try {
            // A failed lookup is logged and rethrown, so no instance exists without a bundle.
            bundle = ResourceBundle.getBundle(getBundleName(), locale);
        } catch (final MissingResourceException e) {
            LOGGER.error(e.toString());
            throw e;
        }
        // Key checking only logs, so mismatches never stop construction; an absent key surfaces
        // later as a MissingResourceException from getString.
        checkKeys();
    }

    public String getString(final Enum key) {
        return getString(key.name());
    }

    public String getString(final String key) {
        return bundle.getString(key);
    }

    protected abstract Set getEnumKeys();

    protected Set getBundleKeys() {
        final Set set = new HashSet();
        final Enumeration keys = bundle.getKeys();

        while (keys.hasMoreElements()) {
            String o = (String)keys.nextElement();
            if("\ufeff".equals(o)) continue; // skip a stray byte order mark key
	        set.add(o);
        }

        return set;
    }

    protected void checkKeys() {
        final Set enumKeys = getEnumKeys();
        final Set bundleKeys = getBundleKeys();

        // Keys in the bundle but not in the expected set are logged as a warning; for example
        // bundle {A, B} and enum {A} logs missing enum keys: [B].
        final boolean infos = !enumKeys.containsAll(bundleKeys);
        if(infos) {
            final Set diff = new HashSet();
            diff.addAll(bundleKeys);
            diff.removeAll(enumKeys);

            LOGGER.warn("[" + getClass().getSimpleName() + "] missing enum keys: " + diff);
        }

        // Expected keys absent from the bundle are logged at error level, since getString would
        // throw for each of them.
        final boolean warnings = !bundleKeys.containsAll(enumKeys);
        if(warnings) {
            final Set diff = new HashSet();
            diff.addAll(enumKeys);
            diff.removeAll(bundleKeys);
            final String msg = "[" + getClass().getSimpleName() + "] missing bundle keys: " + diff;
            LOGGER.error(msg);
        }
        // The info line appears only when both sets hold the same keys.
        if(!(infos || warnings)) {
            LOGGER.info("[" + getClass().getSimpleName() + "] no issues detected");
        }
    }
}
