/*
 * Base for session managers, which are SDK parts. SessionTest expects fromSID to throw
 * NoValueException for an empty SID and NoSuchSessionException when no session file exists.
 */
package com.alvotro.VSDK;

abstract public class I_SessionManager extends SDKType.SDK_Part
{
	abstract public I_Session fromSID(SDKType.SIDHolder sid) throws SDKException, SDKException.NoValueException, SDKException.NoSuchSessionException;

	abstract public Boolean is_SID_valid(SDKType.SIDHolder sid) throws SDKException, SDKException.NoValueException;

	abstract public I_Session openSession(String sid, String username, String passwd);

	abstract public void closeSession(SDKType.SIDHolder sid);

	abstract public int whose_sid(SDKType.SIDHolder sid);
}
