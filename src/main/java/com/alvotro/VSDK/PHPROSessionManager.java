/*
 * Resolves session IDs to read-only sessions backed by PHP session files on disk. For ADMIN_SID,
 * fromSID and openSession return the fixed admin session without touching disk. For other IDs,
 * is_SID_valid checks that the file exists and refreshes its timestamp, then fromSID has the
 * session parse it. Closing, ownership lookups and opening any non-admin session throw
 * UnsupportedOperationException.
 */
package com.alvotro.VSDK;

import java.io.File;

public class PHPROSessionManager extends I_SessionManager
{
/**
 * Chosen once at class load from os.name: a name containing "Mac" gives /tmp/, and anything else,
 * including a missing property, gives /var/lib/php/session/.
 */
static final String SESSION_PATH=
				(System.getProperty("os.name","").indexOf("Mac")==-1) ? // not a Mac OS
				"/var/lib/php/session/" : 
				"/tmp/";

	public PHPROSessionManager(I_SDK sdk)
	{
		set_SDK(sdk);
	}

	/**
	* Return file name
	*/
	public static String getSessionFilename(String sid)
	{
		// On a non-Mac system, sid "abc" gives /var/lib/php/session/sess_abc.
		return SESSION_PATH+"sess_"+sid;
	}

	@Override
	public I_Session fromSID(SDKType.SIDHolder sid) throws SDKException, SDKException.NoValueException,SDKException.NoSuchSessionException
	{
		if(sid==null || !sid.isset())
			throw new SDKException.NoValueException("sid");
		else if (sid instanceof I_Session) // already Session
			return (I_Session)sid;
		else
		{
			
			if(sid.getSID().equals(PHPROSesssion.ADMIN_SID)) 
			{
				return PHPROSesssion.getAdminSession(sid.getSID());
			}
			
			I_Session sess = new PHPROSesssion(sid.getSID());

			// is_SID_valid either returns true or throws, so a missing file surfaces here as
			// NoSuchSessionException.
			if (is_SID_valid(sess))
			{
				// Parse the file
				sess.deserialize();
			}

			return sess;
		}
	}

	@Override
	public Boolean is_SID_valid(SDKType.SIDHolder sid) throws SDKException,SDKException.NoValueException
	{
		if(sid==null || !sid.isset())
			throw new SDKException.NoValueException("is_SID_valid called with NULL SID");
		else
		{
			if(PHPROSesssion.ADMIN_SID.equalsIgnoreCase(sid.getSID())) // Our phantom ADMIN session
			{
				return true;
			}
			else
			{
				File sess_file = new File(getSessionFilename(sid.getSID()));
				// getName keeps only the last path component, so a SID containing a path separator
				// fails this comparison and is treated as missing.
				if(!sess_file.getName().equals("sess_"+sid.getSID()) || !sess_file.exists())
				{
			SDKLog.log("is_SID_valid("+sess_file.getName()+") => FALSE: session file doesnt exists "+sess_file.getName());
			throw new SDKException.NoSuchSessionException();
				}
				sess_file.setLastModified(System.currentTimeMillis()); // touch the file
				return true;
			}
		}
	}

	@Override public I_Session openSession(String sid, String username, String passwd)
	{
		if(sid.equals(PHPROSesssion.ADMIN_SID))
			return PHPROSesssion.getAdminSession(PHPROSesssion.ADMIN_SID);
		throw new UnsupportedOperationException("Method openSession is forbidden");
	}
	@Override public void closeSession(SDKType.SIDHolder sid) {  throw new UnsupportedOperationException("Method closeSession is forbidden"); }

	@Override public int whose_sid(SDKType.SIDHolder sid) 
	{
		throw new UnsupportedOperationException("Method whose_sid is forbidden");
	}
}
