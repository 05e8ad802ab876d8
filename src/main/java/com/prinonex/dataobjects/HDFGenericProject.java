/*
 * Holds a project name and its list of wells, with JAXB mapping the class as an XML root element.
 */
package com.prinonex.dataobjects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Defines a generic HDF Project that contains List of all the Wells.
 */
@XmlRootElement
public class HDFGenericProject{
    
    private String _projectName;
    private List<HDFWell> _wells;
    
    /**
     * The list starts empty, so addWell works before any setWells call.
     */
    public HDFGenericProject() {
        _wells = new ArrayList<HDFWell>();
    }

    public String getProjectName() {
        return _projectName;
    }

    public void setProjectName(String _projectName) {
        this._projectName = _projectName;
    }

    public List<HDFWell> getWells() {
        return _wells;
    }

    /**
     * Replaces the list reference itself, and a null here makes a later addWell throw
     * NullPointerException.
     */
    public void setWells(List<HDFWell> _wells) {
        this._wells = _wells;
    }
    
    public void addWell(HDFWell well) {
        _wells.add(well);
    }
    
}
