/*
 * Base exception that carries an optional error code, a message, its own cause and a flag for
 * whether the error is shown to the user. getLocalizedMessage builds the displayed text by looking
 * the code up in a resource bundle. The bundle's name is held in one static field shared by every
 * instance, so setResFileName changes the lookup for all OscarExceptions at once. A constructor
 * that omits a field leaves its default: a generic message, a null code and cause, and showToUser
 * true.
 */
package com.fenvevo.policy.exception;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Oscar的基类异常
 */
public class OscarException extends Exception
{
    public static final String DEFAULT_EXCEPTION_RES_FILE_NAME =
	    "com.fenvevo.exception.ExceptionCode";

    /**
     * Read on every getCodeString call, so a change made through setResFileName also affects
     * exceptions that already exist.
     */
    private static String resFileName;

    private String code;

    private String defaultMessage = "Error occurred in OSCAR application.";

    /**
     * Kept here rather than in Throwable; every constructor calls the no-argument super, so
     * getCause and initCause below work only on this field.
     */
    private Throwable cause = null;

    protected boolean showToUser = true;

    static
    {
	resFileName = DEFAULT_EXCEPTION_RES_FILE_NAME;
    }

    public OscarException()
    {
	super();
    }

    public OscarException(Throwable e)
    {
	super();
	this.cause = e;
    }

    public OscarException(String defaultMessage)
    {
	this.defaultMessage = defaultMessage;
    }

    public OscarException(String defaultMessage, boolean showToUser)
    {
	this.defaultMessage = defaultMessage;
	this.showToUser = showToUser;
    }

    public OscarException(String defaultMessage, Throwable e)
    {
	this.defaultMessage = defaultMessage;
	this.cause = e;
    }

    public OscarException(String defaultMessage, Throwable e, boolean showToUser)
    {
	this.defaultMessage = defaultMessage;
	this.cause = e;
	this.showToUser = showToUser;
    }

    public OscarException(String code, String defaultMessage)
    {
	this.code = code;
	this.defaultMessage = defaultMessage;
    }
    
    public OscarException(String code, String defaultMessage, boolean showToUser)
    {
    	this.code = code;
    	this.defaultMessage = defaultMessage;
    	this.showToUser = showToUser;
    }

    public OscarException(String code, String defaultMessage, Throwable e)
    {
	this.code = code;
	this.defaultMessage = defaultMessage;
	this.cause = e;
    }

    public OscarException(String code, String defaultMessage, Throwable exception, boolean showToUser)
    {
	this.code = code;
	this.defaultMessage = defaultMessage;
	this.cause = exception;
	this.showToUser = showToUser;
    }

    
    /**
     * Replaces the stored cause on each call, with no check for an earlier one, and returns the
     * argument rather than this exception.
     */
    public synchronized Throwable initCause(Throwable cause)
    {
	this.cause = cause;
	return cause;
    }
    
    /**
     * @return Return the exception message without the error code.
     */
    public String getMessage()
    {
    	// A null message, possible through the String constructors, is reported as an empty
    	// string, so callers never get null here.
    	return defaultMessage == null ? "" : defaultMessage;
    }
    
    private Throwable getNestedException(Throwable e)
    {
	return e.getCause();
    }

    public Throwable getCause()
    {
	return cause;
    }

    public String getCode()
    {
	return code;
    }

    public void setCode(String code)
    {
	this.code = code;
    }
    
    /**
     * @return Return the exception message introduced with the error code.
     */
    public String getLocalizedMessage()
    {
    	String result = "";
    	String message = getMessage();
    	String codeString = getCodeString();
    	String fullMessage;
		// Example: code E7 whose bundle text is Bad value, with message x, gives Bad value:
		// x(Error code: E7). With no bundle text it gives x(Error code: E7), and with a null or
		// empty code just x.
		if(codeString != null && codeString.length() > 0)
			fullMessage = codeString + ": " + message;
		else
			fullMessage = message;
		if(code != null && code.length() > 0)
			fullMessage += "(Error code: " + code + ")";
		result = fullMessage;
    	return result;
    }
    
    /**
     * Looks up the text for code in the current bundle. If the key lookup fails, including for a
     * null code, the text is empty, so getLocalizedMessage shows the message only once.
     */
    private String getCodeString()
    {
    	String codeString = "";
    	ResourceBundle bundle = null;
	try { bundle = ResourceBundle.getBundle(resFileName); } catch(MissingResourceException e) { }
	// Falls back to the default bundle only when the configured one is missing and its name does
	// not already end with the default name, so the same failed lookup is not repeated.
	if(bundle == null && !resFileName.endsWith(DEFAULT_EXCEPTION_RES_FILE_NAME))
	    try { bundle = ResourceBundle.getBundle(DEFAULT_EXCEPTION_RES_FILE_NAME); } catch(MissingResourceException e) { }
	if(bundle != null)
	    try
	    {
		codeString = bundle.getString(code);
	    }
	    catch(Throwable th)
	    {
	    	codeString = "";
	    }
    	return codeString;
    }
    
    public static String getResFileName()
    {
	return resFileName;
    }

    public static void setResFileName(String resFileName)
    {
	OscarException.resFileName = resFileName;
    }

    public boolean isShowToUser()
    {
        return showToUser;
    }
    
    public void setShowToUser(boolean showToUser)
    {
        this.showToUser = showToUser;
    }
}
