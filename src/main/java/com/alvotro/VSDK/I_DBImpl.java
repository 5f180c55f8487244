/*
 * Wraps one JDBC Connection shared by every statement method. connect opens it, and the
 * no-argument form takes the URL from the DB_CONN system property. Both query and executeQuery
 * copy their rows through toParamData, while execute and executeUpdate return the affected-row
 * count. Each SQLException is rethrown as a DBException that carries the SQL or statement text.
 * connect must run before any statement method, because until then m_conn is null. On failure the
 * SDKLog start separator is left without its matching end.
 */
package com.alvotro.VSDK;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import com.alvotro.VSDK.SDKException.DBException;

/**
 * I_DB over JDBC (PostgreSQL). A result row is one I_Param whose attributes are the row's
 * columns, each as text (null for SQL NULL).
 */
public class I_DBImpl implements I_DB
{
    /**
     * The system property that holds the JDBC URL of the database.
     */
    public static final String P_DB_CONN = "DB_CONN";
    /**
     * Used only when the DB_CONN system property is not set.
     */
    public static final String DEFAULT_DB_CONN = "jdbc:postgresql://localhost/vsdk?user=vsdk&password=vsdk";

    /**
     * Stays null until connect succeeds, and disconnect sets it back to null.
     */
    protected Connection m_conn = null;

    @Override
    public void connect() throws SDKException
    {
        connect(System.getProperty(P_DB_CONN, DEFAULT_DB_CONN));
    }

    @Override
    public void connect(String _connstring) throws SDKException
    {
        SDKLog.startsep("I_DBImpl.connect");
        try
        {
            m_conn = DriverManager.getConnection(_connstring);
        }
        catch (SQLException ex)
        {
            throw new DBException("Failed to connect the database: " + ex.getMessage(), ex);
        }
        SDKLog.endsep("I_DBImpl.connect");
    }

    @Override
    public void disconnect() throws SDKException
    {
        try
        {
            // The null check makes disconnect before connect a no-op.
            if (m_conn != null)
                m_conn.close();
        }
        catch (SQLException ex)
        {
            throw new DBException("Failed to disconnect the database: " + ex.getMessage(), ex);
        }
        // This is reached only when close succeeds; if close throws, m_conn keeps the old
        // connection.
        m_conn = null;
    }

    @Override
    public Boolean isConnected()
    {
        try
        {
            // If isClosed throws, that is treated as not connected instead of being passed to the
            // caller.
            return m_conn != null && !m_conn.isClosed();
        }
        catch (SQLException ex)
        {
            return false;
        }
    }

    @Override
    public I_ParamData query(String query) throws SDKException, DBException
    {
        SDKLog.startsep("I_DBImpl.query: " + query);
        I_ParamData res;
        // The rows are copied before try-with-resources closes the Statement, which also closes
        // its ResultSet; they could not be read afterwards.
        try (Statement st = m_conn.createStatement())
        {
            res = toParamData(st.executeQuery(query));
        }
        catch (SQLException ex)
        {
            throw new DBException("Query failed: " + query + ": " + ex.getMessage(), ex);
        }
        SDKLog.endsep("I_DBImpl.query");
        return res;
    }

    @Override
    public int execute(String cmd) throws SDKException, DBException
    {
        SDKLog.startsep("I_DBImpl.execute: " + cmd);
        int cnt;
        try (Statement st = m_conn.createStatement())
        {
            // Returns the affected-row count, which is 0 for statements that touch no rows.
            cnt = st.executeUpdate(cmd);
        }
        catch (SQLException ex)
        {
            throw new DBException("Command failed: " + cmd + ": " + ex.getMessage(), ex);
        }
        SDKLog.endsep("I_DBImpl.execute");
        return cnt;
    }

    @Override
    public PreparedStatement prepareStatement(String query) throws SDKException, DBException
    {
        try
        {
            // The caller owns the returned statement and must close it, because executeQuery and
            // executeUpdate leave it open.
            return m_conn.prepareStatement(query);
        }
        catch (SQLException ex)
        {
            throw new DBException("Prepare failed: " + query + ": " + ex.getMessage(), ex);
        }
    }

    @Override
    public I_ParamData executeQuery(PreparedStatement statement) throws SDKException, DBException
    {
        SDKLog.startsep("I_DBImpl.executeQuery: " + statement);
        I_ParamData res;
        try
        {
            // The prepared statement is not closed here, so it can be run again with new
            // parameters.
            res = toParamData(statement.executeQuery());
        }
        catch (SQLException ex)
        {
            throw new DBException("Query failed: " + statement + ": " + ex.getMessage(), ex);
        }
        SDKLog.endsep("I_DBImpl.executeQuery");
        return res;
    }

    @Override
    public int executeUpdate(PreparedStatement pstatement) throws SDKException, DBException
    {
        SDKLog.startsep("I_DBImpl.executeUpdate: " + pstatement);
        int cnt;
        try
        {
            cnt = pstatement.executeUpdate();
        }
        catch (SQLException ex)
        {
            throw new DBException("Update failed: " + pstatement + ": " + ex.getMessage(), ex);
        }
        SDKLog.endsep("I_DBImpl.executeUpdate");
        return cnt;
    }

    // ---------------------------------------------
    // *** One I_Param per row, its columns as attributes
    // ---------------------------------------------
    private static I_ParamData toParamData(ResultSet rs) throws SQLException
    {
        I_ParamData res;
        res = new I_ParamDataImpl();

        ResultSetMetaData md;
        md = rs.getMetaData();
        // An empty result gives an I_ParamData whose count is 0, not null.
        while (rs.next())
        {
            I_ParamImpl row;
            // The row's name and value stay null, so all of its data is in the attributes.
            row = new I_ParamImpl(null, null);
            for (int i = 1; i <= md.getColumnCount(); i++)
                row.setAttrValue(md.getColumnLabel(i), rs.getString(i));
            res.addParam(row);
        }
        rs.close();
        return res;
    }
}
