/*
 * Stand-in for the native libraries and the TM1 Server, for running and testing here.
 */
package standin;

import com.ibm.cognos.tm1.ObjectSecurityStatusType;
import com.ibm.cognos.tm1.TM1Exception;

/**
 * An object that a user locks or reserves.
 */
abstract class LockedHandle extends Handle
{
	abstract Lock security() throws TM1Exception;

	abstract String user();

	ObjectSecurityStatusType getSecurityStatus() throws TM1Exception
	{
		return security().m_eStatus;
	}

	String getSecurityOwner() throws TM1Exception
	{
		return security().m_strOwner;
	}

	void lock() throws TM1Exception
	{
		security().take(ObjectSecurityStatusType.Locked, user());
	}

	void unlock() throws TM1Exception
	{
		security().end(ObjectSecurityStatusType.Locked, user());
	}

	void reserve() throws TM1Exception
	{
		security().take(ObjectSecurityStatusType.Reserved, user());
	}

	void release() throws TM1Exception
	{
		security().end(ObjectSecurityStatusType.Reserved, user());
	}
}
