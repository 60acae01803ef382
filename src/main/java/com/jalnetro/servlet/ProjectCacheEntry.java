/*
 * Holds a File, a Project and a last-modified time as public, non-final fields that the
 * constructor fills from its arguments.
 */
package com.jalnetro.servlet;

import com.jalnetro.report.engine.Project;

import java.io.File;

class ProjectCacheEntry {
    
    public File     m_f;
    public Project  m_p;
    /**
     * Taken from the constructor's argument and never read from the file itself.
     */
    public long     m_lastmodified;
    
    public ProjectCacheEntry(File f,Project p,long lastmodified){
        m_f = f;
        m_p = p;
        m_lastmodified = lastmodified;
    }
    
}
