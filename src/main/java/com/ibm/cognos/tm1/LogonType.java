/*
 * Lists four logon kinds as plain constants, with no fields or methods.
 */
package com.ibm.cognos.tm1;

public enum LogonType
{
    Basic,
    WIA,
    CAM,
    Distributed
}
