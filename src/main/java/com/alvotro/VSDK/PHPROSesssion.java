/*
 * Holds a read-only session whose user and role IDs are either read from a PHP session file or
 * fixed for the admin session. deserialize locates the file through
 * PHPROSessionManager.getSessionFilename, scans its text for string entries holding digits, and
 * fills userObj and roleObj from the userid and role keys. Zero in either field means unset, and
 * the getters throw NoValueException for it. Every setter, the attribute methods and serialize
 * throw UnsupportedOperationException.
 */
package com.alvotro.VSDK;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PHPROSesssion implements I_Session 
{
	protected static final int ADMIN_USER_OBJ=21;
	protected static final int ADMIN_ROLE_OBJ=31;
	public static final String ADMIN_SID="0000000000";
	protected String sid;
	/**
	 * Zero is the unset marker, so a file that stores "0" still leaves the getter throwing.
	 */
	protected int userObj = 0;
	protected int roleObj = 0;

	public PHPROSesssion(String sid)
	{
		this.sid = sid;
	}
	
	/**
	 * Builds a session with ADMIN_USER_OBJ and ADMIN_ROLE_OBJ preset and reads no file, so the
	 * admin session needs no session file on disk.
	 */
	protected static PHPROSesssion getAdminSession(String sid)
	{
			PHPROSesssion ret = new PHPROSesssion(sid);
			ret.userObj=ADMIN_USER_OBJ;
			ret.roleObj=ADMIN_ROLE_OBJ;
		return ret;
	}
	
	//====================== Stringable ============
	@Override
	public Boolean isset()
	{
		return sid!=null && !sid.isEmpty();
	}

	//========= SIDHolder ==========
	@Override public String getSID()
	{
		return sid;
	}

	//==== Session
	@Override 	public void setCurrentRole(int role) throws SDKException	{ throw new UnsupportedOperationException("Method setCurrentRole is forbidden"); }
	@Override public int getCurrentRole() throws SDKException.NoValueException
	{
		if(roleObj==0)
			 throw new SDKException.NoValueException("ROLE is not set for this session");
		else
			return roleObj;
	}

	@Override public void setUser(int uid) throws SDKException { throw new UnsupportedOperationException("Method set_UID is forbidden"); }
	@Override public int getUser() throws SDKException.NoValueException
	{
		if(userObj==0)
			 throw new SDKException.NoValueException("User OBJ is not set for this session");
		else
			return userObj;
	}

	@Override 	public void set_attr(String key, String value)	throws SDKException { throw new UnsupportedOperationException("Method set_attr is forbidden"); }
	@Override public String get_attr(String attr_name) { throw new UnsupportedOperationException("Method get_attr is forbidden"); }

	@Override 	public String[] get_attr_names() { throw new UnsupportedOperationException("Method get_attr_names is forbidden"); }

	@Override public void serialize() throws SDKException 	{ throw new UnsupportedOperationException("Method set_attr is forbidden"); }

	@Override
	public void deserialize() throws SDKException
	{
		File sess_file = new File(PHPROSessionManager.getSessionFilename(getSID()));
				// Uses the same last-component name check as the manager, so a SID containing a
				// path separator is reported as not found.
				if(!sess_file.getName().equals("sess_"+getSID()) || !sess_file.exists()) 
					throw new SDKException("Session file is not found: "+ sess_file.getAbsolutePath());
				if(!sess_file.canRead()) 
					throw new SDKException("Failed to read session file: "+ sess_file.getAbsolutePath());



		byte [] content = new byte [ (int) sess_file.length() ];
		FileInputStream fis = null;

			try {
				
				// Read the session variables (limitations: int values only)
				fis = new FileInputStream(sess_file);
				fis.read(content);
				// Matches PHP-serialized string entries whose value is all digits:
				// userid|s:2:"42";role|s:1:"3"; sets userObj to 42 and roleObj to 3. Keys other
				// than userid and role are skipped, as are entries that are not strings or hold
				// non-digit values.
				final Pattern pattern = Pattern.compile("(\\w+)\\|s:\\d+:\"(\\d+)\";");
				Matcher matcher = pattern.matcher(new String(content));
				while (matcher.find())
				{
					String key = matcher.group(1);
					try
					{
						// A digit run beyond int range, such as 9999999999, throws
						// NumberFormatException and the entry is dropped, keeping any earlier
						// value.
						int value = Integer.parseInt(matcher.group(2));
						if(key.equals("userid"))
						{
							userObj=value;
						}
						else if(key.equals("role"))
						{
							roleObj=value;
						}
					}
					catch(NumberFormatException ex)
					{
						// skip values that don't fit into an int
					}
				}

			} catch (IOException ex)  { throw new SDKException("Failed to read session file: "+ sess_file.getAbsolutePath(), ex); }
			finally {
				if (fis != null) try { fis.close();} catch (IOException ex) {ex=null;}
			}
	}
}
