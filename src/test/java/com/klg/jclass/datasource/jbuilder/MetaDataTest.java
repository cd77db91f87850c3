/*
 * Tests MetaData, which binds JBuilder StorageDataSet objects to a TreeData model. The model holds
 * a customers master with three rows and an orders detail linked by id to cust. The tests check
 * that the model's tables show the data set rows and that moves, edits, inserts and deletes travel
 * both ways. They also check which events the model sends and how failures to open or save come
 * out. setUp builds the data afresh for each test and records every event name in the events list.
 */
package com.klg.jclass.datasource.jbuilder;

import static org.junit.jupiter.api.Assertions.*;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.MasterLinkDescriptor;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.Variant;
import com.klg.jclass.datasource.DataModelAdapter;
import com.klg.jclass.datasource.DataModelEvent;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataTableModel;
import com.klg.jclass.datasource.TreeData;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MetaDataTest {

	StorageDataSet customers, orders;
	TreeData model;
	MetaData master, detail;
	/**
	 * Names of model events in order of arrival, filled by the listener added in setUp.
	 */
	List<String> events = new ArrayList<>();

	@BeforeEach
	void setUp() throws Exception {
		customers = new StorageDataSet();
		customers.setColumns(new Column[] { new Column("id", null, Variant.INT), new Column("name", null, Variant.STRING) });
		customers.open();
		for (Object[] r : new Object[][] { { 1, "Ann" }, { 2, "Bob" }, { 3, "Cy" } }) {
			customers.insertRow(false);
			customers.setObject("id", r[0]);
			customers.setObject("name", r[1]);
		}
		orders = new StorageDataSet();
		orders.setColumns(new Column[] { new Column("no", null, Variant.INT), new Column("cust", null, Variant.INT),
				new Column("item", null, Variant.STRING) });
		// The master link fills orders.cust from the current customer's id, so each order belongs
		// to the customer row current when it is inserted.
		orders.setMasterLink(new MasterLinkDescriptor(customers, new String[] { "id" }, new String[] { "cust" }));
		orders.open();
		// Each row is {no, customer row, item}, and the middle value is a row index for goToRow,
		// not an id. Ann (row 0) gets pen and ink, Bob gets cup and Cy gets hat.
		for (Object[] r : new Object[][] { { 10, 0, "pen" }, { 11, 0, "ink" }, { 20, 1, "cup" }, { 30, 2, "hat" } }) {
			customers.goToRow((Integer) r[1]);
			orders.insertRow(false);
			orders.setObject("no", r[0]);
			orders.setObject("item", r[2]);
		}
		// Both data sets are saved and customers goes back to its first row before the model is
		// built, so every test starts on Ann.
		customers.saveChanges();
		orders.saveChanges();
		customers.first();
		model = new TreeData();
		master = new MetaData(model, customers);
		// The detail node gets the master node as its parent; the listener records only the five
		// event kinds below.
		detail = new MetaData(model, master, orders);
		model.addDataModelListener(new DataModelAdapter() {
			public void afterMoveToCurrentRow(DataModelEvent e) {
				events.add("move");
			}

			public void afterChangeOfRowData(DataModelEvent e) {
				events.add("change");
			}

			public void afterInsertRow(DataModelEvent e) {
				events.add("insert");
			}

			public void afterDeleteRow(DataModelEvent e) {
				events.add("delete");
			}

			public void afterRequeryTable(DataModelEvent e) {
				events.add("requery");
			}
		});
	}

	/**
	 * The model's current table for a node; for the detail, that is the orders of the master's
	 * current row.
	 */
	DataTableModel table(MetaData m) throws DataModelException {
		return model.getCurrentDataTable(null, m);
	}

	/**
	 * Joins a column's values from every row, in row order and comma-separated, for example
	 * Ann,Bob,Cy.
	 */
	String column(DataTableModel t, String name) throws DataModelException {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < t.getRowCount(); i++) {
			sb.append(i > 0 ? "," : "").append(t.getResultData(t.getRowIdentifier(i), name));
		}
		return sb.toString();
	}

	@Test
	void tablesGiveTheRowsOfTheDataSets() throws Exception {
		assertEquals("Ann,Bob,Cy", column(table(master), "name"));
		assertEquals("pen,ink", column(table(detail), "item"));
		// 1005 is the value expected as the Java column type of the STRING column.
		assertEquals(1005, master.getJavaColumnType("name"));
		assertEquals("Ann", model.getCurrentDataItem(null, master, "name"));
		// orders is moved first so the checks below show that createTable leaves both data sets
		// where they were.
		orders.goToRow(1);
		// Builds a detail table for master row 2 (Cy) without moving customers.
		DataTableModel other = table(master).createTable(null, table(master).getRowIdentifier(2), detail);
		assertEquals("hat", column(other, "item"));
		assertEquals(0, customers.getRow());
		assertEquals(1, orders.getRow());
	}

	@Test
	void aThirdLevelIsReadWithoutMovingTheDataSets() throws Exception {
		// A third level: lines, linked to orders through no.
		StorageDataSet lines = new StorageDataSet();
		lines.setColumns(new Column[] { new Column("order", null, Variant.INT), new Column("qty", null, Variant.INT) });
		lines.setMasterLink(new MasterLinkDescriptor(orders, new String[] { "no" }, new String[] { "order" }));
		lines.open();
		// Moving to Bob before the insert makes the new line belong to his order cup.
		customers.goToRow(1);
		lines.insertRow(false);
		lines.setObject("qty", 7);
		lines.post();
		customers.first();
		orders.goToRow(1);
		// Bob's first order's lines are read from a row of a detail table while the data sets rest
		// on Ann and order row 1.
		MetaData third = new MetaData(model, detail, lines);
		DataTableModel bobs = table(master).createTable(null, table(master).getRowIdentifier(1), detail);
		assertEquals("7", column(bobs.createTable(null, bobs.getRowIdentifier(0), third), "qty"));
		assertEquals(0, customers.getRow());
		assertEquals(1, orders.getRow());
	}

	@Test
	void navigationFollowsBothWays() throws Exception {
		// Moving the data set moves the model, so Cy and the order hat become current.
		customers.goToRow(2);
		assertEquals("Cy", model.getCurrentDataItem(null, master, "name"));
		assertEquals("hat", column(table(detail), "item"));
		DataTableModel t = table(master);
		// Moving the model to row 1 moves customers to Bob, whose only order, cup, then becomes
		// current.
		assertTrue(model.moveToRow(null, t, t.getRowIdentifier(1)));
		assertEquals(1, customers.getRow());
		assertEquals(1, orders.getRowCount());
		assertEquals("cup", model.getCurrentDataItem(null, detail, "item"));
		orders.goToRow(0);
		assertEquals(List.of("move", "move"), events);
	}

	@Test
	void changesOnTheDataSetReachTheModel() throws Exception {
		// An edit that has not been posted already shows in the model with row status 1; after
		// post the status is 4.
		orders.setObject("item", "PEN");
		DataTableModel t = table(detail);
		assertEquals("PEN", t.getResultData(t.getRowIdentifier(0), "item"));
		assertEquals(1, t.getRowStatus(t.getRowIdentifier(0)));
		orders.post();
		assertEquals(4, t.getRowStatus(t.getRowIdentifier(0)));
		// Inserting while on row 0 places nib between PEN and ink in the model's table.
		orders.insertRow(false);
		orders.setObject("item", "nib");
		orders.post();
		assertEquals("PEN,nib,ink", column(table(detail), "item"));
		orders.goToRow(0);
		// After PEN is deleted, nib is the current row.
		orders.deleteRow();
		assertEquals("nib,ink", column(table(detail), "item"));
		assertEquals("nib", model.getCurrentDataItem(null, detail, "item"));
	}

	@Test
	void changesOnTheModelReachTheDataSet() throws Exception {
		DataTableModel t = table(detail);
		// An edit made through the model and committed reaches orders.
		t.updateCell(null, t.getRowIdentifier(1), "item", "INK");
		assertTrue(t.commitRow(null, t.getRowIdentifier(1)));
		orders.goToRow(1);
		assertEquals("INK", orders.getObject("item"));
		// addRow inserts into orders at once with row status 2, and cancelRowChanges takes that
		// row out again.
		long b = t.addRow(null, new Object[] { 12, null, "nib" });
		assertEquals(3, orders.getRowCount());
		assertEquals(2, t.getRowStatus(b));
		t.cancelRowChanges(null, b);
		assertEquals(2, orders.getRowCount());
		assertEquals("pen,INK", column(t, "item"));
		// Deleting pen through the model leaves only INK in orders.
		t.deleteRow(null, t.getRowIdentifier(0));
		assertEquals(1, orders.getRowCount());
		orders.first();
		assertEquals("INK", orders.getObject("item"));
		assertEquals(List.of("change", "change", "move", "insert", "delete", "delete"), events);
	}

	/** A data set of one saved row whose saveChanges always fails. */
	static StorageDataSet refusingDataSet() {
		// The override makes every saveChanges throw, while post still succeeds, which gives the
		// failure tests a data set to work on.
		StorageDataSet refusing = new StorageDataSet() {
			public void saveChanges() {
				throw new DataSetException("refused");
			}
		};
		refusing.setColumns(new Column[] { new Column("id", null, Variant.INT) });
		refusing.open();
		refusing.insertRow(false);
		refusing.post();
		return refusing;
	}

	@Test
	void aFailedSaveLeavesModelEventsOn() throws Exception {
		// After a post on a data set whose save fails, the model must still have its events
		// enabled.
		StorageDataSet refusing = refusingDataSet();
		TreeData m = new TreeData();
		new MetaData(m, refusing);
		refusing.setObject("id", 2);
		refusing.post();
		assertTrue(m.getEventsEnabled());
	}

	@Test
	void aFailedSubTreeCommitReachesTheCaller() throws Exception {
		TreeData m = new TreeData();
		// The cell update goes through the model, so commitSubTree must pass the save failure back
		// to the caller as a DataModelException.
		DataTableModel t = m.getCurrentDataTable(null, new MetaData(m, refusingDataSet()));
		t.updateCell(null, t.getRowIdentifier(0), "id", 2);
		assertThrows(DataModelException.class, () -> t.commitSubTree(null, t.getRowIdentifier(0)));
	}

	@Test
	void detailOfASingleDataSetBindingFollowsItsMaster() throws Exception {
		// Two getBinding calls for the same data set give the same model; after detach, a new
		// model is made.
		TreeData single = (TreeData) JBuilderDataBinding.getBinding(orders).getDataModel();
		assertSame(single, JBuilderDataBinding.getBinding(orders).getDataModel());
		// The binding's root table follows the master, so after the move to Bob it lists cup.
		customers.goToRow(1);
		DataTableModel t = (DataTableModel) single.getDataTableTree().getRoot();
		assertEquals("cup", column(t, "item"));
		JBuilderDataBinding.detach(orders);
		assertNotSame(single, JBuilderDataBinding.getBinding(orders).getDataModel());
	}

	@Test
	void refreshRaisesNoModelEvents() throws Exception {
		// refreshDataSet on either node sends none of the recorded events and leaves events
		// enabled. The master table still has all three rows.
		customers.goToRow(2);
		events.clear();
		master.refreshDataSet();
		detail.refreshDataSet();
		assertEquals(List.of(), events);
		assertTrue(model.getEventsEnabled());
		assertEquals("Ann,Bob,Cy", column(table(master), "name"));
	}

	@Test
	void aDataSetThatFailsToOpenGives107() {
		// With no columns set the data set does not open, and both the master and the detail
		// constructor throw code 107.
		StorageDataSet none = new StorageDataSet();
		DataModelException e = assertThrows(DataModelException.class, () -> new MetaData(new TreeData(), none));
		assertEquals(107, e.getCode());
		assertEquals(107, assertThrows(DataModelException.class, () -> new MetaData(model, master, none)).getCode());
	}

	@Test
	void aClosedDataSetIsReopenedByItsNode() throws Exception {
		// After close, the node's table read is expected to find customers open again with all
		// rows.
		customers.close();
		assertTrue(customers.isOpen());
		assertEquals("Ann,Bob,Cy", column(table(master), "name"));
	}

	@Test
	void aVetoedMoveIsRefused() throws Exception {
		// This listener cancels every proposed move.
		model.addDataModelListener(new DataModelAdapter() {
			public void beforeMoveToCurrentRow(DataModelEvent e) {
				e.cancelProposedAction();
			}
		});
		DataTableModel t = table(master);
		// The veto leaves customers on row 0.
		assertFalse(model.moveToRow(null, t, t.getRowIdentifier(2)));
		assertEquals(0, customers.getRow());
		// A direct goToRow on the data set is also refused, and no event is recorded.
		customers.goToRow(1);
		assertEquals(0, customers.getRow());
		assertEquals("Ann", model.getCurrentDataItem(null, master, "name"));
		assertEquals(List.of(), events);
	}
}
