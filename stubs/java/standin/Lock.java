/*
 * Stand-in for the native libraries and the TM1 Server, for running and testing here.
 */
package standin;

import com.ibm.cognos.tm1.ErrorCode;
import com.ibm.cognos.tm1.ObjectSecurityStatusType;
import com.ibm.cognos.tm1.TM1Exception;

/**
 * The lock or reservation of a cube, dimension or element: taken by a user, ended by its owner.
 */
class Lock
{
	ObjectSecurityStatusType m_eStatus = ObjectSecurityStatusType.Available;
	String m_strOwner = "";

	void take(ObjectSecurityStatusType eStatus, String strUser) throws TM1Exception
	{
		if (heldByOther(strUser))
			throw refused(eStatus, strUser);
		m_eStatus = eStatus;
		m_strOwner = strUser;
	}

	void end(ObjectSecurityStatusType eStatus, String strUser) throws TM1Exception
	{
		if (m_eStatus != eStatus || !m_strOwner.equals(strUser))
			throw refused(eStatus, strUser);
		m_eStatus = ObjectSecurityStatusType.Available;
		m_strOwner = "";
	}

	/**
	 * @return whether another user than strUser holds this lock or reservation
	 */
	boolean heldByOther(String strUser)
	{
		return m_eStatus != ObjectSecurityStatusType.Available && !m_strOwner.equals(strUser);
	}

	private TM1Exception refused(ObjectSecurityStatusType eStatus, String strUser)
	{
		ErrorCode eCode = eStatus == ObjectSecurityStatusType.Locked ? ErrorCode.ObjectSecurityNoLockRights : ErrorCode.ObjectSecurityNoReserveRights;
		return Bridge.error(eCode, strUser + " has no rights: the object is " + m_eStatus + " by " + m_strOwner);
	}
}
