// Replacement for the maker's SquareFlagSelector flag library: the flag_<code> drawable of a country code, flag_dk when there is none.
package com.ixvilio.squareflagselector;

public class SquareFlagSelector {
    public static int getFlag(String code) {
        try {
            return R.drawable.class.getField("flag_" + code).getInt(null);
        } catch (ReflectiveOperationException e) {
            return R.drawable.flag_dk;
        }
    }
}
