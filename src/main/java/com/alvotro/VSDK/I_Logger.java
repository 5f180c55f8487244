/*
 * Receives error messages; the SDK's logger forwards them to SDKLog.logerr.
 */
package com.alvotro.VSDK;

public interface I_Logger
{
	public void log_error(String msg);
}
