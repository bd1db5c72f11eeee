/*
 * Checks each request against the annotations on the resource method it targets and against a
 * Basic-style Authorization header, aborting with 403 or 401 on failure.
 * AuthenticationDynamicFeature passes in the ResourceInfo when it builds the filter, which fixes
 * the method this instance guards. The header value loses its prefix, is Base64-decoded and split
 * into a username and password, and isAuthenticated compares these and the method's roles with
 * fixed values. Messages, the header name and credentials all come from the STRINGS table, built
 * once at class loading.
 */
package com.telnorio.t3series.network;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.security.DenyAll;
import javax.annotation.security.PermitAll;
import javax.annotation.security.RolesAllowed;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.container.ResourceInfo;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Provider;

import java.util.Base64;

/**
 * JAX-RS 2 DynamicFeature Example
 * Basic Auth using DynamicFeature and Filter
 **/
@Provider
public class AuthenticationFilter implements ContainerRequestFilter {

	@Context
	private ResourceInfo resourceInfo;

	public AuthenticationFilter(ResourceInfo resourceInfo) {
		this.resourceInfo = resourceInfo;
	}
	/**
	 * The filter reads the header name from index 2, the prefix pattern from 4, the expected
	 * username, password and role from 8, 6 and 7, and response messages from the rest.
	 */
	private static final String[] STRINGS = { decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")) };

	@Override
	public void filter(ContainerRequestContext requestContext) throws IOException {
		
		Method method = resourceInfo.getResourceMethod();

		// PermitAll is tested before DenyAll and before any header is read, so a method carrying
		// both stays open.
		if (method.isAnnotationPresent(PermitAll.class)) {
			return;
		}

		if (method.isAnnotationPresent(DenyAll.class)) {
			requestContext
					.abortWith(Response.status(Response.Status.FORBIDDEN).entity(STRINGS[0]).build());
			return;
		}
		
		final MultivaluedMap<String, String> headers = requestContext.getHeaders();
		final List<String> authorization = headers.get(STRINGS[2]);
		// A missing header and a header with no values are rejected alike; below, only the first
		// value is used.
		if (authorization == null || authorization.isEmpty()) {
			requestContext
					.abortWith(Response.status(Response.Status.UNAUTHORIZED).entity(STRINGS[3]).build());
			return;
		}
		// replaceFirst treats the prefix as a regular expression and removes only its first match;
		// without a match the whole value is decoded.
		final String encodedUserPassword = authorization.get(0).replaceFirst(STRINGS[4], "");

		// Base64.getDecoder throws IllegalArgumentException for text outside the basic alphabet,
		// and nothing here catches it.
		final String usernameAndPassword = new String(Base64.getDecoder().decode(encodedUserPassword.getBytes()));

		final String[] tokens = usernameAndPassword.split("");
		if (tokens.length != 2) {
			requestContext
					.abortWith(Response.status(Response.Status.UNAUTHORIZED).entity(STRINGS[5]).build());
			return;
		}
		final String username = tokens[0];
		final String password = tokens[1];

		// Only roles on the method itself are collected; without RolesAllowed the set stays empty.
		final Set<String> roles = new HashSet<>();
		if (method.isAnnotationPresent(RolesAllowed.class)) {
			RolesAllowed rolesAllowed = method.getAnnotation(RolesAllowed.class);
			roles.addAll(Arrays.asList(rolesAllowed.value()));
		}

		// On success nothing is aborted, so the request goes on to the resource method.
		if (!isAuthenticated(username, password, roles)) {
			requestContext
					.abortWith(Response.status(Response.Status.UNAUTHORIZED).entity(STRINGS[1]).build());
		}
	}

	private boolean isAuthenticated(String username, String password, Set<String> roles) {
		if (username.equals(STRINGS[8]) && password.equals(STRINGS[6])
				&& (roles.isEmpty() || roles.contains(STRINGS[7]))) {
			return true;
		} else {
			return false;
		}
	}

   	// Decodes an obfuscated string constant (first step).
   	private static char[] toChars(String s) {
	   	char[] chars = s.toCharArray();
	   	if (chars.length < 2) {
	   		chars[0] = (char)(chars[0] ^ 0x0E);
		  	}

	   	return chars;
   	}

   	// Decodes an obfuscated string constant (second step).
   	private static String decode(char[] buffer) {
	   	for (int i = 0, max = buffer.length; i < max; i++) {
		   	char c = buffer[i];
		   	switch (i % 5) {
			   	case 0:
				 	buffer[i] = (char)(c ^ 0x2E);break;
			  	case 1:
				 	buffer[i] = (char)(c ^ 0x66);break;
			  	case 2:
				 	buffer[i] = (char)(c ^ 0x64);break;
			  	case 3:
				 	buffer[i] = (char)(c ^ 0x0D);break;
			  	default:
				 	buffer[i] = (char)(c ^ 0x0E);
		  	}
	  	}

	   	return (new String(buffer)).intern();
   	}
}
