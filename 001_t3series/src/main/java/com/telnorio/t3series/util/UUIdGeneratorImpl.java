/*
 * Gives each instance its own namespace inside the shared UIdGeneratorImpl by putting a fixed
 * prefix in front of every identity before delegating. Because all counters live in that
 * singleton, two instances with the same prefix share counters. deregisterAll removes every key
 * that starts with the prefix, which includes keys of an instance whose prefix begins with this
 * one.
 */
package com.telnorio.t3series.util;

public final class UUIdGeneratorImpl implements UIdGenerator
{
	/**
	 * Static, so every instance delegates to the same singleton and its maps.
	 */
	private static UIdGeneratorImpl uIdGenerator = UIdGeneratorImpl.getInstance();
	private String prefix;
	
	public UUIdGeneratorImpl(String prefix)
	{
		this.prefix = prefix;
	}

	public boolean isRegistered(String aIdentity){
		return uIdGenerator.isRegistered(prefix+aIdentity);
	}
	
	public void register(String aIdentity, String aUIdPrefix, long aStartingUIdIndex)
	{
		uIdGenerator.register(prefix+aIdentity, aUIdPrefix, aStartingUIdIndex);
	}
	
	public void register(String aIdentity, String aUIdPrefix, long aStartingUIdIndex, long aStep)
	{
		uIdGenerator.register(prefix+aIdentity, aUIdPrefix, aStartingUIdIndex,aStep);
	}
	
	public void deregister(String aIdentity)
	{
		uIdGenerator.deregister(prefix+aIdentity);
	}
	
	public synchronized void deregisterAll()
	{
		// Prefix match: an instance with prefix A also clears identities created through an
		// instance with prefix AB.
		uIdGenerator.deregisterAll(prefix);
	}
	
	public String getNextUId(String aIdentity)
	{
		return uIdGenerator.getNextUId(prefix+aIdentity);
	}
	
	public String getNextUId(String aIdentity, char padWith, long length)
	{
		return uIdGenerator.getNextUId(prefix+aIdentity,padWith,length);
	}
	
	public String peekNextUId(String aIdentity)
	{
		return uIdGenerator.peekNextUId(prefix+aIdentity);
	}
	
	public String peekNextUId(String aIdentity, char padWith, long length)
	{
		return uIdGenerator.peekNextUId(prefix+aIdentity,padWith,length);
	}

}
