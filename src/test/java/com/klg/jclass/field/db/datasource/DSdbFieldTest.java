/*
 * Tests data-bound fields against a two-row in-memory data set: each test binds one or more fields
 * to a column through a binding on the data set's root meta-data, then moves the data set's cursor
 * or types into a field and checks that the field text, the value model and the stored row agree.
 * setUp rebuilds the data set before every test, so every test starts with the cursor on the first
 * row.
 */
package com.klg.jclass.field.db.datasource;

import static org.junit.jupiter.api.Assertions.*;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.Variant;
import com.klg.jclass.datasource.BindingModel;
import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.MetaDataBinding;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.jbuilder.JBuilderDataBinding;
import com.klg.jclass.field.validate.JCNumberValidator;

import java.math.BigDecimal;
import java.text.ParseException;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DSdbFieldTest {

    /**
     * Rebuilt by setUp for each test, so edits made in one test never reach another.
     */
    StorageDataSet parts;
    DataModel model;
    MetaDataModel meta;
    BindingModel binding;

    @BeforeEach
    void setUp() throws Exception {
        parts = new StorageDataSet();
        Column price = new Column("price", "Price", Variant.BIGDECIMAL);
        // The currency flag set here is what validatorFollowsColumnClassAndCurrency expects to see
        // on the field's value model and validator.
        price.setCurrency(true);
        parts.setColumns(new Column[] { new Column("name", "Name", Variant.STRING),
            new Column("qty", "Quantity", Variant.INT), price });
        // The data set is opened before rows are inserted and posted into it.
        parts.open();
        Object[][] rows = { { "Bolt", 120, new BigDecimal("0.25") }, { "Nut", 300, new BigDecimal("0.10") } };
        for (Object[] r : rows) {
            parts.insertRow(false);
            parts.setObject("name", r[0]);
            parts.setObject("qty", r[1]);
            parts.setObject("price", r[2]);
            parts.post();
        }
        // Returns the cursor to the first row, so each test starts with Bolt and 120 as the
        // current values.
        parts.first();
        model = JBuilderDataBinding.getBinding(parts).getDataModel();
        meta = (MetaDataModel) model.getMetaDataTree().getRoot();
        // Fields bind through this object by column name; the same binding serves every field in a
        // test.
        binding = new MetaDataBinding(meta, null);
    }

    @Test
    void bindShowsCurrentRowAndFollowsMoves() {
        DSdbTextField name = new DSdbTextField();
        DSdbSpinField qty = new DSdbSpinField();
        DSdbComboField combo = new DSdbComboField();
        DSdbPopupField popup = new DSdbPopupField();
        name.setDataBinding(binding, "name");
        qty.setDataBinding(binding, "qty");
        combo.setDataBinding(binding, "name");
        popup.setDataBinding(binding, "price");
        assertEquals("Bolt", name.getText());
        assertEquals(120, qty.getValueModel().getValue());
        assertEquals("name", name.getDataBinding());

        // Only the data set's cursor moves here, and every bound field is expected to follow it to
        // the Nut row.
        parts.next();
        assertEquals("Nut", name.getText());
        assertEquals(300, qty.getValue());
        assertEquals("Nut", combo.getValueModel().getValue());
        assertEquals(new BigDecimal("0.10"), popup.getValueModel().getValue());
    }

    @Test
    void typedValueIsWrittenToCurrentRow() throws Exception {
        DSdbTextField qty = new DSdbTextField();
        qty.setDataBinding(binding, "qty");
        // The edit happens on the second row, so the asserts below show that commitEdit writes 42
        // to Nut only and Bolt keeps 120.
        parts.next();
        qty.setText("42");
        qty.commitEdit();
        assertEquals(42, model.getCurrentDataItem(null, meta, "qty"));
        parts.first();
        assertEquals(120, model.getCurrentDataItem(null, meta, "qty"));
    }

    @Test
    void validatorFollowsColumnClassAndCurrency() {
        DSdbTextField qty = new DSdbTextField();
        qty.setDataBinding(binding, "qty");
        assertTrue(qty.getValidator() instanceof JCNumberValidator);
        assertFalse(((JCNumberValidator) qty.getValidator()).isCurrency());
        // The one-argument form rebinds to another column of the same binding; a string column
        // gets no number validator.
        qty.setDataBinding("name");
        assertFalse(qty.getValidator() instanceof JCNumberValidator);

        DSdbTextField price = new DSdbTextField();
        price.setDataBinding(binding, "price");
        assertTrue(price.vm.isCurrency());
        assertTrue(((JCNumberValidator) price.getValidator()).isCurrency());
        assertEquals(BigDecimal.class, price.vm.getValueClass());
    }

    @Test
    void wholeCurrencyTakesItsOwnText() throws Exception {
        JCNumberValidator v = new JCNumberValidator(Integer.class);
        v.setCurrency(true);
        // An Integer validator in currency mode must parse back its own formatted text, so 5 goes
        // out and returns as 5.
        assertEquals(5, v.parse(v.format(5)));
    }

    @Test
    void valueModelMadeBound() {
        DSdbTextField name = new DSdbTextField();
        // Building the value model with the field passed in installs it on that field and shows
        // the current row's value.
        DataSourceValueModel vm = new DataSourceValueModel(name, model, null, "name");
        assertSame(vm, name.getValueModel());
        assertEquals("Bolt", vm.getValue());
        assertEquals("Bolt", name.getText());
    }

    @Test
    void unknownColumnAndRefusedTextLeaveTheRow() throws Exception {
        DSdbTextField qty = new DSdbTextField();
        assertThrows(IllegalArgumentException.class, () -> qty.setDataBinding(binding, "nosuch"));
        qty.setDataBinding(binding, "qty");
        qty.setText("many");
        // Text that does not parse is refused at commit, and the asserts below show that neither
        // the stored row nor the value model leaves 120.
        assertThrows(ParseException.class, qty::commitEdit);
        assertEquals(120, model.getCurrentDataItem(null, meta, "qty"));
        assertEquals(120, qty.getValueModel().getValue());
    }
}
