/*
 * Gives each instance its own key space on top of the shared UIdGeneratorImpl singleton. It
 * prepends the namespace string to every key before delegating, so the counters live in the
 * singleton's static maps and are shared by all instances created with the same namespace.
 */
package com.telnorio.t3series.util;

/**
 * UId generator for Unique reference
 * Wrapper class of UIdGeneratorImpl 
 * that scopes every key by a name space ( NameSpace + key )
 *
 */
public final class UUIdGeneratorImpl implements UIdGenerator {
	
	private static final UIdGeneratorImpl uIdGenerator = UIdGeneratorImpl.getInstance();

	private final String nameSpace;
	
	public UUIdGeneratorImpl(String nameSpace) {
		this.nameSpace = nameSpace;
	}

	@Override
	public boolean isRegistered(final String key) {		
		// Key "order" under namespace "shop." uses the singleton counter "shop.order".
		return uIdGenerator.isRegistered(nameSpace+key);
	}

	@Override
	public void register(final String key, final String prefix, final long startIndex) {		
		uIdGenerator.register(nameSpace+key, prefix, startIndex);
	}

	@Override
	public void register(final String key, final String prefix, final long startIndex, final long step) {		
		uIdGenerator.register(nameSpace+key, prefix, startIndex, step);
	}

	@Override
	public void deregister(final String key) {		
		uIdGenerator.deregister(nameSpace+key);
	}

	/**
	 * Uses the package-private prefix form of deregisterAll, so only singleton keys beginning with
	 * this namespace string are removed.
	 */
	@Override
	public synchronized void deregisterAll() {
		uIdGenerator.deregisterAll(nameSpace);
	}

	@Override
	public String getNextUId(final String key) {		
		return uIdGenerator.getNextUId(nameSpace+key);
	}
	
	@Override
	public String getNextUId(final String key, final char padChar, final long padLength) {		
		return uIdGenerator.getNextUId(nameSpace+key, padChar, padLength);
	}

	@Override
	public String peekNextUId(final String key) {		
		return uIdGenerator.peekNextUId(nameSpace+key);
	}
	
	@Override
	public String peekNextUId(final String key, final char padChar, final long padLength) {		
		return uIdGenerator.peekNextUId(nameSpace+key, padChar, padLength);
	}
}
