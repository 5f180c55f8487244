package com.alvotro.VSDK;

import com.alvotro.VSDK.SDKException.NoValueException;
import com.alvotro.VSDK.SDKType.CredInfo;
import com.alvotro.VSDK.SDKType.SDK_Part;
import com.alvotro.VSDK.SDKType.SIDHolder;
import com.alvotro.VSDK.SDKType.TCred;
import com.alvotro.VSDK.SDKType.TResource;
import com.alvotro.VSDK.SDKType.TUserRole;

/**
 * Every method takes the session id and works for the user of that session.
 */
abstract public class I_CredManager extends SDK_Part implements CredInfo
{
    // ------------------------------------
    // Get role list :
    // Retrieves list of available user roles
    // ------------------------------------
    public abstract TUserRole[] get_role_list(SIDHolder sid)
        throws SDKException, NoValueException;

    // -------------------------------------
    // Get available roles for current user
    // -------------------------------------
    public abstract TUserRole[] get_user_roles(SIDHolder sid)
            throws SDKException, NoValueException;


    // ------------------------------------
    // Check if "what" is satisfied given the
    // CurrentUserCredentials over the target "objid"
    // ------------------------------------
    public abstract Boolean is_allowed(SIDHolder sid, String what, int objid)
        throws SDKException, NoValueException;


    // ------------------------------------
    // get credential info on current user
    // on a desired object
    // ------------------------------------
    public abstract TCred[] get_credentials(SIDHolder sid, int objid)
        throws SDKException, NoValueException;

    
    // ------------------------------------------
    // get all available resources (==objects)
    // ------------------------------------------
    public abstract TResource[] get_resources(SIDHolder sid, ResourceFilter params)
        throws SDKException, NoValueException;

    // SUPPORT STRUCTURE FROR RESRETRIEVAL
    public static class ResourceFilter
    {
        public enum eReturn {resourcelist, resourceinfo}

        public eReturn retval;

        /**
         * None means no type filter; the implementation then keeps only D and G objects.
         */
        public enum eotype {None, D,G,R,S,U};

        public eotype otype;
        /**
         * Null means no subtype filter.
         */
        public String subtype;
        /**
         * The default -1 means any node.
         */
        public int nodeid;    // if >=0 in this node

        /**
         * Null or empty means no credential filter; otherwise an object is kept if any of its
         * credential strings holds at least one of these characters.
         */
        public String credentialsGranted;

        /**
         * The defaults apply no type, subtype, node or credential filter and return a resource
         * list.
         */
        public ResourceFilter()
        {
            this.retval=eReturn.resourcelist;
            this.otype=eotype.None;
            this.subtype=null;
            this.nodeid=-1;
            this.credentialsGranted="";
        }

    }
}
