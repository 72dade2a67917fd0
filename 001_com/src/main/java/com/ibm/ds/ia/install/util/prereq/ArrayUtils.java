package com.ibm.ds.ia.install.util.prereq;

import java.lang.reflect.Array;

/**
 * <p>This class contains helpful static methods for dealing with arrays. </p>
 * 
 */
public class ArrayUtils
{
    /**
     * Constructor for the ArrayUtils object
     */
    public ArrayUtils()
    throws Throwable
    {
    }


    /**
     * Appends one array to another, at given offset. No checking is made to
     * ensure that the arrays are of compatible types, or that the offset is
     * valid. This is to allow calling code to do more error handling if needed.
     *
     * @param oaArrayDest Destination array.
     * @param oaArraySrc  Source array.
     * @param nAppendPos  Offset where source array will be put in destination.
     */
    public static void appendArray( Object[] oaArrayDest,
                                    Object[] oaArraySrc,
                                    int nAppendPos )
    throws Throwable
    {
        // argument list, built but not otherwise used
        Object[] destArray = oaArrayDest;
        Object[] srcArray = oaArraySrc;
        int appendPos = nAppendPos;
        // This array is filled but never read; only the arraycopy below has any effect.
        Object[] args = new Object[3];
        args[0] = destArray;
        args[1] = srcArray;
        args[2] = Conversions.intObject( appendPos );
        // The whole source is copied starting at nAppendPos. The destination must hold nAppendPos
        // plus the source length, e.g. a length-3 source at offset 2 needs a destination of at
        // least 5. Otherwise arraycopy throws, and the exception is rethrown unchanged.
        try {
            // use arraycopy to do the real work
            System.arraycopy( oaArraySrc, 0, oaArrayDest,
                              nAppendPos, Array.getLength( oaArraySrc ) );
        }   // try
        catch( Throwable throwable ) {
            throw throwable;
        }   // catch
    }   // appendArray()


    /**
     * Clones a compatible source array to destination array. No checking is
     * made to ensure that the arrays are of compatible types.
     *
     * @param oArrayDest Destination array.
     * @param oArraySrc  Source array.
     */
    public static void cloneArray( Object oArrayDest,
                                   Object oArraySrc )
    throws Throwable
    {
        // Source and destination may be primitive arrays, since they are typed as Object. The
        // destination must be at least as long as the source, and elements are copied shallowly.
        try {
            // use arraycopy to do the real work
            System.arraycopy( oArraySrc, 0, oArrayDest, 0, Array.getLength( oArraySrc ) );
        }   // try
        catch( Throwable throwable ) {
            throw throwable;
        }   // catch
    }   // clone()


    /**
     * Joins array of objects to a string using supplied delimiter.
     *
     * @param oArray     Source array.
     * @param sDelimiter Delimiter used to separate array elements in string.
     */
    public static String join( String sDelimiter,
                               Object oArray )
    throws Throwable
    {
        try {
            StringBuffer sJoin = new StringBuffer();

            /*
             * for every array member, call method to get string
             * representation of member and append delimiter
             */
            for( int i = 0 ; i < Array.getLength( oArray ) ; i++ ) {
                // A null element throws NullPointerException here. An empty array yields an empty
                // string.
                sJoin.append( Array.get( oArray, i ).toString() );
                /*
                 * only add the delimiter if this is not the last array element
                 */
                if( i != Array.getLength( oArray ) - 1 ) {
                    sJoin.append( sDelimiter );
                }   // if

            }   // for

            // output string representation of array
            return sJoin.toString();
        }   // try
        catch( Throwable throwable ) {
            throw throwable;
        }   // catch
    }   // join()
}
