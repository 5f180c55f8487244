/*
 * Writes session files under the session manager's directory, with raw content or with userid and
 * role in PHP serialized form. It also removes them and runs a prepared update with positional
 * arguments.
 */
package com.alvotro.VSDK;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.PreparedStatement;

/**
 * Writes and removes session files the way the PHP front end leaves them, and test rows.
 */
class Fixtures
{
	static SDKType.SID_Str session(String sid, String content) throws IOException
	{
		// Files.writeString does not create directories; mkdirs returning false when the directory
		// already exists is ignored.
		new File(PHPROSessionManager.SESSION_PATH).mkdirs();
		Files.writeString(new File(PHPROSessionManager.getSessionFilename(sid)).toPath(), content);
		return new SDKType.SID_Str(sid);
	}

	static SDKType.SID_Str session(String sid, int user, int role) throws IOException
	{
		// The s:N prefix is the digit count of the value, so user 9201 gives userid|s:4:"9201".
		return session(sid, "userid|s:" + String.valueOf(user).length() + ":\"" + user + "\";role|s:"
			+ String.valueOf(role).length() + ":\"" + role + "\";");
	}

	static void remove(String sid)
	{
		// A missing file is ignored, so cleanup also works after tests that never wrote one.
		new File(PHPROSessionManager.getSessionFilename(sid)).delete();
	}

	static void sql(String query, Object... args) throws Exception
	{
		I_DB db = PHP_SDK.get_instance().get_DB();
		PreparedStatement st = db.prepareStatement(query);
		// JDBC parameters are 1-based, so args[0] binds to index 1.
		for (int i = 0; i < args.length; i++)
			st.setObject(i + 1, args[i]);
		db.executeUpdate(st);
	}
}
