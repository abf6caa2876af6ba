/*
 * Picks members by how they relate to a given member.
 */
package com.ibm.cognos.tm1;

/**
 * How members relate to the member a members rowset is expanded from.
 */
public enum TreeOperator
{
	Children,
	Siblings,
	Parent,
	Self,
	Descendants,
	Ancestors
}
