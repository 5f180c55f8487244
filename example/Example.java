/*
 * Writes a session file in the PHP serialized form for user 101 with role 201, then runs each SDK
 * job on that SID: it resolves the session, saves and reads back settings on object 301, lists
 * roles, credentials and resources, checks two permissions and writes an audit entry. The session
 * file has to exist before fromSID and before any manager call that takes the SID, and it is
 * deleted only at the end.
 */
import java.nio.file.Files;
import java.nio.file.Path;

import com.alvotro.VSDK.*;

/**
 * Does the PHP front end's part on the sample rows of db/sample.sql: writes a session file for
 * user 101 (role 201), then calls each job through PHP_SDK.get_instance().
 */
public class Example
{
	public static void main(String[] args) throws Exception
	{
		Path file = Path.of(PHPROSessionManager.getSessionFilename("example0001"));
		// Files.writeString does not create missing directories, so the session directory is made
		// first.
		Files.createDirectories(file.getParent());
		// Each value is stored as s:<length>:"text", so "101" with three characters gives
		// s:3:"101".
		Files.writeString(file, "userid|s:3:\"101\";role|s:3:\"201\";");
		SDKType.SID_Str sid = new SDKType.SID_Str("example0001");

		PHP_SDK sdk = PHP_SDK.get_instance();
		I_Session sess = sdk.get_Session_Mgr().fromSID(sid);
		System.out.println("session: user " + sess.getUser() + ", role " + sess.getCurrentRole());

		I_ParamData conf = new I_ParamDataImpl();
		conf.addParam(new I_ParamImpl("fps", "25"));
		conf.addParam(new I_ParamImpl("codec", "h264"));
		sdk.get_Config_Mgr().save_conf(sid, 301, conf);
		I_ParamData read = sdk.get_Config_Mgr().read_conf(sid, 301);
		for (int i = 0; i < read.getParamCount(); i++)
			System.out.println("setting of 301: " + read.getParam(i).get_name() + "=" + read.getParam(i).getValue());

		I_CredManager cred = sdk.get_Cred_Mgr();
		for (SDKType.TUserRole r : cred.get_role_list(sid))
			System.out.println("role: " + r.getID() + " " + r.getName());
		for (SDKType.TUserRole r : cred.get_user_roles(sid))
			System.out.println("user's role: " + r.getID() + " " + r.getName());
		for (SDKType.TCred c : cred.get_credentials(sid, 301))
			System.out.println("credentials on 301 through role " + c.get("role") + ": " + c.get("credentials"));
		// The second argument is a string of credential letters, and CredTest expects is_allowed
		// to be true only when every letter is granted.
		System.out.println("live and archive on 301 allowed: " + cred.is_allowed(sid, "LA", 301));
		System.out.println("setup on 301 allowed: " + cred.is_allowed(sid, "S", 301));
		// A default ResourceFilter lists live devices and groups, as CredTest's
		// defaultFilterListsLiveDevicesAndGroups expects.
		for (SDKType.TResource r : cred.get_resources(sid, new I_CredManager.ResourceFilter()))
			System.out.println("resource: " + r.getID() + " " + r.getName() + " (" + r.get("otype") + ")");

		// The arguments are category, user, object and message, which AuditTest reads back as the
		// category, userid and objid columns and the head of parameters.
		AuditData audit = new AuditData(1, sess.getUser(), 301, "settings saved");
		audit.addEntityAV("fps", "25");
		Audit.auditLog(sdk, audit);
		System.out.println("audit entry written");

		// An exception anywhere above skips this delete and leaves the session file behind.
		Files.delete(file);
	}
}
