/*
 * Builds a tree of JsonNode objects from a JSON string by recursive descent. Decode starts
 * ParseValue at the root node, and ParseValue dispatches on the look-ahead token to ParseObject,
 * ParseArray, ParseString or ParseNumber, which recurse for nested values. All steps share one
 * cursor, _index, into _json and a one-token look-ahead slot. LookAhead lexes and caches a token,
 * ConsumeToken clears the slot, and NextToken returns the token and clears it. The string and
 * number readers scan raw characters from _index once their opening token is taken. Decode resets
 * neither the cursor nor the root node.
 */
package com.talretix.utils.json;

public class JsonParser {
    /**
     * Created empty in the constructor; Decode fills it in place and returns it.
     */
    private JsonNode _rootNode;
    private String _json;
    /**
     * Reused by every ParseString call and cleared at its start; it only gathers text when a
     * string contains escapes.
     */
    private StringBuilder _textBuffer = new StringBuilder();
    /**
     * None means no token is cached. When a token is cached, _index already points past that
     * token's first character, or past the whole word for true, false and null.
     */
    private JsonToken _lookAheadToken = JsonToken.None;
    /**
     * Position of the next unread character in _json.
     */
    private int _index;
    /**
     * When true, object keys are lowercased before they are stored.
     */
    private boolean _ignorecase = false;

    public JsonParser(String json, boolean ignorecase) {
        _json = json;
        _ignorecase = ignorecase;
        _rootNode = new JsonNode();
    }
    public JsonNode Decode() throws Exception {
        // Null or empty input is not parsed, so the fresh root node comes back unchanged.
        if (_json != null && _json.length() > 0) {
            ParseValue(_rootNode);
        }
        return  _rootNode;
    }

    private void ParseObject(JsonNode refNode) throws Exception {
        // Drops the '{' token that ParseValue peeked. Commas are skipped wherever they appear, and
        // members are read until '}'.
        ConsumeToken();

        while (true) {
            switch (LookAhead()) {
                case Curly_Close:
                    ConsumeToken();
                    return;
                case Comma:
                    ConsumeToken();
                    continue;
                default:
                    // ParseString takes whatever token was peeked as the key's opening quote and
                    // reads up to the closing quote.
                    String name = ParseString();
                    if(_ignorecase)
                        name = name.toLowerCase();
                    // Nothing is cached after ParseString, so NextToken lexes the next character
                    // here and it must be ':'.
                    if (NextToken() != JsonToken.Colon)
                        throw new Exception("Expected colon at index " + _index);

                    // The member's node comes from refNode.GetAttribute and is filled in place by
                    // the recursive ParseValue.
                    JsonNode attributeNode = refNode.GetAttribute(name, true);
                    ParseValue(attributeNode);
                    continue;
            }
        }
    }

    private void ParseArray(JsonNode refNode)  throws Exception {
        ConsumeToken();

        while (true) {
            switch (LookAhead()) {
                case Squared_Close:
                    ConsumeToken();
                    return;
                case Comma:
                    ConsumeToken();
                    continue;
                default:
                    // Each element gets its own node from NewArrayItem before its value is parsed
                    // into it.
                    JsonNode childNode = refNode.NewArrayItem();
                    ParseValue(childNode);
                    continue;
            }
        }
    }

    private void ParseValue(JsonNode refNode)  throws Exception{
        // For None (lexing failed), Colon, Comma or a closing bracket, no case matches and the
        // throw below runs. For true, false and null, the lexer has already skipped the whole
        // word, so only the cached token is consumed.
        switch (LookAhead()) {
            case Curly_Open:
                ParseObject(refNode);
                return;
            case Squared_Open:
                ParseArray(refNode);
                return;
            case String:
                refNode.SetStringValue(ParseString());
                return;
            case Number:
                ParseNumber(refNode);
                return;
            case True:
                refNode.SetBoolValue(true);
                ConsumeToken();
                return;
            case False:
                refNode.SetBoolValue(false);
                ConsumeToken();
                return;
            case Null:
                refNode.SetNullValue();
                ConsumeToken();
                return;
        }

        throw new Exception("Unrecognized token at index" + _index);
    }

