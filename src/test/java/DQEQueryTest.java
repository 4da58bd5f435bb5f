/*
 * Runs the DQEQueryPanel and DQEQueryDisplay iViews through PortalHost and checks the HTML they
 * write, against an in-memory H2 database where the schemas CRM and ERP stand for two systems. The
 * panel tests cover an empty form, a cross-schema join, an unknown system alias and a syntax
 * error. The display tests cover links per cell, a missing MainObject, a dropped result set and an
 * unknown table.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import org.junit.BeforeClass;
import org.junit.Test;

public class DQEQueryTest {

	/**
	 * Runs once before all tests. dqe.url must be set before any iView opens a connection.
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database and its rows alive after the close below.
	 */
	@BeforeClass
	public static void createSystems() throws Exception {
		System.setProperty("dqe.url", "jdbc:h2:mem:dqe;DB_CLOSE_DELAY=-1");
		Connection con = DriverManager.getConnection(System.getProperty("dqe.url"));
		// Customer 2 has a NULL name, so it shows up both in the join filter and in the link of a
		// null cell.
		con.createStatement().execute("CREATE SCHEMA CRM; CREATE SCHEMA ERP;"
				+ "CREATE TABLE CRM.CUSTOMER(ID INT, NAME VARCHAR(20)); INSERT INTO CRM.CUSTOMER VALUES (1, 'Ann & Co'), (2, NULL);"
				+ "CREATE TABLE ERP.ORDERS(CUSTOMER_ID INT, AMOUNT INT); INSERT INTO ERP.ORDERS VALUES (1, 50), (1, 9), (2, 7), (1, 2)");
		con.close();
	}

	@Test
	public void panelWithoutQueryShowsEmptyForm() throws Exception {
		String page = PortalHost.run("DQEQueryPanel");
		assertTrue(page.contains("name='dqe_query' value=''"));
		assertFalse(page.contains("Results"));
	}

	@Test
	public void panelJoinsTablesOfTwoSystems() throws Exception {
		// Worked case: only the orders 50, 9 and 7 pass AMOUNT > 5. Order 7 belongs to customer 2,
		// whose NULL name makes NAME <> 'x' unknown, so it is dropped. That leaves 50 and then 9
		// in descending order, with the third column FALSE and then TRUE.
		String page = PortalHost.run("DQEQueryPanel", "dqe_query= SELECT c.NAME, o.AMOUNT, o.AMOUNT < 10 FROM CRM.CUSTOMER c JOIN ERP.ORDERS o"
				+ " ON o.CUSTOMER_ID = c.ID WHERE o.AMOUNT > 5 AND c.NAME <> 'x' ORDER BY o.AMOUNT DESC", "systems=CRM, ERP");
		// The leading space of the query is gone in the echoed value, and <, >, = and ' are all
		// written as entities.
		assertTrue(page.contains("value='SELECT c.NAME, o.AMOUNT, o.AMOUNT &lt; 10 FROM CRM.CUSTOMER c JOIN ERP.ORDERS o ON o.CUSTOMER_ID &#61; c.ID"
				+ " WHERE o.AMOUNT &gt; 5 AND c.NAME &lt;&gt; &#39;x&#39; ORDER BY o.AMOUNT DESC'"));
		assertTrue(page.contains("value='CRM, ERP'"));
		// The last column's header is the expression H2 labels it with, and the & in the name is
		// escaped in the data rows.
		assertTrue(page.endsWith("<PRE>NAME|AMOUNT|O.AMOUNT &lt; 10\r\nAnn &amp; Co,50,FALSE\r\nAnn &amp; Co,9,TRUE\r\n</PRE>"));
	}

	@Test
	public void panelShowsErrorForSystemWithoutSchema() throws Exception {
		// crm passes despite its case, because aliases are matched against upper-case schema
		// names. HR has no schema, so connecting fails.
		String page = PortalHost.run("DQEQueryPanel", "dqe_query=SELECT * FROM HR.STAFF", "systems=crm HR");
		assertTrue(page.contains("request:<br/>Unknown system alias: HR"
				+ "Stacktrace: <br/><pre>java.sql.SQLException: Unknown system alias: HR"));
	}

	@Test
	public void panelEscapesQueryInError() throws Exception {
		String page = PortalHost.run("DQEQueryPanel", "dqe_query=SELECT * FROM CRM.CUSTOMER WHERE NAME < 'B", "systems=CRM");
		// The unclosed quote makes H2 report a syntax error. Its message, with H2's [*] marker,
		// must come back escaped, so no raw < appears.
		assertTrue(page.contains("request:<br/>Syntax error in SQL statement &#34;SELECT * FROM CRM.CUSTOMER WHERE NAME &lt; [*]&#39;B"));
		assertFalse(page.contains("NAME <"));
	}

	@Test
	public void displayLinksEveryCellOfMainObject() throws Exception {
		String page = PortalHost.run("DQEQueryDisplay", "com.sap.portal.iview.MainObject=CRM.CUSTOMER, ERP.ORDERS");
		// Every cell is followed by a link built from system, table, column and cell value.
		assertTrue(page.startsWith("<PRE>ID|NAME\r\n1<a onclick=\"event.returnValue=false\" href=\"hrnp:CRM/CUSTOMER/ID/1\">"));
		assertTrue(page.contains(",Ann &amp; Co<a onclick=\"event.returnValue=false\" href=\"hrnp:CRM/CUSTOMER/NAME/Ann+%26+Co\">"));
		// A null cell shows as null, while its link ends with an empty value.
		assertTrue(page.contains(",null<a onclick=\"event.returnValue=false\" href=\"hrnp:CRM/CUSTOMER/NAME/\">"));
	}

	@Test
	public void displayWithoutMainObjectSaysSo() throws Exception {
		assertEquals("iView hasn't got the MainObject property set. Cannot display anything.",
				PortalHost.run("DQEQueryDisplay"));
	}

	@Test
	public void displayShowsDroppedResultSet() throws Exception {
		String page = PortalHost.run("DQEQueryDisplay", "com.sap.portal.iview.MainObject=CRM.CUSTOMER",
				"DragAndRelateResultSet=SELECT * FROM CRM.CUSTOMER WHERE ID = 2");
		// The dropped query is shown instead of the whole table, so only customer 2 appears.
		assertTrue(page.contains("\r\n2<a "));
		assertFalse(page.contains("\r\n1<a "));
	}

	@Test
	public void displayShowsErrorForUnknownTable() throws Exception {
		String page = PortalHost.run("DQEQueryDisplay", "com.sap.portal.iview.MainObject=CRM.NOTHING");
		assertTrue(page.startsWith("Error occured processing your request:<br/>Table \"NOTHING\" not found"));
	}
}
