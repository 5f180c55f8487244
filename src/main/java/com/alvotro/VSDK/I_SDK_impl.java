package com.alvotro.VSDK;

/**
 * The parts every SDK shares: it connects the database when it is built and hands out its
 * managers, each created on first use and given this SDK.
 */
abstract public class I_SDK_impl implements I_SDK
{
	protected I_SessionManager m_sess = null;
	protected I_DB m_db = null;
	protected I_Logger m_logger = null;
	protected I_ConfigManager m_conf = null;
	protected I_CredManager m_cred = null;

	protected I_SDK_impl() throws SDKException
	{
		m_logger = new I_Logger()
		{
			@Override public void log_error(String msg)
			{
				SDKLog.logerr(SDKLog.DEFAULT_LOGGER_NAME, msg);
			}
		};
		SDKLog.init(m_logger);

		m_db = new I_DBImpl();
		m_db.connect();
	}

	@Override public I_DB get_DB()
	{
		return m_db;
	}

	@Override public I_Logger get_sdk_logger()
	{
		return m_logger;
	}

	@Override public I_ConfigManager get_Config_Mgr()
	{
		if(m_conf==null)
		{
			m_conf = new I_ConfigManagerImpl();
			m_conf.set_SDK(this);
		}
		return m_conf;
	}

	@Override public I_CredManager get_Cred_Mgr()
	{
		if(m_cred==null)
		{
			m_cred = new I_CredManagerImpl();
			m_cred.set_SDK(this);
		}
		return m_cred;
	}
}