    private String ParseString() throws Exception {
        // Drops the opening-quote token; _index now sits on the first content character.
        ConsumeToken();

        _textBuffer.setLength(0);

        // Start of the current run of plain characters not yet copied, or -1 when no run is
        // pending. Example: for a\nb" the 'a' starts a run, the backslash flushes "a", 'n' appends
        // a newline, 'b' starts a new run, and the quote appends "b".
        int runIndex = -1;

        while (_index < _json.length()) {
            char c = _json.charAt(_index++);

            if (c == '"') {
                if (runIndex != -1) {
                    if (_textBuffer.length() == 0) {
                        // With no escapes seen, the content is returned as a direct substring and
                        // the buffer is never touched.
                        return _json.substring(runIndex, _index - 1);
                    }
                    _textBuffer.append(_json, runIndex, _index - 1);
                }
                return _textBuffer.toString();
            }

            if (c != '\\') {
                if (runIndex == -1) {
                    runIndex = _index - 1;
                }
                continue;
            }

            // A backslash as the last input character leaves the loop and ends in the exception
            // below.
            if (_index == _json.length()) break;

            if (runIndex != -1) {
                _textBuffer.append(_json, runIndex, _index - 1);
                runIndex = -1;
            }

            char v = _json.charAt(_index++);
            switch (v) {
                case '"':
                    _textBuffer.append('"')
                    ;
                    break;
                case '\\':
                    _textBuffer.append('\\')
                    ;
                    break;
                case '/':
                    _textBuffer.append('/')
                    ;
                    break;
                case 'b':
                    _textBuffer.append('\b')
                    ;
                    break;
                case 'f':
                    _textBuffer.append('\f')
                    ;
                    break;
                case 'n':
                    _textBuffer.append('\n')
                    ;
                    break;
                case 'r':
                    _textBuffer.append('\r')
                    ;
                    break;
                case 't':
                    _textBuffer.append('\t')
                    ;
                    break;
                case 'u':
                    // With fewer than four characters left, nothing is appended, and the rest is
                    // read as ordinary text.
                    int remainingLength = _json.length() - _index;
                    if (remainingLength < 4) break;

                    // parse the 16 bit hex into an integer codepoint
                    int codePoint = ParseUnicode(_json.charAt(_index), _json.charAt(_index + 1), _json.charAt(_index + 2), _json.charAt(_index + 3))
                    ;
                    // Appends one UTF-16 unit. A surrogate pair written as two escapes is appended
                    // in two steps.
                    _textBuffer.append((char)codePoint)
                    ;
                    _index += 4;
                    break;
                default:
                    // Unknown escapes are kept with their backslash; for example \x stays as the
                    // two characters \x.
                    _textBuffer.append("\\").append(v)
                    ;
                    break;
            }
        }

        throw new Exception("Unexpectedly reached end of String");
    }

    /**
     * Returns the hex digit's value times the multiplier; a character that is not a hex digit
     * gives 0.
     */
    private int ParseSingleChar(char c1, int multipliyer) {
        int p1 = 0;
        if (c1 >= '0' && c1 <= '9')
            p1 = (c1 - '0') * multipliyer;
        else if (c1 >= 'A' && c1 <= 'F')
            p1 = ((c1 - 'A') + 10) * multipliyer;
        else if (c1 >= 'a' && c1 <= 'f')
            p1 = ((c1 - 'a') + 10) * multipliyer;

        return p1;
    }

    /**
     * Combines four hex digits, most significant first. Example: '0','0','e','9' gives 0 + 0 +
     * 14*16 + 9 = 233.
     */
    private int ParseUnicode(char c1, char c2, char c3, char c4) {
        int p1 = ParseSingleChar(c1, 0x1000);
        int p2 = ParseSingleChar(c2, 0x100);
        int p3 = ParseSingleChar(c3, 0x10);
        int p4 = ParseSingleChar(c4, 1);

        return p1 + p2 + p3 + p4;
    }

    private void ParseNumber(JsonNode refNode) {
        // Lexing the Number token advanced _index past the first character, which is why the start
        // index steps back one.
        ConsumeToken();

        // Need to start back one place because the first digit is also a token and would have been consumed
        int startIndex = _index - 1;
        boolean dec = false;
        // Extends over digits, signs, '.', 'e' and 'E', stopping at the first other character or
        // at the end of input. Example: for -99} the range covers -99, dec stays false, and
        // CreateLong gives -99. For 1.5e3 dec becomes true and the value is 1500.0.
        do
        {
            if(_index ==_json.length())
                break;
            char c = _json.charAt(_index);

            if ((c >= '0' && c <= '9') || c == '.' || c == '-' || c == '+' || c == 'e' || c == 'E')
            {
                if (c == '.' || c == 'e' || c == 'E')
                    dec = true;

                if (++_index == _json.length())
                    break;
            }
            else
                break;
        } while (true);

        if(dec)
        {
            String s = _json.substring(startIndex, _index);
            try {
                refNode.SetNumberValue(Double.parseDouble(s));
            }
            catch (Exception e)
            {
                // If the text cannot be parsed as a double, 0.0 is stored and the stack trace is
                // printed instead of throwing.
                refNode.SetNumberValue(0.0);
                e.printStackTrace();
            }
        }
        else
        {
            long num = CreateLong(_json,startIndex, _index -startIndex);
            refNode.SetLongValue(num);
        }
    }

