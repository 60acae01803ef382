package examples;

import com.jalnetro.report.embedded.Engine;
import com.jalnetro.report.embedded.Request;

import java.io.OutputStream;
import java.util.List;

/**
Runs a request of a project with the embedded engine and writes its output to a file.
Arguments: projects folder, project file, request name, output file, and the Title parameter.
*/
public class EmbeddedExample
{
	/**
	 * All five arguments are read by index, so fewer than five throws before anything is written.
	 */
	public static void main(String[] args) throws Exception
	{
		// args[0] is the projects folder. The two "EXAMPLE" strings are passed exactly as they
		// stand.
		Engine engine = new Engine("EXAMPLE", "EXAMPLE", args[0]);
		Request request = engine.openRequest(args[1], args[2], true, false);
		request.setParameter("Title", args[4]);
		List messages = engine.createList();
		OutputStream out = engine.createFile(args[3], false);
		// Messages the engine adds to the list during execute() are printed only after the output
		// line.
		System.out.println("Wrote " + args[3] + " (" + request.execute(out, messages) + ")");
		for (int i = 0; i < messages.size(); i++)
			System.out.println(messages.get(i));
	}
}
