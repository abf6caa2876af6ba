/*
 * Base for the wrapper classes here: it keeps a long handle given at construction and calls the
 * native dispose when the object is finalized.
 */
package com.ibm.cognos.tm1;

/* package */ class Peer
{
    private long m_nPointer;

    //
    // Constructors
    //
    
    protected Peer(long nPointer)
    {
        m_nPointer = nPointer;
    }
    
    //
    // Protected methods
    //
    
    @Override
    protected void finalize() throws Throwable
    {
        try
        {
            dispose();
        }
        finally
        {
            // Runs in finally so superclass finalization still happens if dispose throws.
            super.finalize();
        }
    }
    
    //
    // Native methods
    //
    
    public native void dispose();
}
