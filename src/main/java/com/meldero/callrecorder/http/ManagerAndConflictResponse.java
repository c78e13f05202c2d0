/*
 * Result holder for ManagerAndConflictRequest; it keeps its own result field and overrides
 * getResult, so it never reads the inherited JSON, which stays null.
 */
package com.meldero.callrecorder.http;

import java.util.List;

public class ManagerAndConflictResponse extends JSONResponse
{
    private int result;
    /**
     * The lists hold package name strings and are null until the request sets them.
     */
    private List managerPackages;
    private List conflictPackages;
    
    @Override
    public int getResult()
    {
        return result;
    }
    
    public void setResult(int result)
    {
        this.result = result;
    }
    
    public void setManagerPackages(List managerPackages)
    {
        this.managerPackages = managerPackages;
    }
    
    public List getManagerPackages()
    {
        return managerPackages;
    }
    
    public void setConflictPackages(List conflictPackages)
    {
        this.conflictPackages = conflictPackages;
    }
    
    public List getConflictPackages()
    {
        return conflictPackages;
    }
}
