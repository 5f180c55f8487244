/*
 * Provides a lazily created shared SDK instance whose session manager is the file-backed
 * PHPROSessionManager, built on first request and cached.
 */
package com.alvotro.VSDK;

public class PHP_SDK extends I_SDK_impl
{
	protected static PHP_SDK m_instance = null;

	public static PHP_SDK get_instance() throws SDKException
	{
		if(m_instance==null)
		{
			m_instance = new PHP_SDK();
		}
		return m_instance;
	}

	protected PHP_SDK() throws SDKException
	{
		super();
	}

	@Override public I_SessionManager get_Session_Mgr()
	{
		if(m_sess==null)
		{
			m_sess= new PHPROSessionManager(this);
		}
		return m_sess;
	}
}
