/*
 * Is an out-parameter: the caller creates it empty and passes it to Cube.validateRules, after
 * which getErrors holds one message per failing rule line.
 */
package com.ibm.cognos.tm1;

/**
 * Receives the errors found by Cube.validateRules.
 */
public class CubeValidateRulesResult
{
	/**
	 * Creates an empty result for Cube.validateRules to fill.
	 */
	public CubeValidateRulesResult()
	{
	}

	/**
	 * @return the errors, one a line; null before validation
	 */
	public String[] getErrors()
	{
		return m_arrErrors;
	}

	//	filled in by the native side
	private String[] m_arrErrors;
}
