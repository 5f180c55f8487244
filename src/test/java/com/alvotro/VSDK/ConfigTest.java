/*
 * Tests saving and reading settings on object 9101 through a session for user 42 with role 7.
 * Before each test its _obj_attr rows are deleted, so no test sees another's settings, and the
 * session file is removed afterwards.
 */
package com.alvotro.VSDK;

import static org.junit.Assert.*;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ConfigTest
{
	static final String SID = "vsdktestconfig1";
	static final int OBJ = 9101;

	I_ConfigManager conf;
	SDKType.SID_Str sid;

	@Before public void setup() throws Exception
	{
		Fixtures.sql("delete from _obj_attr where obj=?", OBJ);
		conf = PHP_SDK.get_instance().get_Config_Mgr();
		sid = Fixtures.session(SID, 42, 7);
	}

	@After public void cleanup()
	{
		Fixtures.remove(SID);
	}

	/**
	 * Takes alternating name, value arguments; an odd count throws ArrayIndexOutOfBoundsException.
	 */
	static I_ParamData params(String... nv)
	{
		I_ParamData data = new I_ParamDataImpl();
		for (int i = 0; i < nv.length; i += 2)
			data.addParam(new I_ParamImpl(nv[i], nv[i + 1]));
		return data;
	}

	/**
	 * Flattens the settings into a map, so if a name repeats, the last value wins.
	 */
	HashMap<String, String> read() throws Exception
	{
		HashMap<String, String> res = new HashMap<String, String>();
		I_ParamData data = conf.read_conf(sid, OBJ);
		for (int i = 0; i < data.getParamCount(); i++)
			res.put(data.getParam(i).get_name(), data.getParam(i).getValue());
		return res;
	}

	@Test public void saveUpdatesOrInsertsAndReadGivesAll() throws Exception
	{
		conf.save_conf(sid, OBJ, params("fps", "25", "name", "cam"));
		// fps is updated from 25 to 30 and codec is inserted, while name with a null value leaves
		// "cam" in place instead of erasing it.
		conf.save_conf(sid, OBJ, params("fps", "30", "codec", "h264", "name", null));

		HashMap<String, String> expected = new HashMap<String, String>();
		expected.put("fps", "30");
		expected.put("name", "cam");
		expected.put("codec", "h264");
		assertEquals(expected, read());
	}

	@Test public void objectWithoutAttributesIsNotFound() throws Exception
	{
		// setup deleted every attribute row, so reading finds nothing and must throw.
		assertThrows(SDKException.ObjectNotFoundException.class, () -> conf.read_conf(sid, OBJ));
	}

	@Test public void failedSaveAppliesNothing() throws Exception
	{
		conf.save_conf(sid, OBJ, params("fps", "25"));
		// The null name makes this save fail, and fps staying at 25 shows the valid first pair was
		// not applied either.
		assertThrows(SDKException.class, () -> conf.save_conf(sid, OBJ, params("fps", "30", null, "x")));
		assertEquals("25", read().get("fps"));
	}

	@Test public void unsetOrUnknownSessionIsRefused() throws Exception
	{
		// A null SID is refused as unset, while a SID with no session file is refused as unknown.
		SDKType.SID_Str empty = new SDKType.SID_Str(null);
		SDKType.SID_Str gone = new SDKType.SID_Str("vsdktestnosuchsession");
		assertThrows(SDKException.NoValueException.class, () -> conf.read_conf(empty, OBJ));
		assertThrows(SDKException.NoValueException.class, () -> conf.save_conf(empty, OBJ, params("fps", "1")));
		assertThrows(SDKException.NoSuchSessionException.class, () -> conf.read_conf(gone, OBJ));
		assertThrows(SDKException.NoSuchSessionException.class, () -> conf.save_conf(gone, OBJ, params("fps", "1")));
	}
}
