/*
 * Answers role and permission questions for the user behind a session id, reading from database
 * functions and the _objs table through the SDK's database. Every public method rejects an unset
 * session id and has the session manager check it, directly or through get_credentials; where a
 * user id is needed it comes from the session. get_credentials is the building block: is_allowed
 * merges its rows into one string of permission characters, and get_resources calls it once per
 * selected object when a credentials filter is given. Each row's columns are also copied by name
 * onto the returned TCred or TResource.
 */
package com.alvotro.VSDK;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Vector;

import com.alvotro.VSDK.I_ParamData.I_Param;
import com.alvotro.VSDK.SDKException.NoValueException;
import com.alvotro.VSDK.SDKType.SIDHolder;
import com.alvotro.VSDK.SDKType.TCred;
import com.alvotro.VSDK.SDKType.TResource;
import com.alvotro.VSDK.SDKType.TUserRole;

public class I_CredManagerImpl extends I_CredManager
{

    @Override
    public TUserRole[] get_role_list(SIDHolder sid)
            throws SDKException, NoValueException
    {
        SDKLog.startsep("I_ConfigManagerImpl.get_role_list");
        if ((sid == null) || (!sid.isset()))
            throw new NoValueException("I_ConfigManagerImpl.get_role_list: sid is not set");

        // - Check session validity
        I_SessionManager sesmgr = this.get_SDK().get_Session_Mgr();
        sesmgr.check_session(sid);

        String query;
        // getRoles() is called with no argument here, unlike get_user_roles, which passes the user
        // id.
        query = "select * from getRoles()";

        I_ParamData res;
        res = this.get_SDK().get_DB().query(query);

        int cnt = res.getParamCount();
        TUserRole roles[];
        roles = new TUserRole[cnt];

        for (int i=0; i<cnt; i++)
        {
            I_Param p;
            p = res.getParam(i);

            // Integer.parseInt throws NumberFormatException if a row's obj value is null or not a
            // decimal integer.
            roles[i]=new TUserRole(Integer.parseInt(p.getAttrValue("obj")), p.getAttrValue("name"), p.getAttrValue("description"));
        }

        SDKLog.get().debug("I_ConfigManagerImpl.get_role_list done: read " + cnt + " roles");
        SDKLog.endsep("I_ConfigManagerImpl.get_role_list");
        return roles;
  
    }


    @Override
    public TUserRole[] get_user_roles(SIDHolder sid)
        throws SDKException, NoValueException
    {

        SDKLog.startsep("I_ConfigManagerImpl.get_available_roles");

        if ((sid == null) || (!sid.isset()))
            throw new NoValueException("get_credentials: sid is NULL");

        String query;

        // You must check (once again) the sid//ticket
        I_SessionManager sesmgr;
        sesmgr = this.get_SDK().get_Session_Mgr();
        sesmgr.check_session(sid);

        I_Session session;
        session = sesmgr.fromSID(sid);

        SDKLog.get().debug("I_ConfigManagerImpl.get_available_roles: for uid=" + session.getUser());
        // The int user id from the session is spliced into getRoles(uid), and rows come back
        // ordered by obj, so the array is sorted by role id.
        int uid = session.getUser();

        // *** EXECUTE QUREY
        query = "select * from getRoles(" + uid + ") order by obj";

        I_ParamData res;
        res = this.get_SDK().get_DB().query(query);

        I_Param p;
        int cnt;
        cnt=res.getParamCount();

        SDKLog.get().debug("I_ConfigManagerImpl.get_available_roles: uid=" + session.getUser() + "-----> roles count=" + cnt);

        TUserRole roles[];
        roles = new TUserRole[cnt];
        for (int i=0; i<cnt; i++)
        {
            p = res.getParam(i);
            roles[i] = new TUserRole(Integer.parseInt(p.getAttrValue("obj")),
                    p.getAttrValue("name"),
                    p.getAttrValue("description"));
        }

        SDKLog.endsep("I_ConfigManagerImpl.get_available_roles");
        return roles;
    }

