/*
 * Records one audit event per call: auditLog packs an AuditData's message and parameters into a
 * JSON array and inserts it, with the category and ids, into the audit table through the SDK's
 * database. A failed insert is logged through the SDK logger instead of being rethrown.
 */
package com.alvotro.VSDK;

import java.util.ArrayList;

import org.json.JSONArray;

public class Audit
{
    public static void auditLog(I_SDK sdk, AuditData data)
        throws SDKException
    {
        I_Logger logger;
        logger = sdk.get_sdk_logger();

        // -------------------------------------
        // *** Build JSON data
        // -------------------------------------
        ArrayList first, second;
        first = new ArrayList();
        // A null message leaves the first list empty, so the first JSON element is [].
        if (data.message != null) first.add(data.message);

        second = new ArrayList();
        // Each parameter becomes a triple tagged "@AV", in HashMap iteration order rather than
        // insertion order. Example: message "msg" with {a=1} gives [["msg"],[["@AV","a","1"]]].
        for (String key : data.parameters.keySet())
        {
            ArrayList aval;

            aval = new ArrayList();
            aval.add ("@AV");
            aval.add (key);
            aval.add (data.parameters.get(key));

            second.add (aval);
        }

        JSONArray jo;
        jo = new JSONArray();
        jo.put (first);
        // With no parameters the array holds only the message list.
        if (second.size() > 0)
            jo.put(second);

        String sval;
        sval = jo.toString();

        // ---------------------------------------------
        // *** Create audit INSERT query
        // ---------------------------------------------
        String query;
        query =
                "INSERT INTO audit (category,userid,objid,parameters) VALUES (";
    
        String parval;
        query += data.category;
        query += ",";

        parval = "NULL";
        // NULL_OBJ (-1) is written as SQL NULL instead of the number.
        if (data.userid != AuditData.NULL_OBJ)
            parval = Integer.toString(data.userid);

        query += parval;
        query += ",";
        
        parval = "NULL";
        if (data.objid != AuditData.NULL_OBJ)
            parval = Integer.toString(data.objid);

        query += parval;
        query += ",'";
        // escape single quotes inside the SQL string literal
        query += sval.replace("'", "''");
        query += "');";

        // *** Run insert
        try
        {
            sdk.get_DB().execute(query);
        }
        catch(SDKException ex)
        {
            logger.log_error("Audit insert failed: " + ex);
        }
    }// End

}
