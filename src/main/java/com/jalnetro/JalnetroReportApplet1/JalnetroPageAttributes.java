/*
 * Public, mutable holder for page width, height and orientation, a margin flag with four margins,
 * and two page counters.
 */
package com.jalnetro.JalnetroReportApplet1;

public class JalnetroPageAttributes {
	public int m_pagewidth;
	public int m_pageheight;
	public int m_pageorientation;
	public boolean m_bHasPageMargins;
	public int m_pageLeftMargin;
	public int m_pageTopMargin;
	public int m_pageRightMargin;
	public int m_pageBottomMargin;
	public int m_page;
	public int m_pages;
}