    @Override
    public Boolean is_allowed(SIDHolder sid, String credlist, int objid)
        throws SDKException, NoValueException
    {
        SDKLog.startsep("I_ConfigManagerImpl.is_allowed");


        if ((sid == null)||(!sid.isset()) )
            throw new NoValueException("is_allowed: sid is NULL");

        // An empty credential list is rejected too, so the all-characters check below never passes
        // vacuously.
        if ((credlist==null)||(credlist.length()==0))
            throw new NoValueException ("is_allowed: credential list is NULL");


        SDKLog.get().debug("I_ConfigManagerImpl.is_allowed: sid=" + sid + ", credlist=" + credlist + ", objid=" + objid);

        // -----------------------------------------
        // *** get user credentials on the object
        // -----------------------------------------
        TCred credarray[];

        // get_credentials checks the session again and may return an empty array, in which case no
        // character can be found and the result is false.
        credarray = this.get_credentials(sid, objid);

        // Check for each given character if satisfied in current credentials
        String valstr;

        Boolean found;
        found = true;

        // Build an ''OR string containing all TCred credential attributes
        valstr="";

        // All rows are concatenated, so different required characters may be satisfied by
        // different rows.
        for (TCred k : credarray)
        {
            String attrval;
            attrval = k.get("credentials");
            if (attrval!=null)
                valstr += attrval;
        }

        // foreach character in 'credlist' check if present in TCred string
        for(int i=0; i<credlist.length(); i++)
        {
            char c;
            c=credlist.charAt(i);

            // Every character of credlist must appear in the merged string; the first missing one
            // ends the scan with false. Example: rows "rw" and "x" give "rwx", so credlist "rx" is
            // allowed and "rd" is not.
            if (valstr.indexOf(c)<0)
            {
                found=false;
                break;
            }

        }

        SDKLog.get().debug("I_ConfigManagerImpl.is_allowed done: -------> got "
                + credarray.length + " creds, ALLOWED = " + found);

        SDKLog.endsep("I_ConfigManagerImpl.is_allowed");

        return found;
    }


    @Override
    public TCred[] get_credentials(SIDHolder sid, int objid)
        throws SDKException, NoValueException
    {
        SDKLog.startsep("I_ConfigManagerImpl.get_credentials");

        if ((sid == null) || (!sid.isset()))
            throw new NoValueException("get_credentials: sid is NULL");

        String query;
        
       // You must check (once again) the sid//ticket
        I_Session session;
        session = this.get_SDK().get_Session_Mgr().fromSID(sid);
        this.get_SDK().get_Session_Mgr().check_session(sid);


        int uid;
        uid = session.getUser();
        // Both arguments are ints, so the concatenated call contains only digits besides the
        // function text.
        query = "select * from getObject(" + uid + "," + objid + ")";

        I_ParamData res;
        res = this.get_SDK().get_DB().query(query);

        I_Param p;
        int cnt;
        cnt=res.getParamCount();

        SDKLog.get().debug("I_ConfigManagerImpl.get_credentials: uid=" + session.getUser() + "-----> cred count=" + cnt);

        TCred creds[];
        creds = new TCred[cnt];
        for (int i=0; i<cnt; i++)
        {
            p = res.getParam(i);

            String sval;

            sval=p.getAttrValue("credentials");
            // A null credentials column is passed to the TCred constructor as an empty string.
            if (sval==null) sval="";
            TCred cr;

            // obj is passed as its raw string here, while get_role_list and get_resources parse it
            // to an int.
            cr = new TCred(p.getAttrValue("obj"),
                    sval,
                    p.getAttrValue("description"));

            // Store resources attributes
            String[] attrlist;
            attrlist=p.getAttrList();
            // Every column of the row, including those already passed to the constructor, is also
            // stored by name.
            for (String k:attrlist)
                cr.add(k, p.getAttrValue(k));
          
            creds[i] = cr;
        }

        SDKLog.endsep("I_ConfigManagerImpl.get_credentials");
        return creds;
    }


