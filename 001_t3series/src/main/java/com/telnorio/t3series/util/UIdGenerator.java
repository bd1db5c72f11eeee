package com.telnorio.t3series.util;

public interface UIdGenerator {

	public boolean isRegistered(String aIdentity);

	public void register(String aIdentity, String aUIdPrefix, long aStartingUIdIndex);

	public void register(String aIdentity, String aUIdPrefix, long aStartingUIdIndex, long aStep);

	public void deregister(String aIdentity);

	public void deregisterAll();

	public String getNextUId(String aIdentity);

	public String getNextUId(String aIdentity, char padWith, long length);

    /**
	 * 10, 20 등 step이 고려된 다음 값을 가져오는 메소드.
     * @param aIdentity
     * @return the next UID
     */
	public String peekNextUId(String aIdentity);

    /**
	 * 0010, 0020 등 step이 고려되고 formatting된 다음 값을 가져오는 메소드.
     * @param aIdentity
     * @param padWith
     * @param length
     * @return the next UID
     */
	public String peekNextUId(String aIdentity, char padWith, long length);
}
