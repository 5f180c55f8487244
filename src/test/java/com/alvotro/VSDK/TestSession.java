package com.alvotro.VSDK;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Writes and removes session files the way the PHP front end leaves them.
 */
class TestSession
{
	static SDKType.SID_Str write(String sid, String content) throws IOException
	{
		new File(PHPROSessionManager.SESSION_PATH).mkdirs();
		Files.writeString(new File(PHPROSessionManager.getSessionFilename(sid)).toPath(), content);
		return new SDKType.SID_Str(sid);
	}

	static SDKType.SID_Str write(String sid, int user, int role) throws IOException
	{
		return write(sid, "userid|s:" + String.valueOf(user).length() + ":\"" + user + "\";role|s:"
			+ String.valueOf(role).length() + ":\"" + role + "\";");
	}

	static void remove(String sid)
	{
		new File(PHPROSessionManager.getSessionFilename(sid)).delete();
	}
}
