/*
 * Checks that JCVersion.main prints "1.0" by swapping System.out for an in-memory stream,
 * restoring it in finally so a failure inside main cannot leave later tests writing into the
 * buffer.
 */
package com.klg.jclass.page;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

public class JCVersionTest
{
    @Test
    void mainPrintsVersion()
    {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out));
        try {
            JCVersion.main(new String[0]);
        }
        finally {
            System.setOut(old);
        }
        assertEquals("1.0", out.toString().trim());
    }
}
