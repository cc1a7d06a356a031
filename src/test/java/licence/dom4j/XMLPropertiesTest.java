/*
 * Tests XMLProperties on a small file written before each test. Dotted names address nested
 * elements under the root, attributes and child names can be read, missing values come back empty,
 * and writes reach disk after saveProperty.
 */
package licence.dom4j;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XMLPropertiesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private String strFile;

	@Before
	public void writeXml() throws Exception {
		File file = tmp.newFile("app.xml");
		Files.write(file.toPath(), "<config><appdata id=\"7\"><CategoryID>12</CategoryID><Name>软件</Name></appdata></config>".getBytes("UTF-8"));
		strFile = file.getPath();
	}

	@Test
	public void readsPropertiesAttributesAndChildren() {
		XMLProperties xml = new XMLProperties(strFile);
		assertEquals("12", xml.getProperty("appdata.CategoryID"));
		assertEquals("7", xml.getAttribute("appdata", "id"));
		assertArrayEquals(new String[] { "CategoryID", "Name" }, xml.getChildrenProperties("appdata"));
		assertEquals("软件", xml.getNode(xml.getDoc(), "/config/appdata/Name").getText());
		assertEquals("", xml.getProperty("appdata.Missing"));
		assertEquals(0, xml.getChildrenProperties("nothing").length);
	}

	@Test
	public void missingPropertyTakesDefaultAndIsSaved() {
		// A second, fresh instance sees the default, which shows that getProperty with a default
		// writes it into the file.
		assertEquals("5", new XMLProperties(strFile).getProperty("appdata.Limit", "5"));
		assertEquals("5", new XMLProperties(strFile).getProperty("appdata.Limit"));
	}

	@Test
	public void writesPropertiesAttributesAndCdataBack() {
		XMLProperties xml = new XMLProperties(strFile);
		// Setting a dotted path that does not exist creates the server, db and host elements,
		// which the XPath lookup below then finds.
		xml.setProperty("server.db.host", "localhost");
		xml.setProperty("appdata.CategoryID", "13");
		xml.setAttribute("appdata", "ver", "2");
		xml.setAttribute("server.web", "port", "8080");
		// Because it is stored as CDATA, the markup comes back as literal text rather than as
		// child elements.
		xml.setCDATAProperty("appdata.Name", "<b>名</b>");
		xml.setNodeText(xml.getNode(xml.getDoc(), "/config/server/db/host"), "db1");
		xml.saveProperty();
		XMLProperties saved = new XMLProperties(strFile);
		assertEquals("db1", saved.getProperty("server.db.host"));
		assertEquals("13", saved.getProperty("appdata.CategoryID"));
		assertEquals("2", saved.getAttribute("appdata", "ver"));
		assertEquals("8080", saved.getAttribute("server.web", "port"));
		assertEquals("<b>名</b>", saved.getProperty("appdata.Name"));
	}
}
