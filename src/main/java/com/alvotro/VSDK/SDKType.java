/*
 * Groups the SDK's small value types and the common base for components that need a checked
 * session. String and SID holders report isset only when their text is non-null and non-empty.
 * ObjInfo keeps id, name and description in a string map that its subclasses build on. SDK_Part
 * stores the SDK instance and, through check_session, validates a SID against that SDK's session
 * manager before work proceeds.
 */
package com.alvotro.VSDK;

import java.io.PrintStream;
import java.util.HashMap;

abstract public class SDKType 
{
	public static interface Stringable
	{
		abstract public Boolean isset();
		abstract public String toStr();
		abstract String toString();
	}

	public static class StringVal implements Stringable
	{
		protected String m_s;

		public StringVal(){ setval(null); }
		public StringVal(String s){ setval(s); }
		public void setval(String s){ m_s=s; }
		//======= Stringable ======
		@Override public String toStr() { return m_s; }
		@Override public String toString() { return toStr(); }
		@Override public Boolean isset(){ return m_s!=null && m_s.length()>0; }
	}

	public static interface SIDHolder
	{
		public abstract String getSID();
		public Boolean isset();
	}

	public static class SID_Str implements SIDHolder
	{
		protected String m_sid=null;
		public SID_Str(String s){ m_sid=s; }
		// SIDHolder
		@Override public String getSID(){ return m_sid; }
		@Override public String toString(){ return getSID(); }
		@Override public Boolean isset(){ return m_sid!=null && m_sid.length()>0; }
	}

	public static class ObjInfo
	{
			/**
			 * The map is public and mutable, so add and direct writes both change what the getters
			 * return; get returns null for an absent key.
			 */
			public HashMap<String, String> data = new HashMap<String, String>();

			public final static String ID = "id";
			public final static String NAME = "name";
			public final static String DESC = "desc";

			public ObjInfo()
			{
			}

			public ObjInfo(String id, String name, String desc)
			{
				this.data.put(ID, id);
				this.data.put(NAME, name);
				this.data.put(DESC, desc);
			}

			public String get(String key)
			{
				return this.data.get(key);
			}

        public String getID() { return get(ID);}

        public String getName() { return get(NAME);}

        public String getDesc() { return get(DESC);}

        public void printTo(PrintStream out)
        {
            out.println("Cred Object dump:");
            // HashMap iteration order is unspecified, so the dump lists keys in no fixed order.
            for(String key : data.keySet())
            {
                String data_str = data.get(key);
                out.println(key + "=" + data_str + " ");
            }
        }

		public void add(String key, String val)
		{
			data.put(key, val);
		}

	}

	public static class DeviceInfo extends ObjInfo
	{
	}

	public static class DBQuery  extends StringVal
	{
			public DBQuery(String s)
			{
				super(s);
			}
	}


	public static class TUserRole
	{
			private int id;
			private String name;
			private String desc;

			public TUserRole(int id, String name,  String desc)
			{
				this.id = id;
				this.name = name;
				this.desc = desc;
			}

			public int getID() { return this.id;}
			public String getName() { return this.name;}
			public String getDesc() { return this.desc;}
	}

	public interface CredInfo
	{
			/**
			 * These are single-letter codes, and "P" and "p" differ only by case, so comparisons
			 * on them must stay case-sensitive.
			 */
			static final String CRDT_SETUP = "S";
			static final String CRDT_LIVE = "L";
			static final String CRDT_ARCHIVE = "A";
			static final String CRDT_CONTROL = "C";
			static final String CRDT_PTZMAN = "P";
			static final String CRDT_PTZUSE = "p";
	}

	public static class TCred extends ObjInfo
	{
			public TCred(String id, String name, String desc)
			{
				super(id, name, desc);
			}
	}


	public static class TResource extends ObjInfo
	{
			private int id;

			public TResource(int id, String name, String desc)
			{
				// The ID is kept twice: as an int for getIDint and as its decimal text under ID,
				// so 7 becomes "7".
				super(id+"", name, desc);
				this.id = id;
			}
			public int getIDint(){ return id;}
	}


	// General workflow handling
	public static class SDK_Part
	{
		protected I_SDK m_sdk = null;
		public I_SDK get_SDK(){ return m_sdk; }
		public void set_SDK(I_SDK sdk){ m_sdk=sdk;}

		// Check the session from SID
		public void check_session(SIDHolder sid) throws SDKException, SDKException.NoValueException, SDKException.InvalidSessionException
		{
			// Checks run in this order: missing SDK, then missing SID, then the session manager's
			// verdict; a null sid yields the message "SID=null". With PHPROSessionManager, a
			// missing session file throws NoSuchSessionException from is_SID_valid instead of
			// reaching InvalidSessionException.
			if(m_sdk==null)
				throw new SDKException.NoValueException("SDK instance not initialized");
			else if(sid==null || !sid.isset())
				throw new SDKException.NoValueException("SID="+sid);
			else if(!m_sdk.get_Session_Mgr().is_SID_valid(sid))
				throw new SDKException.InvalidSessionException("sid="+sid);
		}

		/**
		 * Does nothing here; subclasses may override it for setup.
		 */
		public void init() throws SDKException
		{
		}
	}

}
