/*
 * Database access contract used by the managers: text query and execute for fixed SQL, and
 * prepareStatement with executeQuery and executeUpdate for statements with bound arguments, rows
 * coming back as I_ParamData.
 */
package com.alvotro.VSDK;

import java.sql.PreparedStatement;

import com.alvotro.VSDK.SDKException.DBException;

public interface I_DB
{
    /**
     * The positional placeholder that JDBC prepared statements use.
     */
    final static String ARG="?";

    void    connect ()            throws SDKException;
    void 	connect (String _connstring)	throws SDKException;

    void 	disconnect ()     throws SDKException;

    Boolean isConnected ();

    I_ParamData query(String query)     throws SDKException, DBException;
    int 	execute(String cmd)     throws SDKException, DBException;


    // ---------------------------------------------
    // *** New method for executing parametric queries
    // ---------------------------------------------
    PreparedStatement prepareStatement( String query)
        throws SDKException, DBException;
    
    I_ParamData executeQuery(PreparedStatement statement)
        throws SDKException,DBException;

    /**
     * Returns the affected row count, which save_conf uses to choose between update and insert.
     */
    int executeUpdate(PreparedStatement pstatement)
        throws SDKException,DBException;

}
