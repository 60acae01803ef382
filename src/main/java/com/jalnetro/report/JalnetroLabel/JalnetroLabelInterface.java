package com.jalnetro.report.JalnetroLabel;

import java.awt.Dimension;
import java.awt.Graphics;
import java.io.OutputStream;
import java.util.Hashtable;

/**
 * Operations of the JalnetroLabel engine. Implementations are loaded at run time by
 * {@link JalnetroLabel}.
 */

public interface JalnetroLabelInterface
{
	/**
	 * Render a JalnetroLabel template using a Graphics context.
	 *
	 * @param g Graphics context to contain a stream of JalnetroLabel template rendering
	*  commands.
	 * @param gDPI Graphics context DPI; the resolution of the Graphics context.
	 * 	Graphics objects are logically described in points but internally mapped to pixels
	 * using a resolution set here in this parameter.
	 * @param params Parameter values referenced during JalnetroLabel report generation.
	 *  When the JalnetroLabel report was designed the parameters were defined.
	 *  At generation time the parameter names and their values need to be passed when the generate
	 *  methods are used.
	 * @param template JalnetroLabel template to render.
	 * @param iDPI DPI resolution JalnetroLabel will use internally as it runs.
	 */
	public boolean print(Graphics g,
								int		 gDPI,
								Hashtable			params,
								String			   template,
								int             iDPI);

	/**
	 * Generates HTML/DHTML/XML/Text interactive tabular HTML depending on the browser type being
	 * requested.
	 * @param os OutputStream used for the report generation.
	 * @param params Parameter values referenced during JalnetroLabel report generation.
	 *  When the JalnetroLabel report was designed the parameters were defined.
	 *  At generation time the parameter names and their values need to be passed when the generate
	 *  methods are used.
	 * @param template JalnetroLabel template to generate.
	 * @param language Language translation set to merge with the JalnetroLabel report
	 *  generation.
	 * @param browser Reporting target browser client.
	 * @param browserScreenDPI Screen resolution of the target browser.
	 * @param outputImageType Image type used for generated images.
	 * @param outputBaseFilename Base file name for generated output.
	 */
	public boolean generateTextContent
	(
		OutputStream os,
		Hashtable params,
		String template,
		String language,
		String browser,
		int    browserScreenDPI,
		int    outputImageType,
		String outputBaseFilename
	);

	/**
	 * Generates rich reports appropriate for the browser type selected.
	 * @param os OutputStream used for the report generation.
	 * @param params Parameter values referenced during JalnetroLabel report generation.
	 *  When the JalnetroLabel report was designed the parameters were defined.
	 *  At generation time the parameter names and their values need to be passed when the generate
	 *  methods are used.
	 * @param template JalnetroLabel template to generate.
	 * @param language Language translation set to merge with the JalnetroLabel report
	 *  generation.
	 * @param browser Reporting target browser client.
	 * @param browserScreenDPI Screen resolution of the target browser.
	 * @param outputImageType Image type used for generated images.
	 * @param outputBaseFilename Base file name for generated output.
	 */
	public boolean generateContent
	(
		OutputStream os,
		Hashtable params,
		String template,
		String language,
		String browser,
		int browserScreenDPI,
		int outputImageType,
		String outputBaseFilename
	);

	/**
	 * Run a report and generate image file output.
	 */
	public Dimension generateImage
	(
		OutputStream os,
		Hashtable params,
		String template,
		String language,
		int iType,
		int iDPI,
		String outputBaseFilename
	);

	/**
	 * Run a report and generate image file output.
	 */
	public byte[] generateImage
	(
		Hashtable params,
		String template,
		String language,
		int iType,
		int iDPI,
		String outputBaseFilename
	);

	/**
	 * Generates a report to Adobe Acrobat PDF.
	 * @param os OutputStream used for the report generation.
	 * @param params Parameter values referenced during JalneTroLabel report generation.
	 *  When the JalneTroLabel report was designed the parameters were defined.
	 *  At generation time the parameter names and their values need to be passed when the generate
	 *  methods are used.
	 * @param template JalneTroLabel template to generate.
	 * @param language Language translation set to merge with the JalneTroLabel report
	 *  generation.
	 * @param iType Output type.
	 * @param iDPI DPI resolution JalneTroLabel will use internally as it runs.
	 * @param outputBaseFilename Base file name for generated output.
	 */
	public boolean generateAdobePDF
	(
		OutputStream os,
		Hashtable        params,
		String           template,
		String           language,
		int              iType,
		int              iDPI,
		String 			 outputBaseFilename

	);

	/**
	 * Run a report and generate Adobe PDF file output.
	 */
	public byte[] generateAdobePDF
	(
		Hashtable        params,
		String           template,
		String           language,
		int              iType,
		int              iDPI,
		String 			 outputBaseFilename
	);
}
