/*
 * Tests that the SDK instance is shared and connected, that session files give the user and role,
 * that the admin SID needs no file, which SIDs are refused, and how SDKLog.processError formats
 * its message. Each test's session file is removed afterwards.
 */
package com.alvotro.VSDK;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

public class SessionTest
{
	static final String SID = "vsdktestsession1";

	@After public void cleanup()
	{
		Fixtures.remove(SID);
	}

	@Test public void startConnectsTheDatabaseOnce() throws Exception
	{
		PHP_SDK sdk = PHP_SDK.get_instance();
		// Both calls return the same object, so the database connection made by the SDK
		// constructor is shared.
		assertSame(sdk, PHP_SDK.get_instance());
		assertTrue(sdk.get_DB().isConnected());
		// Column labels become attribute names, and values come back as text.
		assertEquals("1", sdk.get_DB().query("select 1 as one").getParam(0).getAttrValue("one"));
	}

	@Test public void sessionFileGivesUserAndRole() throws Exception
	{
		SDKType.SID_Str sid = Fixtures.session(SID, 42, 7);
		I_SessionManager mgr = PHP_SDK.get_instance().get_Session_Mgr();

		I_Session sess = mgr.fromSID(sid);
		assertEquals(42, sess.getUser());
		assertEquals(7, sess.getCurrentRole());
		assertTrue(mgr.is_SID_valid(sid));
		mgr.check_session(sid);
	}

	@Test public void adminSidNeedsNoFile() throws Exception
	{
		I_SessionManager mgr = PHP_SDK.get_instance().get_Session_Mgr();
		// The admin SID is checked both through fromSID and through openSession with null username
		// and password; no file is written, and each must give user 21 with role 31.
		for (I_Session sess : new I_Session[] { mgr.fromSID(new SDKType.SID_Str(PHPROSesssion.ADMIN_SID)),
			mgr.openSession(PHPROSesssion.ADMIN_SID, null, null) })
		{
			assertEquals(21, sess.getUser());
			assertEquals(31, sess.getCurrentRole());
		}
	}

	@Test public void missingFileAndEmptySidAreRefused() throws Exception
	{
		I_SessionManager mgr = PHP_SDK.get_instance().get_Session_Mgr();
		SDKType.SID_Str none = new SDKType.SID_Str(SID);
		// The SID is well-formed, but its file was never written or was already removed, so it is
		// unknown and not unset.
		assertThrows(SDKException.NoSuchSessionException.class, () -> mgr.fromSID(none));
		assertThrows(SDKException.NoSuchSessionException.class, () -> mgr.check_session(none));

		SDKType.SID_Str empty = new SDKType.SID_Str("");
		assertThrows(SDKException.NoValueException.class, () -> mgr.fromSID(empty));
		assertThrows(SDKException.NoValueException.class, () -> mgr.is_SID_valid(empty));
		assertThrows(SDKException.NoValueException.class, () -> mgr.check_session(null));
	}

	@Test public void sessionWithoutRoleHasNoRole() throws Exception
	{
		// The file has a userid and an unrelated name but no role entry.
		SDKType.SID_Str sid = Fixtures.session(SID, "userid|s:2:\"42\";name|s:3:\"bob\";");
		I_Session sess = PHP_SDK.get_instance().get_Session_Mgr().fromSID(sid);
		assertEquals(42, sess.getUser());
		assertThrows(SDKException.NoValueException.class, () -> sess.getCurrentRole());
	}

	@Test public void processErrorUnescapesTheMessage() throws Exception
	{
		// The HTML entities &lt;, &gt;, &amp; and &quot; must come back as <, >, & and ", and the
		// stack trace must include this test method's frame.
		String msg = SDKLog.processError(SDKLog.DEFAULT_LOGGER_NAME, new SDKException("bad &lt;a&gt; &amp; &quot;b&quot;"), "caller");
		assertTrue(msg, msg.startsWith("Error:[bad <a> & \"b\"] in caller. Exception class:com.alvotro.VSDK.SDKException\nStackTrace:\n"));
		assertTrue(msg, msg.contains("SessionTest.processErrorUnescapesTheMessage"));
	}
}