    private JsonToken LookAhead() {
        // A cached token is returned without moving the cursor. Otherwise the next token is lexed
        // and cached, and a lexing exception is printed and turned into None, which ParseValue
        // rejects.
        if (_lookAheadToken != JsonToken.None) return _lookAheadToken;

        try {
            _lookAheadToken = NextTokenCore();
        }
        catch(Exception e)
        {
            _lookAheadToken = JsonToken.None;
            e.printStackTrace();
        }
        return _lookAheadToken;
    }

    private void ConsumeToken() {
        _lookAheadToken = JsonToken.None;
    }

    /**
     * Like LookAhead, but the slot is always left empty afterwards. A lexing failure also yields
     * None here.
     */
    private JsonToken NextToken() {
        JsonToken result = JsonToken.None;

        if (_lookAheadToken != JsonToken.None)
            result = _lookAheadToken;
        else
            try {
                result = NextTokenCore();
            } catch (Exception e) {
                e.printStackTrace();
            }

        _lookAheadToken = JsonToken.None;

        return result;
    }

    /**
     * Skips spaces, tabs, CR and LF, then classifies one character. If _index is already at the
     * end, charAt throws, and callers handle that like any other lexing failure.
     */
    private JsonToken NextTokenCore() throws Exception {
        char c;
        while (true) {
            c = _json.charAt(_index);
            if (c > ' ')
                break;
            // Other control characters stop the skip and then fail the switch below.
            if (c != ' ' && c != '\t' && c != '\n' && c != '\r')
                break;

            if (++_index == _json.length())
                break;
        }

        if (_index == _json.length())
            throw new Exception("Reached end of String unexpectedly");

        c = _json.charAt(_index);

        // The cursor moves past the classified character before the switch. This is why
        // ParseNumber steps back one and ParseString reads from _index.
        _index++;

        switch (c) {
            case '{':
                return JsonToken.Curly_Open;
            case '}':
                return JsonToken.Curly_Close;
            case '[':
                return JsonToken.Squared_Open;
            case ']':
                return JsonToken.Squared_Close;
            case ',':
                return JsonToken.Comma;
            case '"':
                return JsonToken.String;
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
            case '-':
            case '+':
            case '.':
                return JsonToken.Number;
            case ':':
                return JsonToken.Colon;
            case 'f':
                // The 'f' has been read, so four more characters must spell "alse". The true and
                // null branches below check three.
                if (_json.length() - _index >= 4 &&
                        _json.charAt(_index + 0) == 'a' &&
                        _json.charAt(_index + 1) == 'l' &&
                        _json.charAt(_index + 2) == 's' &&
                        _json.charAt(_index + 3) == 'e') {
                    _index += 4;
                    return JsonToken.False;
                }
                break;
            case 't':
                if (_json.length() - _index >= 3 &&
                        _json.charAt(_index + 0) == 'r' &&
                        _json.charAt(_index + 1) == 'u' &&
                        _json.charAt(_index + 2) == 'e') {
                    _index += 3;
                    return JsonToken.True;
                }
                break;
            case 'n':
                if (_json.length() - _index >= 3 &&
                        _json.charAt(_index + 0) == 'u' &&
                        _json.charAt(_index + 1) == 'l' &&
                        _json.charAt(_index + 2) == 'l') {
                    _index += 3;
                    return JsonToken.Null;
                }
                break;
        }

        // The pre-decrement puts _index back on the offending character, both for the message and
        // for the cursor.
        throw new Exception("Could not find token at index " + --_index);
    }

    /**
     * Sign characters only set or clear the negative flag; every other character is added as a
     * decimal digit. Example: "-99" gives 9, then 99, then -99. Values past the long range wrap as
     * Java long arithmetic does.
     */
    private static long CreateLong(String s, int index, int count){
        long num = 0;
        boolean neg = false;
        for (int x = 0; x < count; x++, index++)
        {
            char cc =s.charAt(index);
            if (cc == '-')
                neg = true;
            else if (cc == '+')
                neg = false;
            else
            {
                num *= 10;
                num += cc - '0';
            }
        }

        if (neg)
            num = -num;

        return num;
    }

    static public void main(String[] args)
    {
        // Sample with escaped backslash, CR/LF escapes, nested objects in an array and a negative
        // number, parsed and then written back out through JsonExport.ExportJson.
        String jsonText = "{\"aa\":\"t\\\\tt\",\"bb\":\"v\\r\\nvv\",\"uu\":[{\"bb\":77,\"cc\":-99},{\"bb\":77,\"cc\":-99}]}";
        System.out.println(jsonText);
        JsonParser tmpParser = new JsonParser(jsonText,false);
        JsonNode node = null;
        try {
            node = tmpParser.Decode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(node != null) {
            String jsonExp = JsonExport.ExportJson(node);
            System.out.println(jsonExp);
        }
    }
}
