/*
 * Defines the checked exception used across the SDK, plus subclasses that let callers catch one
 * kind of failure or the base type. Most subclasses prepend fixed text to the given detail, so
 * NoValueException("sid") carries the message "unexpected NULL or empty value sid". DBException
 * and AccessDeniedException pass their message unchanged.
 */
package com.alvotro.VSDK;

public class SDKException extends Exception
{
    /**
     * Stays 0 unless a subclass assigns it; no constructor here sets it.
     */
    protected int code = 0;

    /* Constructor with an exception message  */
    public SDKException(String m)
    {
          super(m);
    }

    /**
     * Keeps the underlying failure as the cause, so its stack trace survives the wrapping.
     */
    public SDKException(String m, Throwable cause)
    {
          super(m, cause);
    }

    /* Get the error code */
    public int getCode()
    {
          return code;
    }

    public static class DBException extends SDKException
    {
          public DBException(String s){ super(s); }
          public DBException(String s, Throwable cause){ super(s, cause); }
    }

	public static class NoValueException extends SDKException
	{
		static final String msg = "unexpected NULL or empty value ";

        /**
         * The no-argument form leaves just the prefix, which ends in a space.
         */
        public NoValueException()
        {
            super(msg);
        }
        public NoValueException(String m)
        {
            super(msg+m);
        }
 	}

	public static class NoSuchSessionException extends SDKException
	{
		static final String msg = "No such session ";

        public NoSuchSessionException()
        {
            super(msg);
        }
        public NoSuchSessionException(String m)
        {
            super(msg+m);
        }
 	}

	public static class InvalidSessionException extends SDKException
	{
		static final String msg = "Invalid session ";

        public InvalidSessionException()
        {
            super(msg);
        }
        public InvalidSessionException(String m)
        {
            super(msg+m);
        }
 	}

	public static class ObjectNotFoundException extends SDKException
	{
		static final String msg = "Object not found ";

        public ObjectNotFoundException()
        {
            super(msg);
        }
        public ObjectNotFoundException(String m)
        {
            super(msg+m);
        }
 	}

	public static class AccessDeniedException extends SDKException
	{
        public AccessDeniedException(String m)
        {
            super(m);
        }
 	}


}
