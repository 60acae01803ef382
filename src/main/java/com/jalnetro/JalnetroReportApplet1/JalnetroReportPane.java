/*
 * Scroll pane that shows scrollbars only when needed and holds one report panel for the applet;
 * repainting it also repaints that panel.
 */
package com.jalnetro.JalnetroReportApplet1;

import java.awt.ScrollPane;

class JalnetroReportPane  extends  ScrollPane
{
	JalnetroReportApplet1 m_applet;
	JalnetroReportPanel m_panel;

	JalnetroReportPane(JalnetroReportApplet1 applet)
	{
		super(ScrollPane.SCROLLBARS_AS_NEEDED);
		m_applet = applet;
		m_panel = new JalnetroReportPanel(m_applet);
		add(m_panel);
	}	
	public void repaint()
	{
  		super.repaint();
  		m_panel.repaint();
  	}
}
