package com.alvotro.VSDK;

/**
 * An ordered list of params. A param has a name, a value and named attributes; a database row
 * is one param whose attributes are its columns.
 */
public interface I_ParamData
{
    public interface I_Param
    {
        String get_name();
        String getValue();

        /**
         * The attribute's text, or null when it is not set.
         */
        String getAttrValue(String attr);
        String[] getAttrList();
    }

    int getParamCount();
    I_Param getParam(int i);
    void addParam(I_Param p);
}
