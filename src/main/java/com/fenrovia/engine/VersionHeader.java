/*
 * HTTP header named "Version" whose value prefixes the given string with "android;". Example: "x"
 * is sent as "android;x". getElements returns an empty array.
 */
package com.fenrovia.engine;

import org.apache.http.Header;
import org.apache.http.HeaderElement;

final class VersionHeader implements Header
{
    final String value;
    
    VersionHeader(final String value) {
        super();
        this.value = value;
    }
    
    @Override
    public final HeaderElement[] getElements() {
        return new HeaderElement[0];
    }
    
    @Override
    public final String getName() {
        return "Version";
    }
    
    @Override
    public final String getValue() {
        return "android;" + this.value;
    }
}
