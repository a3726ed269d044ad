/*
 * Holds a single subgroup name with a getter and setter, and is Serializable.
 */
package com.SydeTia;

import java.io.Serializable;

public class SubDivisionModel implements Serializable {

    private  String SubgroupName;

    public String getSubgroupName() {
        return SubgroupName;
    }

    public void setSubgroupName(String subgroupName) {
        SubgroupName = subgroupName;
    }
}
