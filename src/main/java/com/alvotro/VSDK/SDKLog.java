/*
 * Wraps log4j loggers for the SDK. The package-private helpers write debug text to the logger
 * named DEFAULT_LOGGER_NAME, while the public ones take a logger name. Error reporting builds a
 * stack trace string, logs it at error level and hands it back, so callers can put it in their own
 * messages.
 */
package com.alvotro.VSDK;

import org.apache.log4j.Logger;

public class SDKLog
{
	public static final String DEFAULT_LOGGER_NAME = "NEXTCAM.VMX.SDK";
	public static final String P_LOG_FILE = "LOG_FILE";

	private static I_Logger m_logger = null;
	public static void init(I_Logger log)
	{
		m_logger = log;
	}

		static Logger get()
		{
			return Logger.getLogger(DEFAULT_LOGGER_NAME);
		}

		public static Logger get(String logger_name)
		{
			return Logger.getLogger(logger_name);
		}

	public static void log(String logger, String c)
	{ 
		SDKLog.get(logger).debug(c);
	}

		static void log(String c)
		{ 
			SDKLog.get().debug(c);
		}

	public static void logerr(String logger, String c)
	{
		SDKLog.get(logger).error(c);
	}

		/**
		 * Only the default-logger variants add the <<<----- and >>>----- markers; the named-logger
		 * overloads log the text as given.
		 */
		static void startsep(String c)
		{
			SDKLog.get().debug("<<<-----"+c);
		}

	public static void startsep(String logger, String c)
	{
		SDKLog.get(logger).debug(c);
	}

	public static void endsep(String logger, String c)
	{
		SDKLog.get(logger).debug(c);
	}

		static void endsep(String c)
		{
			SDKLog.get().debug(">>>-----"+c);
		}

	/**
	* Return generic SDK error trace
	*/
	public static String logStackTrace(String logger, Throwable ex, String d)
	{
			String trcstr="";
			StackTraceElement[] strs=ex.getStackTrace ();
				// An exception can carry an empty trace, for example when stack trace filling is
				// disabled. In that case the current call stack is captured instead, so some trace
				// is still logged.
				if(strs.length==0)
				{
						try
						{
							throw new Exception("start generating stacktrace");
						}
						catch(Exception ex1)
						{
							strs=ex1.getStackTrace ();
						}
				}

			for(StackTraceElement s : strs)
			{
				trcstr += s+"\n";
			}

			SDKLog.get(logger).error("Error:["+ex.getMessage()+"]. Exception class:"+ex.getClass().getName()+"\nStacktrace:\n");
			SDKLog.get(logger).error(trcstr);

		// The trace is always logged, but a null d makes the method return null instead of the
		// text.
		return d==null ? null : trcstr;
	}

	public static String processError(String logger, Throwable ex, String prevMethodName)
	{
		// Passing "" ensures the trace text comes back rather than null.
		String trcstr = logStackTrace(logger, ex, "");
		return "Error:["+SDKLog.unescapeXML(ex.getMessage())+"] in "+prevMethodName+". Exception class:"+ex.getClass().getName()+"\nStackTrace:\n"+trcstr;
	}

	public static String unescapeXML(String value)
	{
		if(value == null) return null;
        if(value.indexOf("&lt;") >= 0)
            value = value.replaceAll("&lt;", "<");
        if(value.indexOf("&gt;") >= 0)
            value = value.replaceAll("&gt;", ">");
        if(value.indexOf("&quot;") >= 0)
            value = value.replaceAll("&quot;", "\"");
        if(value.indexOf("&#039;") >= 0)
            value = value.replaceAll("&#039;", "'");
        // &amp; is replaced last so an escaped entity is decoded only once: "&amp;lt;" becomes
        // "&lt;", not "<".
        if(value.indexOf("&amp;") >= 0)
            value = value.replaceAll("&amp;", "&");
		return value;
	}
}
