/*
 * Apache HttpClient header whose name is always Authorization and whose value is the token given
 * at construction. It exposes no parsed header elements.
 */
package com.fenrovia.engine;

import org.apache.http.Header;
import org.apache.http.HeaderElement;

final class AuthorizationHeader implements Header {
    final String token;
    @Override
    public final HeaderElement[] getElements() {
        HeaderElement[] lol = new HeaderElement[0];
        return lol;
    }

    @Override
    public final String getName() {
        return "Authorization";
    }

    @Override
    public final String getValue() {
        return token;
    }

    AuthorizationHeader(String mgToken){ token = mgToken; }
}
