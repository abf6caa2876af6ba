/*
 * Wraps a process held by native code, tied to the Server it was created under. Only the server
 * reference lives in Java. Every other property is read and written through native getter and
 * setter pairs, any of which may throw TM1Exception. Running has two forms. The execute overloads
 * take no parameters or an array of them. The executeBegin overloads return an AsyncJob, and
 * executeEnd accepts an AsyncJob. Editing and persisting go through edit, save and saveAs.
 */
package com.ibm.cognos.tm1;

public class Process extends Peer
{
    /**
     * Set once in the constructor and never reassigned, so getServer needs no native call.
     */
    private Server m_Server;
	
    //
    // Constructors
    //


	protected Process(long nPointer, Server parentServer)
	{
        super(nPointer);
        
        m_Server = parentServer;
	}
    
    //
    // Property Methods
    //
    
    public Server getServer()
    {
        return m_Server;
    }
    
    //
    // Native Methods
    //

	public native String getName() throws TM1Exception;

	/**
	 * Data source settings: a type, a name, and a separate name on the client side, each as a get
	 * and set pair.
	 */
	public native ProcessDataSourceType getDataSourceType() throws TM1Exception;

	public native void setDataSourceType(ProcessDataSourceType eDataSourceType) throws TM1Exception;

	public native String getDataSourceName() throws TM1Exception;

	public native void setDataSourceName(String strDataSourceName) throws TM1Exception;

	public native ProcessASCIIDelimiterType getASCIIDelimiterType() throws TM1Exception;

	public native void setASCIIDelimiterType(ProcessASCIIDelimiterType eDelimiterType) throws TM1Exception;

	public native String getDataSourceNameOnClient() throws TM1Exception;

	public native void setDataSourceNameOnClient(String strDataSourceName) throws TM1Exception;

	public native long getASCIIHeaderRecords() throws TM1Exception;

	public native void setASCIIHeaderRecords(long nHeaderRecords) throws TM1Exception;

	/**
	 * The quote, separator and delimiter settings pass a single Java char each way.
	 */
	public native char getASCIIQuoteCharacter() throws TM1Exception;

	public native void setASCIIQuoteCharacter(char chQuote) throws TM1Exception;

	public native char getASCIIDecimalSeparator() throws TM1Exception;

	public native void setASCIIDecimalSeparator(char chSeparator) throws TM1Exception;

	public native char getASCIIThousandSeparator() throws TM1Exception;

	public native void setASCIIThousandSeparator(char chSeparator) throws TM1Exception;

	public native char getASCIIDelimiterChar() throws TM1Exception;

	public native void setASCIIDelimiterChar(char chDelimiter) throws TM1Exception;

	/**
	 * The ODBC user name, password, query and Unicode flag are each a separate get and set pair.
	 */
	public native String getODBCUserName() throws TM1Exception;

	public native void setODBCUserName(String strUserName) throws TM1Exception;

	public native String getODBCPassword() throws TM1Exception;

	public native void setODBCPassword(String strPassword) throws TM1Exception;

	public native String getODBCQuery() throws TM1Exception;

	public native void setODBCQuery(String strQuery) throws TM1Exception;

	public native boolean getODBCUsesUnicode() throws TM1Exception;

	public native void setODBCUsesUnicode(boolean bUsesUnicode) throws TM1Exception;

	/**
	 * The cube view and dimension subset names are plain strings.
	 */
	public native String getTM1CubeView() throws TM1Exception;
	
	public native void setTM1CubeView(String strCubeView) throws TM1Exception;
	
	public native String getTM1DimensionSubset() throws TM1Exception;
	
	public native void setTM1DimensionSubset(String strDimensionSubset) throws TM1Exception;

	/**
	 * Variables and parameters are read and written as whole arrays, not one entry at a time.
	 */
	public native ProcessVariable[] getVariables() throws TM1Exception;

	public native void setVariables(ProcessVariable[] arrVariables) throws TM1Exception;

	public native ProcessParameter[] getParameters() throws TM1Exception;

	public native void setParameters(ProcessParameter[] arrParameters) throws TM1Exception;

	/**
	 * The prolog, metadata, data and epilog texts are each handled as one String.
	 */
	public native String getPrologProc() throws TM1Exception;

	public native void setPrologProc(String strPrologProc) throws TM1Exception;

	public native String getMetaDataProc()  throws TM1Exception;

	public native void setMetaDataProc(String strMetaDataProc) throws TM1Exception;

	public native String getDataProc() throws TM1Exception;

	public native void setDataProc(String strDataProc) throws TM1Exception;

	public native String getEpilogProc() throws TM1Exception;

	public native void setEpilogProc(String strEpilogProc) throws TM1Exception;

    public native boolean getHasSecurityAccess() throws TM1Exception;

    public native void setHasSecurityAccess(boolean bHasSecurityAccess) throws TM1Exception;

    public native String getUIData() throws TM1Exception;

    public native void setUIData(String strUIData) throws TM1Exception;
	
    /**
     * Takes an array of ProcessVariableValue and returns another array of the same type.
     */
    public native ProcessVariableValue[] evaluateVariables(ProcessVariableValue[] arrVariables) throws TM1Exception;

	public native void execute() throws TM1Exception;

	/**
	 * Same as execute(), but with an array of parameters passed in.
	 */
	public native void execute(ProcessParameter[] arrParameters) throws TM1Exception;

	/**
	 * Returns an AsyncJob handle; the parameter overload below does the same with arguments.
	 */
	public native AsyncJob executeBegin() throws TM1Exception;

	public native AsyncJob executeBegin(ProcessParameter[] arrParameters) throws TM1Exception;

	/**
	 * Takes an AsyncJob, the type the executeBegin overloads return.
	 */
	public native void executeEnd(AsyncJob jobAsync) throws TM1Exception;

	public native String[] getErrorLog() throws TM1Exception;

	public native void edit() throws TM1Exception;

	/**
	 * The flag is passed through to native code as given.
	 */
	public native void save(boolean bOverwrite) throws TM1Exception;

	/**
	 * Takes a new name plus two flags, for commit and for duplicating security.
	 */
	public native void saveAs(String strNewName, boolean bCommit, boolean bDuplicateSecurity) throws TM1Exception;

	public native boolean isRegistered() throws TM1Exception;

	/**
	 * Variable UI data is an array of strings, unlike getUIData, which returns one string.
	 */
	public native String[] getVariableUIData() throws TM1Exception;

	public native void setVariableUIData(String[] arrVariableUIData) throws TM1Exception;
}
