/*
 * Parses error strings of the form <mode> <code> [detail], for example OlServer 703 busy, into a
 * CommMode, an integer code and an optional detail, after trimming outer whitespace. Every
 * rejection comes out as an ErrorParseException wrapping its cause. Equality and hashing use only
 * the code, so errors from different modes or with different details compare equal when their
 * codes match.
 */
package com.garravik.module.licensing.olicense;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses OL-formatted error strings into constituent parts.
 *
 * Input strings need not be pre-trimmed.
 */
public final class LicenseError {
    private static final HashMap cache = new HashMap();
    /**
     * The greedy whitespace run before group 3 means a detail never starts with whitespace.
     */
    private static final Pattern ERROR_PATTERN = Pattern
        .compile("(\\w+)\\s+(\\d+)(?:\\s+(.*))?");

    private final CommMode type;
    private final int code;
    private final String detail;

    public static final LicenseError parse(final String errorStr)
        throws ErrorParseException {
        final CommMode type;
        final int code;
        final String detail;

        if (errorStr == null) {
            throw new ErrorParseException(new IllegalArgumentException(
                "input string cannot be null"));
        }

        final Matcher ms =
            ERROR_PATTERN.matcher(errorStr.trim());
        if (!ms.matches()) {
            throw new ErrorParseException(new IllegalArgumentException(
                "input string does not match the error pattern"));
        }

        try {
            // A word that names no CommMode constant, such as lowercase olserver, fails here with
            // IllegalArgumentException.
            type = CommMode.fromName(ms.group(1));
        } catch (final IllegalArgumentException e) {
            throw new ErrorParseException(e);
        } catch (final NullPointerException e) {
            throw new ErrorParseException(e);
        }

        try {
            // The pattern admits only digits, yet a value past Integer.MAX_VALUE such as
            // 99999999999 still throws NumberFormatException.
            code = Integer.parseInt(ms.group(2));
        } catch (final NumberFormatException e) {
            throw new ErrorParseException(e);
        } catch (final NullPointerException e) {
            throw new ErrorParseException(e);
        }

        // Null when the optional detail group took no part in the match.
        detail = ms.group(3);

        final LicenseError le = new LicenseError(type, code, detail);

        return le;
    }

    public LicenseError(final CommMode type, final int code,
        final String detail) {
        this.type = type;
        this.code = code;
        // An empty detail becomes null, so toString and callers see one absent state.
        this.detail =
            detail == null || detail.length() == 0 ? null : detail;
    }

    public CommMode getType() {
        return type;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        // Rebuilds the parsed form, e.g. OlServer 703 busy; without a detail only the mode and the
        // code appear.
        final StringBuilder str = new StringBuilder(type.toString());

        str.append(' ').append(code);
        if (detail != null) {
            str.append(' ').append(detail);
        }

        return str.toString();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + code;
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        final LicenseError other = (LicenseError) obj;
        // Only the code is compared, so OlComm 703 equals OlServer 703.
        if (code != other.code) return false;
        return true;
    }
}
