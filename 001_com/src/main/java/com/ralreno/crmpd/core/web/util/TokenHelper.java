package com.ralreno.crmpd.core.web.util;

import com.opensymphony.util.GUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Helper class to make it easier to manage tokens in and client applications.
 */
public class TokenHelper {

    //~ Static fields/initializers =============================================


    /**
     * The default token key.
     */
    public static final String DEFAULT_TOKEN_NAME = "siwork.token";

    /**
     * We may want to have different token in the same session for
     * different requests in the same session.
     * This field will remember which token to use across calls.
     */
    public static final String TOKEN_NAME_FIELD = "siwork.token.name";

    private static final Log LOG = LogFactory.getLog(TokenHelper.class);

    //~ Methods ================================================================

    /**
     * Setup a page for the current request.
     *
     * @param req the request containing session
     * @return the generated token.
     */
    public static String setToken(HttpServletRequest req) {
        // Stores the token under DEFAULT_TOKEN_NAME.
        return setToken(req, DEFAULT_TOKEN_NAME);
    }


    /**
     * Setup a page for the current request using the specified name to generate a random token.
     *
     * @param req       the request containing session
     * @param tokenName the token name
     * @return the generated token.
     */
    public static String setToken(HttpServletRequest req, String tokenName) {
        // getSession() creates a session when none exists.
        HttpSession session = req.getSession();
        // A new GUID replaces any token already stored under the same name, so only the most
        // recently issued page token validates.
        String token = GUID.generateGUID();
        try {
            session.setAttribute(tokenName, token);
            return token;
        } catch (IllegalStateException e) {
            String msg = new StringBuffer("Error creating HttpSession due response is commited to client. You can use the CreateSessionInterceptor or create the HttpSession from your action before the result is rendered to the client: ").append(e.getMessage()).toString();
            LOG.error(msg, e);
            throw new IllegalArgumentException(msg);
        }
    }


    /**
     * Gets the page token for the current request using the default token name,
     * {@link #DEFAULT_TOKEN_NAME}.
     *
     * @param req the request containing page form token. Normally from a hidden form field with id DEFAULT_TOKEN_NAME and value
     *            previously generated from {@link #setToken(javax.servlet.http.HttpServletRequest)}
     * @return The page token with the default key.
     */
    public static String getToken(HttpServletRequest req) {
        return getToken(req, DEFAULT_TOKEN_NAME);
    }


    /**
     * Gets the page token for the current request using the given token name.
     *
     * @param tokenName the token name
     * @param req       the request containing page form token. Normally from a hidden form field with id DEFAULT_TOKEN_NAME and value
     *                  previously generated from {@link #setToken(javax.servlet.http.HttpServletRequest)}
     * @return The page token with the given key.
     */
    public static String getToken(HttpServletRequest req, String tokenName) {
        // Returns null when the request has no parameter of that name.
        return req.getParameter(tokenName);
    }

    /**
     * Gets the page token key for the current request
     *
     * @param req the request containing page form token. Normally from a hidden form field with id DEFAULT_TOKEN_NAME and value
     *            previously generated from {@link #setToken(javax.servlet.http.HttpServletRequest)}
     * @return the token name
     */
    public static String getTokenName(HttpServletRequest req) {
        // Null when the form did not send the name field.
        return req.getParameter(TOKEN_NAME_FIELD);
    }

    /**
     * Verifies that a valid token is in the request.
     *
     * @param req the request
     * @return <tt>true</tt> if a valid token, <tt>false</tt> otherwise.
     */
    public static boolean validToken(HttpServletRequest req) {
        String tokenName = getTokenName(req);
        if (tokenName == null) {
            // Forms that send no name field are checked against the default token name.
            tokenName = DEFAULT_TOKEN_NAME;
        }
        String token = getToken(req, tokenName);
        // An empty value counts the same as a missing one.
        if ((token == null) || "".equals(token)) {
            if (LOG.isDebugEnabled()) {
                LOG.debug(new StringBuffer("no token found for token name ").append(tokenName).append(" -> Invalid token ").toString());
            }
            return false;
        }

        HttpSession session = req.getSession();
        String sessionToken = (String) session.getAttribute(tokenName);
        // A session with nothing stored under the name gives null here, which never equals the
        // form token.
        if (!token.equals(sessionToken)) {
            LOG.warn("Form token does not match the session token.");
            return false;
        }

        // Removing the token makes it single-use: a second submission with the same value fails,
        // so repeated submissions are treated as invalid.
        session.removeAttribute(tokenName);
        return true;
    }
}
