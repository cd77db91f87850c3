package com.klg.jclass.field.validate;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;

import org.junit.jupiter.api.Test;

class JCNumberValidatorTest {

    @Test
    void parsesOnlyWholeNumbersOfTheValueClass() throws Exception {
        JCNumberValidator v = new JCNumberValidator(Integer.class);
        assertEquals(Integer.valueOf(12), v.parse("12"));
        assertNull(v.parse(" "));
        assertThrows(ParseException.class, () -> v.parse("12.5"));
        assertThrows(ParseException.class, () -> v.parse("12abc"));
        assertThrows(ParseException.class, () -> v.parse("99999999999"));
    }

    @Test
    void currencyShowsTheSignAndTakesPlainNumbers() throws Exception {
        JCNumberValidator v = new JCNumberValidator(BigDecimal.class);
        v.setCurrency(true);
        String shown = v.format(new BigDecimal("1.5"));
        assertEquals(NumberFormat.getCurrencyInstance().format(1.5), shown);
        assertEquals(0, new BigDecimal("1.5").compareTo((BigDecimal) v.parse(shown)));
        assertEquals(0, new BigDecimal("2.25").compareTo((BigDecimal) v.parse("2.25")));
    }
}
