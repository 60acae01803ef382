package examples;

import com.jalnetro.report.JalnetroLabel.JalnetroLabel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Hashtable;

/**
Writes the first label of a project file (the template) as a PDF, a PNG and its text with the label engine facade.
Arguments: template, output folder.
*/
public class LabelExample
{
	/**
	 * The template is args[0] and the output folder is args[1]. All three outputs use the same
	 * empty parameter table.
	 */
	public static void main(String[] args) throws Exception
	{
		JalnetroLabel labels = new JalnetroLabel();
		Hashtable params = new Hashtable();
		File out = new File(args[1]);
		// The return value is ignored, so a folder that already exists is fine.
		out.mkdirs();
		// Each output has its own try-with-resources block. Its file is closed even if generation
		// throws, and files written before a failure stay complete.
		try (OutputStream pdf = new FileOutputStream(new File(out, "labels.pdf")))
		{
			System.out.println("labels.pdf written: " + labels.generateAdobePDF(pdf, params, args[0], null, 0, 300, null));
		}
		try (OutputStream png = new FileOutputStream(new File(out, "labels.png")))
		{
			System.out.println("labels.png size: " + labels.generateImage(png, params, args[0], null, 0, 96, null));
		}
		try (OutputStream text = new FileOutputStream(new File(out, "labels.txt")))
		{
			System.out.println("labels.txt written: " + labels.generateTextContent(text, params, args[0], null, "Text", 96, 0, null));
		}
	}
}
