/*
 * Keeps params in insertion order in an ArrayList, keeping duplicates; getParam throws
 * IndexOutOfBoundsException outside 0..count-1.
 */
package com.alvotro.VSDK;

import java.util.ArrayList;

public class I_ParamDataImpl implements I_ParamData
{
    protected ArrayList<I_Param> m_params = new ArrayList<I_Param>();

    @Override public int getParamCount() { return m_params.size(); }
    @Override public I_Param getParam(int i) { return m_params.get(i); }
    @Override public void addParam(I_Param p) { m_params.add(p); }
}
