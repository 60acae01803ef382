/*
 * Exercises loading a project design from XML and how the loaded model behaves: unit conversion,
 * edits that persist, deep copies, lookups of missing names, CSV reading and filtering through
 * queries. open is the shared entry point for the other engine tests. It loads the Test.xml
 * resource with a fixed serial number and code. Further tests list projects and fonts from a
 * folder, check that the licence check refuses, and load a class through the product's jar loader
 * under an isolated class loader. The last test rejects malformed XML.
 */
package com.jalnetro.report.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalnetro.jarutilities2.JalnetroJarClassLoader;
import com.jalnetro.report.data.JalnetroDataSourceInterface;
import com.jalnetro.report.embedded.Runtime;
import com.jalnetro.report.engine.impl.TableImpl;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProjectManagerTest
{
	@TempDir
	File dir;

	/**
	 * Each call parses the design anew, so edits made by one test never reach another.
	 */
	static Project open() throws Exception
	{
		return ProjectManager.open(new Runtime("SN-1", "CODE"), null, ProjectManagerTest.class.getResource("/engine/Test.xml"));
	}

	/**
	 * Steps the data source from first until the record number turns -1, collecting the Last field
	 * of each row in order. Callers also pass queries cast to Table.
	 */
	static Vector lastNames(Table table) throws Exception
	{
		JalnetroDataSourceInterface ds = ((TableImpl)table).open(null);
		Vector names = new Vector();
		for (ds.first(); ds.getRecordNum() != -1; ds.next())
			names.add(ds.getFieldValue("Last", null));
		return names;
	}

	@Test
	void opensTheDesignAndKeepsChanges() throws Exception
	{
		Project p = open();
		assertEquals("Test", p.getName());
		assertEquals(1, p.getTables().length);
		assertEquals(2, p.getQueries().length);
		assertEquals(3, ((Report)p.getLayout("List")).getSections().length);
		Component name = p.getReport("List").getSection("Detail").getComponent("Name");
		// 3 inches is 216 points at 72 per inch and 76.2 mm at 25.4 per inch.
		assertEquals(3.0, name.getWidth(ElementInterface.INCHES), 1e-9);
		assertEquals(216.0, name.getWidth(ElementInterface.POINTS), 1e-9);
		assertEquals(76.2, name.getWidth(ElementInterface.MM), 1e-9);
		// In landscape the height is the 8.5 inch side.
		assertEquals(8.5, p.getPaperStock("Letter").getHeight(ElementInterface.ORIENTATION_LANDSCAPE), 1e-9);

		// Edits change the model in place: a fresh lookup of the same component sees the new
		// value, and the filter cuts the table to the 2 rows in the West region.
		name.setValue("[Last]");
		p.getTable("People").setFilterBy("Region=West");
		assertEquals("[Last]", p.getReport("List").getComponent("Name").getValue());
		assertEquals(2, lastNames(p.getTable("People")).size());

		// The clone is deep: changing its component leaves the original's value alone, and its
		// sections are separate objects.
		Report copy = p.cloneReport("List");
		copy.getComponent("Name").setValue("changed");
		assertEquals("[Last]", name.getValue());
		assertNotSame(copy.getSection("Detail"), p.getReport("List").getSection("Detail"));

		// Unknown names give null rather than an exception; East names a query, so it is not found
		// among the tables.
		assertNull(p.getReport("Nope"));
		assertNull(p.getRequest("Nope"));
		assertNull(p.getLayout("Nope"));
		assertNull(p.getTable("East"));
	}

	@Test
	void readsQuotedCsvAndFiltersThroughQueries() throws Exception
	{
		Project p = open();
		Vector all = lastNames(p.getTable("People"));
		assertEquals(5, all.size());
		// The second row's surname holds a comma, so the reader must honour CSV quoting rather
		// than split on every comma.
		assertEquals("Jones, Jr.", all.get(1));
		// Queries read through the base table, so its filter narrows them too. With Last=Smith
		// both give 2 rows; once the filter is cleared, East gives 3.
		p.getTable("People").setFilterBy("Last=Smith");
		assertEquals(2, lastNames((Table)p.getQuery("East")).size());
		assertEquals(2, lastNames((Table)p.getQuery("EastSmith")).size());
		p.getTable("People").setFilterBy(null);
		assertEquals(3, lastNames((Table)p.getQuery("East")).size());
		// EastSmith reports exactly one referenced table.
		assertEquals(1, p.getQuery("EastSmith").getReferencedTables().length);
		// Filtering on a column the data lacks fails when the rows are read.
		p.getTable("People").setFilterBy("Colour=Red");
		assertThrows(JALNETROReportsException.class, () -> lastNames(p.getTable("People")));
	}

	@Test
	void listsProjectsAndRefusesTheLicence() throws Exception
	{
		// Only the .xml file counts as a project; the text file beside it is left out.
		Files.write(new File(dir, "a.xml").toPath(), "<project/>".getBytes());
		Files.write(new File(dir, "notes.txt").toPath(), "x".getBytes());
		Runtime runtime = new Runtime("SN-42", "CODE");
		// Application.dir points the listing at the temporary folder.
		runtime.putProperty("Application.dir", dir.getPath());
		Vector projects = ProjectManager.getListOfAvailableProjects(runtime);
		assertEquals(1, projects.size());
		assertEquals("a.xml", ((File)projects.get(0)).getName());
		assertFalse(ProjectManager.getListOfAvailableFonts(runtime).isEmpty());

		// The check returns false and leaves its reason under Msg, starting with $ and naming the
		// serial number.
		Hashtable response = new Hashtable();
		Hashtable query = new Hashtable();
		query.put("Application.license.serialNumber", "SN-42");
		assertFalse(ProjectManager.doLicenseCheck(runtime, query, response));
		assertTrue(response.get("Msg").toString().startsWith("$"));
		assertTrue(response.get("Msg").toString().contains("SN-42"));
	}

	/** A class that only the product's jar holds. */
	public static class InTheJar
	{
	}

	@Test
	void loadsFromTheProductJarUnderAUrlClassLoader() throws Exception
	{
		// The binary class name becomes the entry path, e.g.
		// com/jalnetro/report/engine/ProjectManagerTest$InTheJar.class.
		String entry = InTheJar.class.getName().replace('.', '/') + ".class";
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(dir, "impl.jar"))))
		{
			jar.putNextEntry(new JarEntry(entry));
			jar.write(InTheJar.class.getResourceAsStream("/" + entry).readAllBytes());
		}
		// marker.txt sits beside impl.jar in the same folder, and the loader is given both names.
		Files.write(new File(dir, "marker.txt").toPath(), "x".getBytes());
		URL classes = JalnetroJarClassLoader.class.getProtectionDomain().getCodeSource().getLocation();
		// A null parent keeps the test's class path out, so the product classes and the temporary
		// folder are the only sources.
		try (URLClassLoader product = new URLClassLoader(new URL[] {classes, dir.toURI().toURL()}, null))
		{
			// The loader is reached by reflection because its class, loaded here, is a different
			// Class from the one the test compiled against. The arguments are the marker file, the
			// jar and a name.
			Object loader = product.loadClass(JalnetroJarClassLoader.class.getName()).getConstructor(String.class, String.class, String.class).newInstance("marker.txt", "impl.jar", "Test");
			// getClass is the loader's one-argument overload, found by its String parameter, not
			// Object.getClass; only the returned class's name is compared.
			assertEquals(InTheJar.class.getName(), ((Class)loader.getClass().getMethod("getClass", String.class).invoke(loader, InTheJar.class.getName())).getName());
		}
	}

	@Test
	void rejectsAMalformedProject()
	{
		Runtime runtime = new Runtime("SN-1", "CODE");
		// Truncated XML and a document whose root is not a project both end in the product's
		// exception.
		assertThrows(JALNETROReportsException.class, () -> ProjectManager.open(runtime, null, new ByteArrayInputStream("<project><table".getBytes())));
		assertThrows(JALNETROReportsException.class, () -> ProjectManager.open(runtime, null, new ByteArrayInputStream("<report/>".getBytes())));
	}
}
