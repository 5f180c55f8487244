/*
 * Name and value are fixed at construction; attributes sit in a LinkedHashMap, so getAttrList
 * keeps first-set order, re-setting replaces in place, and getAttrValue returns null for unset and
 * null-valued attributes alike.
 */
package com.alvotro.VSDK;

import java.util.LinkedHashMap;

public class I_ParamImpl implements I_ParamData.I_Param
{
    protected String m_name;
    protected String m_value;
    protected LinkedHashMap<String, String> m_attrs = new LinkedHashMap<String, String>();

    public I_ParamImpl(String name, String value)
    {
        m_name  = name;
        m_value = value;
    }

    public void setAttrValue(String attr, String value) { m_attrs.put(attr, value); }

    @Override public String get_name() { return m_name; }
    @Override public String getValue() { return m_value; }
    @Override public String getAttrValue(String attr) { return m_attrs.get(attr); }
    @Override public String[] getAttrList() { return m_attrs.keySet().toArray(new String[0]); }
}
