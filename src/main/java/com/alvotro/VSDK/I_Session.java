/*
 * Session state: the user id, the current role and named text attributes. SessionTest expects
 * getCurrentRole to throw NoValueException when the session file holds no role.
 */
package com.alvotro.VSDK;

/**
 * A user's session, known by its SID.
 */
public interface I_Session extends SDKType.SIDHolder
{
	public void setCurrentRole(int role) throws SDKException;
	public int getCurrentRole() throws SDKException.NoValueException;

	public void setUser(int uid) throws SDKException;
	public int getUser() throws SDKException.NoValueException;

	public void set_attr(String key, String value) throws SDKException;
	public String get_attr(String attr_name);
	public String[] get_attr_names();

	public void serialize() throws SDKException;
	public void deserialize() throws SDKException;
}
