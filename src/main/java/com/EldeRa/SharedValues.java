/*
 * Lazily created shared instance holding two package-visible string lists, which any caller of
 * getInstance() sees and changes.
 */
package com.EldeRa;

import java.util.ArrayList;

public class SharedValues
{

    public static SharedValues getInstance()
    {
        if(sharedValues == null)sharedValues = new SharedValues();
        return sharedValues;
    }

    private static SharedValues sharedValues;



    ArrayList<String> DMRBenAct = new ArrayList<>();
    ArrayList<String> DMRBenActStatus = new ArrayList<>();



}
