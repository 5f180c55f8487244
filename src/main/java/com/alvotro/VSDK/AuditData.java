/*
 * Plain holder for one audit event, filled by the constructor and addEntityAV (a repeated
 * attribute replaces the earlier value) and read field by field by Audit.auditLog.
 */
package com.alvotro.VSDK;

import java.util.HashMap;

public class AuditData
{
    /**
     * Sentinel that Audit writes as SQL NULL for userid or objid.
     */
    public static final int NULL_OBJ = -1;
    
    public int userid, objid;

    public String message;
    public HashMap<String,String> parameters;
    public int category;

    public AuditData(int category, int userid, int objid, String message)
    {
        this.userid     = userid;
        this.objid      = objid;
        this.message    = message;
        this.category   = category;
        this.parameters = new HashMap<String, String>();
    }// End

    public void addEntityAV(String attr, String val)
    {
        parameters.put(attr,val);
    }
}
