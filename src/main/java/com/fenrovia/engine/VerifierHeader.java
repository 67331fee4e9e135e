/*
 * HTTP header named "Verifier" carrying the string given at construction; initHeaders fills it
 * with the signature digest and package name. getElements returns an empty array.
 */
package com.fenrovia.engine;

import org.apache.http.Header;
import org.apache.http.HeaderElement;

final class VerifierHeader implements Header
{
    final String value;
    
    VerifierHeader(final String value) {
        super();
        this.value = value;
    }
    
    @Override
    public final HeaderElement[] getElements() {
        return new HeaderElement[0];
    }
    
    @Override
    public final String getName() {
        return "Verifier";
    }
    
    @Override
    public final String getValue() {
        return this.value;
    }
}
