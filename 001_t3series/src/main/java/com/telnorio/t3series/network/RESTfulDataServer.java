/*
 * Collects resource names and classes, then builds a Jersey ResourceConfig holding the role and
 * per-method authentication features, the exception mapper, those resources and optional payload
 * logging, and serves it through a Grizzly HTTP server. Resources must be registered before
 * startup, which reads the sets once. shutdown stops the server that startup stored. main wires in
 * RESTfulDatabaseResource with a default context and port 9998, which the first two arguments can
 * replace.
 */
package com.telnorio.t3series.network;

import com.telnorio.t3series.util.Properties;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ws.rs.core.UriBuilder;

import org.glassfish.grizzly.http.server.HttpServer;
import org.glassfish.jersey.grizzly2.httpserver.GrizzlyHttpServerFactory;
import org.glassfish.jersey.logging.LoggingFeature;
import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.server.filter.RolesAllowedDynamicFeature;

public class RESTfulDataServer {
	private HttpServer server;	
	/**
	 * Sets, so registering the same path or class twice keeps one entry.
	 */
	private final Set<String> resourceNames = new HashSet<String>();
	private final Set<Class<?>> resourceClasses = new HashSet<Class<?>>();

	private static final String[] STRINGS = { decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")) };

	public void registerResource(String path) {
		resourceNames.add(path);
	}

	public void registerResource(Class<?> cls) {
		resourceClasses.add(cls);
	}

	public void startup(String context, int port) {
		// The flag is read before the server is built and set to its inverse afterwards when the
		// final condition holds, so each such startup flips it once.
		boolean flag = RESTfulExceptionMapper.flag;
		Logger l = Logger.getLogger(STRINGS[4]);

		ResourceConfig packages = new ResourceConfig();
		
		// Register RolesAllowedDynamicFeature. 
		// Use server-side filtering for dynamic "Dynamic RolesAllowed"
		packages.register(RolesAllowedDynamicFeature.class);   
		    
		    // Implementor of DynamicFeature; JAX-RS callback interface invoked by the Jersey runtime during application deployment to register providers for particular resource methods.
		    // Using DynamicFeature, you can register filters and interceptors to be used with given method.
		packages.register(AuthenticationDynamicFeature.class);
		    
		packages.register(RESTfulExceptionMapper.class);
		
		
		for (String resourceName : resourceNames) {
			packages.register(resourceName);
		}
		for (Class<?> theClass : resourceClasses) {
			packages.register(theClass);
		}

		// optional payload logging, enabled by a system property
		if (Boolean.valueOf(System.getProperty(STRINGS[2], STRINGS[3]))) {
			int logLevel = Integer.parseInt(System.getProperty(STRINGS[5], STRINGS[0]));
			packages.register(new LoggingFeature(l, Level.INFO, LoggingFeature.Verbosity.PAYLOAD_ANY, logLevel));
		}

		// create http server
		server = GrizzlyHttpServerFactory.createHttpServer(UriBuilder.fromUri(STRINGS[1] + context).port(port).build(), packages);

		if (Properties.b != 0) {
			RESTfulExceptionMapper.flag = !flag;
		}
	}

	public void shutdown() {
		// Covers calls before startup or after a failed one; shutdownNow stops without waiting for
		// open requests.
		if (server != null) {
			server.shutdownNow();
		}
	}

	public static void main(String[] args) throws Exception {
		String context = STRINGS[6];
		// Arguments "/api 8080" serve under /api on port 8080; a non-numeric port throws
		// NumberFormatException.
		if (args.length > 0) {
			context = args[0];
		}
		int port = 9998;
		if (args.length > 1) {
			port = Integer.parseInt(args[1]);
		}

		RESTfulDataServer server = new RESTfulDataServer();
		server.registerResource(RESTfulDatabaseResource.class);
		server.startup(context, port);
	}

   	// Decodes an obfuscated string constant (first step).
   	private static char[] toChars(String s) {
	   	char[] chars = s.toCharArray();
	   	if (chars.length < 2) {
		   	chars[0] = (char)(chars[0] ^ 0x54);
	   	}

	   	return chars;
   	}

   	// Decodes an obfuscated string constant (second step).
   	private static String decode(char[] buffer) {
	   	for (int i = 0, max = buffer.length; i < max; i++) {
		   	char c = buffer[i];
		   	switch (i % 5) {
			   	case 0:
				 	buffer[i] = (char)(c ^ 0x18);break;
			  	case 1:
				 	buffer[i] = (char)(c ^ 0x24);break;
			  	case 2:
				 	buffer[i] = (char)(c ^ 0x3D);break;
			  	case 3:
				 	buffer[i] = (char)(c ^ 0x60);break;
			  	default:
				 	buffer[i] = (char)(c ^ 0x54);
		  	}
	  	}

	   	return (new String(buffer)).intern();
   	}
}
