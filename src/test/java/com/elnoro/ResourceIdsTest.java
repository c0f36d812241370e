/*
 * Checks that the ids in the aapt-generated R.java under target/aapt-r match the compiled
 * com.elnoro.R class, field by field. Regexes pull out each nested class body and each int or
 * int[] declaration, Long.decode parses the values, and reflection reads the same field from the
 * matching R$ class.
 */
package com.elnoro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** Every resource that aapt packs keeps the id that the compiled R.java gives it (public.xml pins them). */
public class ResourceIdsTest {

    @Test
    public void aaptIdsMatchCompiledR() throws Exception {
        String generated = new String(Files.readAllBytes(Paths.get("target/aapt-r/R.java")), "UTF-8");
        Matcher type = Pattern.compile("public static final class (\\w+) \\{(.*?)\\n    \\}", Pattern.DOTALL).matcher(generated);
        int checked = 0;
        while (type.find()) {
            Class<?> compiled = Class.forName("com.elnoro.R$" + type.group(1));
            Matcher field = Pattern.compile("public static final int(\\[\\])? (\\w+) *= *\\{?([^;}]*)\\}?;").matcher(type.group(2));
            while (field.find()) {
                String name = type.group(1) + "." + field.group(2);
                if (field.group(1) == null) {
                    // Decoding as a long and then casting keeps values at or above 0x80000000 from
                    // failing as they would in Integer.decode; a field missing from the compiled
                    // class fails with NoSuchFieldException.
                    assertEquals(name, (int) Long.decode(field.group(3).trim()).longValue(), compiled.getField(field.group(2)).getInt(null));
                } else {
                    String[] parts = field.group(3).trim().split("\\s*,\\s*");
                    int[] ids = new int[parts.length];
                    for (int i = 0; i < parts.length; i++) ids[i] = (int) Long.decode(parts[i]).longValue();
                    assertArrayEquals(name, ids, (int[]) compiled.getField(field.group(2)).get(null));
                }
                checked++;
            }
        }
        // Guards against a pass with nothing checked when the regexes match nothing.
        assertTrue(checked > 0);
    }
}
