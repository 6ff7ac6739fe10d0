/*
 * Checks the JSON package end to end. JsonParser turns text into a JsonNode tree whose typed
 * getters take a default, and JsonExport writes a tree back as text that parses to the same
 * values. Formatter pretty-prints raw text, JsonAttributesHelper reads and writes attributes of a
 * bound node, and JsonUtils.safeString escapes text for a string literal.
 */
package com.talretix.utils.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class JsonTest {

    static JsonNode decode(String json) throws Exception {
        // With the flag false, keys are matched as written.
        return new JsonParser(json, false).Decode();
    }

    @Test
    public void decodeReadsEveryKindOfValue() throws Exception {
        JsonNode root = decode("{\"s\":\"q\\\" b\\\\ s\\/ n\\n t\\t u\\u00e9\",\"i\":42,\"neg\":-7,\"d\":2.5,\"e\":1e3,"
                + "\"t\":true,\"f\":false,\"n\":null,\"a\":[1,\"x\",{\"k\":2}]}");
        assertEquals("q\" b\\ s/ n\n t\t u\u00e9", root.GetAttributeString("s", null));
        assertEquals(42, root.GetAttributeLong("i", 0));
        assertEquals(-7, root.GetAttributeInt("neg", 0));
        assertEquals(2.5, root.GetAttributeNumber("d", 0), 0);
        // 1e3 reads as the number 1000.0.
        assertEquals(1000.0, root.GetAttributeNumber("e", 0), 0);
        assertTrue(root.GetAttributeBool("t", false));
        assertFalse(root.GetAttributeBool("f", true));
        assertEquals(JsonNodeType.NullValue, root.findNode("n").getNodeType());
        JsonNode array = root.findNode("a");
        assertEquals(3, array.getArraySize());
        assertEquals("x", array.GetArrayItem(1).GetStringValue(null));
        assertEquals(2, array.GetArrayItem(2).GetAttributeInt("k", 0));

        // With the flag true, the key "MiXed" is found by the lower-case name "mixed".
        assertEquals(1, new JsonParser("{\"MiXed\":1}", true).Decode().GetAttributeInt("mixed", 0));
        try {
            // A missing colon and a bare word must both make Decode throw.
            decode("{\"a\" 1}");
            fail();
        } catch (Exception expected) {
        }
        try {
            decode("hello");
            fail();
        } catch (Exception expected) {
        }
    }

    @Test
    public void exportWritesTextThatDecodesBackToTheSameTree() throws Exception {
        String json = "{\"aa\":\"t\\\\tt\",\"q\":\"say \\\"hi\\\"\",\"o\":{\"b\":1},\"arr\":[1,2.5,\"s\",true,null,{\"c\":\"d\"}]}";
        // Decodes, exports and decodes again, so every check below runs on the re-parsed tree.
        JsonNode root = decode(JsonExport.ExportJson(decode(json)));
        // The stored value is t, a backslash, then tt; it survives only if the export escapes the
        // backslash again.
        assertEquals("t\\tt", root.GetAttributeString("aa", null));
        assertEquals("say \"hi\"", root.GetAttributeString("q", null));
        assertEquals(1, root.findNode("o").GetAttributeInt("b", 0));
        JsonNode array = root.findNode("arr");
        assertEquals(6, array.getArraySize());
        assertEquals(1, array.GetArrayItem(0).GetLongValue(0));
        assertEquals(2.5, array.GetArrayItem(1).GetNumberValue(0), 0);
        assertEquals("s", array.GetArrayItem(2).GetStringValue(null));
        assertTrue(array.GetArrayItem(3).GetBoolValue(false));
        assertEquals(JsonNodeType.NullValue, array.GetArrayItem(4).getNodeType());
        assertEquals("d", array.GetArrayItem(5).GetAttributeString("c", null));

        // empty containers decode as None nodes, which write neither name nor value
        assertEquals(1, decode(JsonExport.ExportJson(decode("{\"bag\":[],\"meta\":{},\"n\":1}"))).GetAttributeInt("n", 0));
    }

    @Test
    public void prettyPrintBreaksAndIndentsOutsideQuotedText() {
        // Expected: CRLF line breaks, three spaces of indent per level, " : " after each key, and
        // each array item on its own line; commas, braces and brackets inside the quoted "b"
        // value, escaped quotes included, are left alone.
        assertEquals("{\r\n   \"a\" : [\r\n      1,\r\n      2\r\n   ],\r\n   \"b\" : \"x,{\\\"y\\\":[]}\"\r\n}",
                Formatter.PrettyPrint("{\"a\":[1, 2],\"b\":\"x,{\\\"y\\\":[]}\"}"));
    }

    @Test
    public void attributesHelperSetsAndGetsAndFallsBackToDefaults() {
        JsonAttributesHelper helper = new JsonAttributesHelper();
        // Before any node is bound, getters return their default.
        assertEquals("none", helper.GetAttributeString("s", "none"));
        JsonNode node = new JsonNode();
        node.GetAttribute("init", true);
        helper.BindJsonNode(node);
        helper.SetAttributeString("s", "v");
        helper.SetAttributeFloat("f", 1.5f);
        helper.SetAttributeInt("i", 3);
        // 2 to the 40th is beyond the int range, so this checks that a long is kept whole.
        helper.SetAttributeLong("l", 1L << 40);
        helper.SetAttributeBool("b", true);
        assertEquals("v", helper.GetAttributeString("s", null));
        assertEquals(1.5f, helper.GetAttributeFloat("f", 0), 0);
        assertEquals(3, helper.GetAttributeInt("i", 0));
        assertEquals(1L << 40, helper.GetAttributeLong("l", 0));
        assertTrue(helper.GetAttributeBool("b", false));
        // A missing attribute gives the default, here -1.
        assertEquals(-1, helper.GetAttributeInt("missing", -1));
        assertTrue(helper.ContainsAttribute("s"));
        // a decimal reads as its truncated whole number
        helper.SetAttributeFloat("d", 2.5f);
        assertEquals(2, helper.GetAttributeInt("d", 0));
        assertEquals(2, helper.GetAttributeLong("d", 0));
        // A null name gives null even when the second argument is true.
        assertNull(node.GetAttribute(null, true));
    }

    @Test
    public void safeStringEscapesQuoteBackslashTabAndLineBreaks() {
        // Quote, backslash, tab, CR and LF each become a backslash escape.
        assertEquals("a\\\"b\\\\c\\td\\re\\nf", JsonUtils.safeString("a\"b\\c\td\re\nf"));
        // Null gives an empty string.
        assertEquals("", JsonUtils.safeString(null));
    }
}
