/*
 * Tests the credential manager on rows inserted once per class with IDs 9200 to 9299. setup calls
 * cleanup first so that rows left by an aborted run do not cause duplicate inserts. The session is
 * for user 9201 with role 9211. The ids and resources helpers keep only 92xx IDs, so other rows in
 * the database cannot change the assertions, while the order checks depend on the manager's own
 * ordering.
 */
package com.alvotro.VSDK;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.alvotro.VSDK.I_CredManager.ResourceFilter;

/**
 * User 9201 holds roles 9211 and 9212; role 9213 is not his. The objects 92xx are listed in setup.
 */
public class CredTest
{
	static final String SID = "vsdktestcred1";
	static I_CredManager cred;
	static SDKType.SID_Str sid;

	@BeforeClass public static void setup() throws Exception
	{
		cleanup();
		// Only otype D or G, not deleted and subtype other than N is meant to appear under the
		// default filter; the other rows each break one of these rules.
		Object[][] objs = {
			// obj, otype, subtype, node_id, deleted
			{ 9201, "U", "", null, 0 }, { 9211, "R", "", null, 0 }, { 9212, "R", "", null, 0 }, { 9213, "R", "", null, 0 },
			{ 9221, "D", "C", 7, 0 },   // live camera
			{ 9222, "G", "", 8, 0 },    // group with no subtype
			{ 9223, "D", "N", 7, 0 },   // subtype N: never listed
			{ 9224, "D", "C", 7, 1 },   // deleted
			{ 9225, "S", "C", 7, 0 },   // not D or G
			{ 9226, "D", "V", 8, 0 } }; // only role 9213 holds credentials on it
		for (Object[] o : objs)
			Fixtures.sql("insert into _objs (obj, name, description, otype, subtype, node_id, deleted) values (?,?,?,?,?,?,?)",
				o[0], "n" + o[0], "d" + o[0], o[1], o[2], o[3], o[4]);
		Fixtures.sql("insert into _user_roles (userid, role) values (9201, 9211), (9201, 9212)");
		// On 9221 the user gets L through 9211 and A through 9212, which gives LA across both
		// roles; on 9222 he gets S; the L on 9226 belongs only to 9213.
		Fixtures.sql("insert into _role_creds (role, obj, credentials) values (9211, 9221, 'L'), (9212, 9221, 'A'), (9211, 9222, 'S'), (9213, 9226, 'L')");

		cred = PHP_SDK.get_instance().get_Cred_Mgr();
		sid = Fixtures.session(SID, 9201, 9211);
	}

	@AfterClass public static void cleanup() throws Exception
	{
		Fixtures.remove(SID);
		Fixtures.sql("delete from _objs where obj between 9200 and 9299");
		Fixtures.sql("delete from _user_roles where userid between 9200 and 9299");
		Fixtures.sql("delete from _role_creds where role between 9200 and 9299");
	}

	static List<Integer> ids(SDKType.TUserRole[] roles)
	{
		List<Integer> res = new ArrayList<Integer>();
		for (SDKType.TUserRole r : roles)
			if (r.getID() >= 9200 && r.getID() < 9300)
				res.add(r.getID());
		return res;
	}

	static List<Integer> resources(ResourceFilter filter) throws Exception
	{
		List<Integer> res = new ArrayList<Integer>();
		for (SDKType.TResource r : cred.get_resources(sid, filter))
			if (r.getIDint() >= 9200 && r.getIDint() < 9300)
				res.add(r.getIDint());
		return res;
	}

	@Test public void roleListGivesEveryRole() throws Exception
	{
		SDKType.TUserRole[] roles = cred.get_role_list(sid);
		// Role 9213 is listed even though the user does not hold it.
		assertEquals(Arrays.asList(9211, 9212, 9213), ids(roles));
	}

	@Test public void userRolesGivesTheSessionUsersRoles() throws Exception
	{
		SDKType.TUserRole[] roles = cred.get_user_roles(sid);
		assertEquals(Arrays.asList(9211, 9212), ids(roles));
		// The full length of 2 shows that no role outside 92xx comes back for this user.
		assertEquals(2, roles.length);
		assertEquals("n9211", roles[0].getName());
		assertEquals("d9212", roles[1].getDesc());
	}

	@Test public void credentialsGivesOneEntryPerRole() throws Exception
	{
		SDKType.TCred[] creds = cred.get_credentials(sid, 9221);
		assertEquals(2, creds.length);
		// getID gives the object, and the granting role is in the "role" attribute.
		assertEquals("9221", creds[0].getID());
		assertEquals("L", creds[0].get("credentials"));
		assertEquals("A", creds[1].get("credentials"));
		assertEquals("9212", creds[1].get("role"));
		assertEquals(0, cred.get_credentials(sid, 9226).length);
	}

	@Test public void isAllowedNeedsEveryLetter() throws Exception
	{
		// "LA" passes because letters combine across roles, "LS" fails because nobody grants S on
		// 9221, and 9226 fails because its L belongs to 9213.
		assertTrue(cred.is_allowed(sid, "LA", 9221));
		assertFalse(cred.is_allowed(sid, "LS", 9221));
		assertFalse(cred.is_allowed(sid, "L", 9226));
		assertThrows(SDKException.NoValueException.class, () -> cred.is_allowed(sid, "", 9221));
	}

	@Test public void defaultFilterListsLiveDevicesAndGroups() throws Exception
	{
		// 9221 and 9226 are live devices and 9222 is a group; 9223 (subtype N), 9224 (deleted) and
		// 9225 (otype S) are dropped.
		assertEquals(Arrays.asList(9221, 9222, 9226), resources(new ResourceFilter()));
	}

	@Test public void eachFilterNarrowsTheList() throws Exception
	{
		ResourceFilter f = new ResourceFilter();
		f.otype = ResourceFilter.eotype.S;
		assertEquals(Arrays.asList(9225), resources(f));

		f = new ResourceFilter();
		// 9224 and 9225 also have subtype C, but the deleted row and the S otype still keep them
		// out.
		f.subtype = "C";
		assertEquals(Arrays.asList(9221), resources(f));

		f = new ResourceFilter();
		f.nodeid = 8;
		assertEquals(Arrays.asList(9222, 9226), resources(f));

		f = new ResourceFilter();
		// 9221 holds only L and A, and 9222 only S, yet both match "AS", so a resource passes when
		// any one letter is granted, unlike is_allowed.
		f.credentialsGranted = "AS";
		assertEquals(Arrays.asList(9221, 9222), resources(f));
	}

	@Test public void unsetSidIsRefused() throws Exception
	{
		// An empty string is refused like an unset SID by every method.
		SDKType.SID_Str empty = new SDKType.SID_Str("");
		assertThrows(SDKException.NoValueException.class, () -> cred.get_role_list(empty));
		assertThrows(SDKException.NoValueException.class, () -> cred.get_user_roles(empty));
		assertThrows(SDKException.NoValueException.class, () -> cred.get_credentials(empty, 9221));
		assertThrows(SDKException.NoValueException.class, () -> cred.is_allowed(empty, "L", 9221));
		assertThrows(SDKException.NoValueException.class, () -> cred.get_resources(empty, new ResourceFilter()));
	}
}