    // ------------------------------------
    // get resources matching the given filter
    // ------------------------------------
    @Override
    public TResource[] get_resources(SIDHolder sid, ResourceFilter params)
        throws SDKException, NoValueException
    {
        SDKLog.startsep("I_ConfigManagerImpl.get_resources");

        if ((sid == null) || (! sid.isset()))
            throw new NoValueException("get_resources: sid is not set");


        // A null filter is rejected; a default ResourceFilter selects undeleted D and G objects in
        // any node with no credentials check.
        if (params==null)
            throw new NoValueException("get_resources: params is NULL");

        String query;

        // Check validity of SID
        I_SessionManager sesmgr;
        sesmgr = this.get_SDK().get_Session_Mgr();
        sesmgr.check_session(sid);

        I_Session session;
        session = sesmgr.fromSID(sid);

        SDKLog.get().debug("I_ConfigManagerImpl.get_resources: uid=" + session.getUser());

        // ---------------------------
        // Prepare dynamic query:
        // ---------------------------
        Boolean f_otype, f_subtype, f_nodeid;
        // A filter field counts as set when otype is not None, subtype is non-null, or nodeid is
        // zero or more; each set field adds one clause and one bound argument.
        f_otype     = params.otype != ResourceFilter.eotype.None;
        f_subtype   = params.subtype != null;
        f_nodeid    = params.nodeid >= 0;

        // prepare GENERIC query into parametric fashion
        query = "deleted=0 and subtype!='N'";

        // chose source-tables for resource retrieval
        if (f_otype)
        { query += " and otype=?"; }
        else
        { query += " and otype in ('D','G')"; }

        if (f_subtype)
        { query += " and subtype=?"; }
        
        if (f_nodeid)
        { query += " and node_id=?"; }

        String qfull;
        // Example: otype=U, subtype null, nodeid=5 gives "... where deleted=0 and subtype!='N' and
        // otype=? and node_id=?", bound as 1="U", 2=5. Without otype, only D and G objects are
        // selected.
        qfull = "select obj,name,description,otype,subtype,node_id,location from _objs where " + query;

        // Prepare PreparedStatement and setup arguments
        PreparedStatement pstmt;
        pstmt = this.get_SDK().get_DB().prepareStatement(qfull);
        try
        {
            // ai advances in the same order the clauses were appended, keeping each value on its
            // own placeholder.
            int ai=1;
            if (f_otype)
            {
                String val="";
                // The enum name is matched against OTypes; each eotype other than None has an
                // entry there, so val equals the name.
                for (String sv : OTypes)
                {
                    if (sv.equals(params.otype.toString()))
                    {val=sv; break;}
                }

                pstmt.setString(ai++, val);
            }
            
            if (f_subtype)
            {
                String val="";
                for (String sv : SubTypes)
                {
                    if (sv.equals(params.subtype))
                    {val=sv; break;}
                }
                pstmt.setString(ai++, params.subtype);
            }
            

            if (f_nodeid)
            {pstmt.setInt(ai++, params.nodeid); }

        }
        catch(SQLException ex)
        {
            throw new SDKException("Prepare statement failed:" + ex);
        }

        // -------------------------------------------------------
        // retrieves all needed obrects to be set into final list
        // -------------------------------------------------------
        I_ParamData res;
        // The statement runs only after all arguments are bound; a binding SQLException has
        // already been turned into an SDKException above.
        res = this.get_SDK().get_DB().executeQuery(pstmt);

        I_Param p;
        int cnt;
        cnt=res.getParamCount();

        SDKLog.get().debug("I_ConfigManagerImpl.get_resources: uid=" + session.getUser() + ", got " + cnt + " resource objects available");

        Vector<TResource> resource_v;
        resource_v = new Vector<TResource>();

        for (int i=0; i<cnt; i++)
        {
            int objid;
            p = res.getParam(i);

            // obj is parsed as an int so it can be passed to get_credentials and TResource.
            objid= Integer.parseInt(p.getAttrValue("obj"));


            // --------------------------------------------------
            // *** Check for credentials filter :
            //     For each object get user credentials and verify
            //     if "satisfies" credentialsGranted list
            //     if not, then skip to the next object
            // --------------------------------------------------            
            if ((params.credentialsGranted!=null) && (params.credentialsGranted.length() > 0))
            {
                // Verify
                Boolean valid=false;
                // With a non-empty credentialsGranted, an object is kept if any one of its
                // characters appears in any of the user's credential strings on it, whereas
                // is_allowed needs all of them. Example: granted "rw" with creds "r" keeps the
                // object; creds "x" drops it.
                TCred credarray[];

                // This is one get_credentials call, with its own session check and query, per
                // selected object.
                credarray = this.get_credentials(sid, objid);
                
                // Scan for 'valid' (== one of) TCREDs
                for (TCred k : credarray)
                {
                    String valstr;
                    valstr = k.get("credentials");
                    
                    // Check for each character granted
                    for(int j=0; (j<params.credentialsGranted.length()) && (!valid); j++)
                    {
                        // The loop condition stops at the first matching character; the break
                        // below then skips the remaining TCreds.
                        valid |= (valstr.indexOf(params.credentialsGranted.charAt(j)) >=0);
                    }// for each permit
                    
                    if (valid) break; // If 1 element == valid skip next elements
                }// For each TCred in the TCred array

                // An object failing the filter is skipped before any TResource is built.
                if (!valid)
                    continue;

            }

            // -----------------------------
            // *** CREATE TRESOURCE
            // -----------------------------
            TResource res_k;

            res_k = new TResource(objid,
                            p.getAttrValue("name"),
                            p.getAttrValue("description"));

            // Store resources attributes
            String[] attrlist;
            // As in get_credentials, every column of the row is copied onto the resource by name.
            attrlist=p.getAttrList();
            for (String k:attrlist)
                res_k.add(k, p.getAttrValue(k));

            // --------------------
            // store resource
            // --------------------
            resource_v.add(res_k);

        }
      
        TResource array[];
        // The array holds only the kept resources, so its length can be below cnt, which the log
        // line reports as selected.
        array = resource_v.toArray(new TResource[resource_v.size()] );

        SDKLog.get().debug("I_ConfigManagerImpl.get_resources: OBJ selected=" + cnt + ", returned=" + resource_v.size());
        SDKLog.endsep("I_ConfigManagerImpl.get_resources");

        return array;
    } 

     // --------------------------------------------------------
     //  STATIC tokens valid for resource "obj type" and "subtype
     // --------------------------------------------------------
    static final String[] OTypes = {"U","R","S","D","G","X","M","T"};
    static final String[] SubTypes = {"C","R","S","A","V","W","E","N","*","L","3","G","S","P","T"};


    private static final String class_name="I_ConfigManagerImpl";
}
