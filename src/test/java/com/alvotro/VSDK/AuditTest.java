/*
 * Writes one audit entry, then finds it by the parameters column, which starts with the message.
 * It checks the category, the user, a NULL objid and each attribute pair stored as
 * ["@AV",key,value].
 */
package com.alvotro.VSDK;

import static org.junit.Assert.*;

import java.sql.PreparedStatement;

import org.junit.Test;

public class AuditTest
{
	@Test public void auditLogInsertsOneRow() throws Exception
	{
		// The nanoTime suffix makes the message unique, so the like pattern matches only this
		// run's row, even though earlier rows are never deleted.
		String message = "it's audit " + System.nanoTime();
		AuditData data = new AuditData(3, 42, AuditData.NULL_OBJ, message);
		data.addEntityAV("k1", "v1");
		// The apostrophe checks that quotes in values are stored unchanged.
		data.addEntityAV("k2", "v'2");
		Audit.auditLog(PHP_SDK.get_instance(), data);

		I_DB db = PHP_SDK.get_instance().get_DB();
		PreparedStatement st = db.prepareStatement("select category, userid, objid, parameters from audit where parameters like ?");
		st.setString(1, "[[\"" + message + "\"]%");
		I_ParamData rows = db.executeQuery(st);
		assertEquals(1, rows.getParamCount());
		I_ParamData.I_Param row = rows.getParam(0);
		assertEquals("3", row.getAttrValue("category"));
		assertEquals("42", row.getAttrValue("userid"));
		assertNull(row.getAttrValue("objid"));
		String params = row.getAttrValue("parameters");
		assertTrue(params, params.contains("[\"@AV\",\"k1\",\"v1\"]") && params.contains("[\"@AV\",\"k2\",\"v'2\"]"));
		assertTrue(params, params.endsWith("]]]"));
	}
}
