package com.jalnetro.JalnetroReportApplet1;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.Toolkit;

/**
 * Modal dialog with a read-only message and one to three buttons; read m_nResponse after it hides.
 */
class MessageDialog extends Dialog
{
	Panel contentPanel,spacerPanel, buttonPanel;
	Button okButton,cancelButton,retryButton;
	TextArea messageArea;
	/**
	 * Stays 0, the OK code, until a button or the Close box sets it.
	 */
	public int m_nResponse = 0;

	public MessageDialog (Frame parent, String message, String title, String fontname, String sOKString, String sCANCELString, String sRETRYString, int nType)
	{
		super (parent, title, true);
		setLayout (new FlowLayout (FlowLayout.CENTER, 15, 15));

		// Group the text and buttons together in this panel
		contentPanel = new Panel (new BorderLayout (5, 5));
		add (contentPanel);

		// Group the buttons together in a panel
		buttonPanel = new Panel (new FlowLayout (FlowLayout.CENTER));
			
		// Create the message window and set it non-editable
		int rows = message.length()/40;
		// One row per 40 characters, at least one; a 95-character message gives 2 rows.
		if(rows == 0)rows = 1;
		messageArea = new TextArea (message,rows,40,TextArea.SCROLLBARS_NONE);
		messageArea.setEditable (false);
		if(fontname !=null)
			messageArea.setFont(new Font(fontname,Font.PLAIN,10));

		// 0: OK only
		if(nType == 0)
		{
			// Create the display OK button
			okButton = new Button (sOKString);
			buttonPanel.add (okButton);
		}
			
		// 1: OK and CANCEL
		if(nType == 1)
		{
			okButton = new Button (sOKString);
			buttonPanel.add (okButton);
			cancelButton = new Button (sCANCELString);
			buttonPanel.add (cancelButton);
		}

		// 2: OK, CANCEL and RETRY
		if(nType == 2)
		{
			okButton = new Button (sOKString);
			buttonPanel.add (okButton);
			cancelButton = new Button (sCANCELString);
			buttonPanel.add (cancelButton);
			retryButton = new Button (sRETRYString);
			buttonPanel.add (retryButton);
		}
			
		// Only nType 0, 1 or 2 adds buttons; any other value shows just the message.
		contentPanel.add (messageArea, BorderLayout.NORTH);
		contentPanel.add (buttonPanel, BorderLayout.SOUTH);

		// Must run before getSize so the centring below uses the laid-out size.
		pack();
			
		// Center the dialog on the screen
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension dialogSize = getSize();
		// A 1024-wide screen and a 300-wide dialog give x = 362.
		int x = (screenSize.width - dialogSize.width) / 2;
		int y = (screenSize.height - dialogSize.height) / 2;
		setLocation (x, y);
		setResizable(false);
		// Select the OK button to make keyboard navigation easier
		if(okButton!=null)
			okButton.requestFocus();
	}
	// Makes the dialog respond to its buttons and the Close box
	public boolean handleEvent (Event e)
	{
		// Response codes are OK 0, CANCEL 1, RETRY 2; returning true marks the event handled.
		if (e.id == Event.ACTION_EVENT)
		{
			// OK button selected?
			if (e.target == okButton) {
				m_nResponse = 0;
				hide();
				return true;
			}
			// CANCEL button selected?
			if (e.target == cancelButton) {
				m_nResponse = 1;
				hide();
				return true;
			}
			// RETRY button selected?
			if (e.target == retryButton) {
				m_nResponse = 2;
				hide();
				return true;
			}
		}
		else if (e.id == Event.WINDOW_DESTROY) {

			// Closing the window counts as CANCEL.
			m_nResponse = 1;
			hide();
			return true;
		}
		// Other events return false so default handling still runs.
		return false;
	}
}
