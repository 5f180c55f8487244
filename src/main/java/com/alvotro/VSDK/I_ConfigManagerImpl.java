/*
 * Stores an object's configuration as attr/val rows of the _obj_attr table, keyed by the object
 * id. Both methods first require a set session id and pass it to the session manager's
 * check_session before touching the database. read_conf selects every row for the object and
 * repacks it as name/value parameters; save_conf upserts each non-null parameter inside one
 * explicit transaction, committing after the loop and rolling back when a statement fails.
 */
package com.alvotro.VSDK;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import com.alvotro.VSDK.I_ParamData.I_Param;
import com.alvotro.VSDK.SDKException.NoValueException;
import com.alvotro.VSDK.SDKException.ObjectNotFoundException;
import com.alvotro.VSDK.SDKType.SIDHolder;

public class I_ConfigManagerImpl extends I_ConfigManager
{
    /**
     * Column names read back from each row of the select in read_conf.
     */
    private final String FN_ATTR="attr";
    private final String FN_VALUE="val";

    @Override
    public I_ParamData read_conf(SIDHolder sid, int objid)
        throws SDKException, NoValueException, ObjectNotFoundException
    {
        SDKLog.startsep("I_ConfigManagerImpl.read_conf");

        if ((sid == null) || (!sid.isset()))
            throw new NoValueException("SID=" + sid);

        // - Check session validity
        I_SessionManager sesmgr = this.get_SDK().get_Session_Mgr();
        sesmgr.check_session(sid);

        // -----------------------------------------
        // *** SELECT ALL AVAILABLE ATTRIBUTES
        // -----------------------------------------
        String query;
        // objid is an int, so the concatenated text holds only digits.
        query = "select attr, val from _obj_attr where obj=" + objid;

        I_ParamData res;
        res = this.get_SDK().get_DB().query(query);

        SDKLog.get().debug("I_ConfigManagerImpl.read_conf: for objid=" + objid + " readed " + res.getParamCount() + " parameters");

        // An object with no attribute rows is reported as not found, not as an empty set.
        if (res.getParamCount() == 0)
            throw new ObjectNotFoundException("objid=" + objid);
        
        // -----------------------------------------
        // *** Create a list with retrieved data
        // -----------------------------------------
        I_ParamData paramdata;
        paramdata = new I_ParamDataImpl();
        for (int i=0; i<res.getParamCount(); i++)
        {
            I_Param p;
            p = res.getParam(i);

            // Each row becomes one parameter named by its attr column, with its val column as
            // value.
            paramdata.addParam(new I_ParamImpl (p.getAttrValue(FN_ATTR), p.getAttrValue(FN_VALUE)));
        }

        SDKLog.endsep("I_ConfigManagerImpl.read_conf");
        return paramdata;
    }

    @Override
    public void save_conf(SIDHolder sid, int objid, I_ParamData config)
        throws SDKException, NoValueException
    {
        SDKLog.startsep("I_ConfigManagerImpl.save_conf");


        if ((sid == null) || (!sid.isset()))
            throw new NoValueException("SID=" + sid);


        // -----------------------------------------
        // *** Check if there is some data passed
        // -----------------------------------------
        if (config == null)
            throw new NoValueException ("I_ConfigManagerImpl.save_conf called with NULL or empty data");


        // -----------------------------------------
        // *** Check for valid Session :
        // -----------------------------------------
        I_SessionManager sessionmgr;
        sessionmgr = get_SDK().get_Session_Mgr();
        sessionmgr.check_session(sid);

        I_Session session;
        // The session is used here only to log the user id.
        session = sessionmgr.fromSID(sid);


        SDKLog.get().debug ("I_ConfigManagerImpl.save_conf: "
                + "objid="      + objid
                + ", uid="      + session.getUser()
                + ", paramsCount=" + config.getParamCount() + ", DATA: " + config.toString());

        // ------------------------------------
        // For each parameter in config update
        // or insert its attribute row.
        // ------------------------------------
        int i;
        I_DB db;
        db = get_SDK().get_DB();

        // ***** BEGIN TRANSACTION *******
        db.execute("START TRANSACTION");            

        // All params are written in one transaction, so a failed statement leaves none of them
        // applied.
        try
        {
            for (i = 0 ; i<config.getParamCount(); i++)
            {
                I_Param p;
                p = config.getParam(i);

                // A null value is skipped, so an existing row for that attribute keeps its old
                // value rather than being cleared.
                if (p.getValue()== null)    // skip with continue to next attr
                    continue;

                // ---------------------------------------------------
                // STEP 1: Try update, if no row was updated insert it
                // ---------------------------------------------------
                int rowCount;
                PreparedStatement pstmtU;

                String q;
                // Update first, insert if nothing matched. Example: with a row (7,'a','x'), saving
                // a=y updates it to y; saving b=z updates zero rows and inserts (7,'b','z').
                q = "update _obj_attr set val=? where obj=? and attr=?";
                pstmtU = db.prepareStatement(q);
                // Indices follow placeholder positions in q, not call order: 1 is val, 2 is obj, 3
                // is attr.
                pstmtU.setInt   (2, objid);
                pstmtU.setString(3, p.get_name());
                pstmtU.setString(1, p.getValue());


                rowCount = db.executeUpdate(pstmtU);

                if (rowCount == 0)
                {
                    q = "insert into _obj_attr (obj,attr,val) values (?,?,?)";

                    PreparedStatement pstmt;
                    pstmt = db.prepareStatement(q);

                    pstmt.setInt   (1,objid);
                    pstmt.setString(2,p.get_name());
                    pstmt.setString(3,p.getValue());

                    db.executeUpdate(pstmt);
                }

            }// For

        }// Try
        catch (SQLException | SDKException ex)
        {
            // The rollback runs before the wrapped SDKException is thrown, so the COMMIT below is
            // never reached on this path.
            db.execute("ROLLBACK");
            throw new SDKException("Error storing attributes: " + ex);
        }

        // ***** END TRANSACTION ********
        db.execute("COMMIT");

        SDKLog.get().debug("I_ConfigManagerImpl.save_conf finished ");

    }

    private static final String class_name="I_ConfigManagerImpl";

}// END CLASS
