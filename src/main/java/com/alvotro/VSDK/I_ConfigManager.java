/*
 * Contract for reading and writing one object's attribute set as I_ParamData, each call carrying a
 * session id; read_conf can also report a missing object.
 */
package com.alvotro.VSDK;

import com.alvotro.VSDK.SDKException.NoValueException;
import com.alvotro.VSDK.SDKException.ObjectNotFoundException;
import com.alvotro.VSDK.SDKType.SDK_Part;
import com.alvotro.VSDK.SDKType.SIDHolder;

abstract public class I_ConfigManager extends SDK_Part
{
    abstract public I_ParamData read_conf(SIDHolder sid, int objid)
        throws SDKException, NoValueException, ObjectNotFoundException;

    abstract public void save_conf(SIDHolder sid, int objid, I_ParamData data)
        throws SDKException, NoValueException;

}
