/*
 * Says whether an object is free, locked or reserved.
 */
package com.ibm.cognos.tm1;

/**
 * Whether an object is available, locked or reserved.
 */
public enum ObjectSecurityStatusType
{
	Available,
	Locked,
	Reserved
}
