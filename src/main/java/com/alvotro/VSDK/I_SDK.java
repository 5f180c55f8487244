package com.alvotro.VSDK;

/**
 * The SDK as its parts see it: the session manager, the database, the logger and the managers
 * that the front end calls.
 */
public interface I_SDK
{
	public I_SessionManager get_Session_Mgr();
	public I_DB get_DB();
	public I_Logger get_sdk_logger();
	public I_ConfigManager get_Config_Mgr();
	public I_CredManager get_Cred_Mgr();
}
