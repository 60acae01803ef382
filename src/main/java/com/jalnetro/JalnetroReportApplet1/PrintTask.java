/*
 * Value holder for one print request: URL, printer, port, and flags for the dialog, preview,
 * zoom-to-fit and printer resolution. The constructor assigns each argument to its public, mutable
 * field.
 */
package com.jalnetro.JalnetroReportApplet1;

class PrintTask {
	public String m_url;
	public String m_printer;
	public boolean m_bShowPrintDialog;
	public boolean m_bPreview;
	public boolean m_bZoomToFit;
	public boolean m_usePrinterResolution;
	public String m_port;
	public PrintTask(
		String url,
		String printer,
		boolean bShowPrintDialog,
		boolean bPreview,
		boolean bZoomToFit,
		String port,
		boolean usePrinterResolution ) {
		m_url = url;
		m_printer = printer;
		m_bShowPrintDialog = bShowPrintDialog;
		m_bPreview = bPreview;
		m_bZoomToFit = bZoomToFit;
		m_usePrinterResolution = usePrinterResolution;
		m_port = port;
	
	}
}
