package com.prinonex.dataobjects;

/**
 * Defines a generic HDF Well identified by its name.
 */
public class HDFWell{
    
    /**
     * The name is this well's only field and its only identity.
     */
    private String _wellName;

    public String getWellName() {
        return _wellName;
    }

    public void setWellName(String _wellName) {
        this._wellName = _wellName;
    }
    
}
