package com.jalnetro.report.JalnetroLabel;

import com.jalnetro.jarutilities2.JalnetroJarClassLoader;

import java.awt.Dimension;
import java.awt.Graphics;
import java.io.OutputStream;
import java.util.Hashtable;

/**
 * This class presents the interface to the JALNETRO Label Engine dynamic load asset classloader such that the
 * JALNETRO Label classes can be loaded "on the fly" when needed.
 */
public class JalnetroLabel
{
	/**
	 * The engine instance and its class loader are static, so every JalnetroLabel object shares
	 * one engine. The first call that loads them successfully sets them, and later calls reuse
	 * them.
	 */
	static JalnetroLabelInterface     m_labeler=null;
	static JalnetroJarClassLoader     m_loader=null;

	/**
	 * Render a JALNETRO Label template using a Graphics context.
	 *
	 * @param g Graphics context to contain a stream of JALNETRO Label template rendering
	 *				commands.
	 * @param gDPI Graphics context DPI; the resolution of the Graphics context.
	 * 	Graphics objects are logically described in points but internally mapped to pixels
	 * using a resolution set here in this parameter.
	 * @param params Parameter values referenced during JALNETRO Label report generation.
	 *  When the JALNETRO Label report was designed the parameters were defined.
	 *  At generation time the parameter names and their values need to be passed when the generate
	 *  methods are used.
	 * @param template JALNETRO Label template to render.
	 * @param iDPI DPI resolution JALNETRO Label will use internally as it runs.
	 */
	public boolean print(Graphics g,
								int		 gDPI,
								Hashtable			params,
								String			   template,
								int             iDPI)
	{
		try
		{
			// Every public method repeats this lazy load. A field is assigned only after its
			// constructor or newInstance call returns, so a failed load leaves it null and the
			// next call tries again. A loader that was built is kept even if creating the engine
			// then fails.
			if (m_loader == null)
				m_loader = new JalnetroJarClassLoader("JALNETROLabelRuntime3.jar", "JALNETROLabelEngine.jar", "");
			if (m_labeler == null)
			{
				// newInstance needs a public no-argument constructor. The cast throws
				// ClassCastException unless the loaded class implements the JalnetroLabelInterface
				// visible to this class. That exception is caught below like any other load
				// failure.
				Class c = m_loader.getClass("com.jalnetro.report.JalnetroLabel.JalnetroLabeler");
				m_labeler = (JalnetroLabelInterface) c.newInstance();
			}
		}
		catch (Throwable ex)
		{
			// Throwable is caught because loading can fail with errors such as
			// NoClassDefFoundError, not only with exceptions. The caller sees a load failure only
			// as false, with the stack trace printed.
			ex.printStackTrace();
			return false;
		}

		try
		{
			return m_labeler.print
			(
				g,
				gDPI,
				params,
				template,
				iDPI
			);
		}
		catch (Exception ex)
		{
			// Only Exception is caught around the engine call, so an Error raised inside the
			// engine reaches the caller, unlike errors raised while loading.
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * Generates HTML/DHTML/XML/Text interactive tabular HTML depending on the browser type being
	 * requested.
	 * @param os OutputStream used for the report generation.
	 * @param params Parameter values referenced during JALNETRO Label report generation.
	 *  When the JALNETRO Label report was designed the parameters were defined.
	 *  At generation time the parameter names and their values need to be passed when the generate
	 *  methods are used.
	 * @param template JALNETRO Label template to generate.
	 * @param language Language translation set to merge with the JALNETRO Label report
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
	)
	{
		try
		{
			if (m_loader == null)
				m_loader = new JalnetroJarClassLoader("JALNETROLabelRuntime3.jar", "JALNETROLabelEngine.jar", "");
			if (m_labeler == null)
			{
				Class c = m_loader.getClass("com.jalnetro.report.JalnetroLabel.JalnetroLabeler");
				m_labeler = (JalnetroLabelInterface) c.newInstance();
			}
		}
		catch (Throwable ex)
		{
			ex.printStackTrace();
			return false;
		}

		try
		{
			return m_labeler.generateTextContent
			(
				os,
				params,
				template,
				language,
				browser,
				browserScreenDPI,
				outputImageType,
				outputBaseFilename
			);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * Generates rich reports appropriate for the browser type selected.
	 * @param os OutputStream used for the report generation.
	 * @param params Parameter values referenced during JALNETRO Label report generation.
	 *  When the JALNETRO Label report was designed the parameters were defined.
	 *  At generation time the parameter names and their values need to be passed when the generate
	 *  methods are used.
	 * @param template JALNETRO Label template to generate.
	 * @param language Language translation set to merge with the JALNETRO Label report
	 *  generation.
	 * @param browser Reporting target browser client.
	 * @param browserScreenDPI Screen resolution of the target browser.
	 * @param outputImageType Image type used for generated images.
	 * @param outputBaseFilename Base file name for generated output.
	 */
	public boolean generateContent
	(
		OutputStream os,
		Hashtable			params,
		String				template,
		String				language,
		String				browser,
		int					browserScreenDPI,
		int					outputImageType,
		String				outputBaseFilename
	)
	{
		try
		{
			if (m_loader == null)
				m_loader = new JalnetroJarClassLoader("JALNETROLabelRuntime3.jar", "JALNETROLabelEngine.jar", "");
			if (m_labeler == null)
			{
				Class c = m_loader.getClass("com.jalnetro.report.JalnetroLabel.JalnetroLabeler");
				m_labeler = (JalnetroLabelInterface) c.newInstance();
			}
		}
		catch (Throwable ex)
		{
			ex.printStackTrace();
			return false;
		}

		try
		{
			return m_labeler.generateContent
			(
				os,
				params,
				template,
				language,
				browser,
				browserScreenDPI,
				outputImageType,
				outputBaseFilename
			);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns the size reported by the engine, or a 0 by 0 Dimension when loading or generation
	 * throws.
	 */
	public Dimension generateImage
	(
		OutputStream    os,
		Hashtable				params,
		String				   template,
		String				   language,
		int					iType,
		int					iDPI,
		String outputBaseFilename
	)
	{
		Dimension size = new Dimension(0, 0);

		try
		{
			if (m_loader == null)
				m_loader = new JalnetroJarClassLoader("JALNETROLabelRuntime3.jar", "JALNETROLabelEngine.jar", "");
			if (m_labeler == null)
			{
				Class c = m_loader.getClass("com.jalnetro.report.JalnetroLabel.JalnetroLabeler");
				m_labeler = (JalnetroLabelInterface) c.newInstance();
			}
		}
		catch (Throwable ex)
		{
			ex.printStackTrace();
			return size;
		}

		try
		{
			return m_labeler.generateImage(os, params, template, language, iType, iDPI, outputBaseFilename);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return size;
		}
	}

	/**
	 * Returns the image bytes from the engine, or null when loading or generation throws.
	 */
	public byte[] generateImage
	(
		Hashtable			params,
		String				template,
		String				language,
		int					iType,
		int					iDPI,
		String 				outputBaseFilename
	)
	{
		byte bArray[] = null;
		try
		{
			if (m_loader == null)
				m_loader = new JalnetroJarClassLoader("JALNETROLabelRuntime3.jar", "JALNETROLabelEngine.jar", "");
			if (m_labeler == null)
			{
				Class c = m_loader.getClass("com.jalnetro.report.JalnetroLabel.JalnetroLabeler");
				m_labeler = (JalnetroLabelInterface) c.newInstance();
			}
		}
		catch (Throwable ex)
		{
			ex.printStackTrace();
			return bArray;
		}

		try
		{
			return m_labeler.generateImage(params, template, language, iType, iDPI, outputBaseFilename);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return bArray;
		}
	}

	/**
	 * Returns the engine's result, or false when loading or generation throws.
	 */
	public boolean generateAdobePDF
	(
		OutputStream       os,
		Hashtable params,
		String			  template,
		String			  language,
		int                iType,
		int                iDPI,
		String outputBaseFilename
	)
	{
		try
		{
			if (m_loader == null)
				m_loader = new JalnetroJarClassLoader("JALNETROLabelRuntime3.jar", "JALNETROLabelEngine.jar", "");
			if (m_labeler == null)
			{
				Class c = m_loader.getClass("com.jalnetro.report.JalnetroLabel.JalnetroLabeler");
				m_labeler = (JalnetroLabelInterface) c.newInstance();
			}
		}
		catch (Throwable ex)
		{
			ex.printStackTrace();
			return false;
		}

		try
		{
			return m_labeler.generateAdobePDF(os, params, template, language, iType, iDPI, outputBaseFilename);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns the PDF bytes from the engine, or null when loading or generation throws.
	 */
	public byte[] generateAdobePDF
	(
		Hashtable params,
		String			  template,
		String			  language,
		int                iType,
		int                iDPI,
		String outputBaseFilename
	)
	{
		byte bArray[] = null;
		try
		{
			if (m_loader == null)
				m_loader = new JalnetroJarClassLoader("JALNETROLabelRuntime3.jar", "JALNETROLabelEngine.jar", "");
			if (m_labeler == null)
			{
				Class c = m_loader.getClass("com.jalnetro.report.JalnetroLabel.JalnetroLabeler");
				m_labeler = (JalnetroLabelInterface) c.newInstance();
			}
		}
		catch (Throwable ex)
		{
			ex.printStackTrace();
			return bArray;
		}

		try
		{
			return m_labeler.generateAdobePDF(params, template, language, iType, iDPI, outputBaseFilename);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return bArray;
		}
	}
}
