/*
 * Lists the token kinds the parser's lexer returns, each with a fixed integer code. None is the
 * marker for an empty look-ahead slot and is never produced by lexing itself. valueOf(int) and
 * value() convert between kinds and their codes.
 */
package com.talretix.utils.json;

public enum  JsonToken
{
    None(-1),

    // Curly open '{'
    Curly_Open(0),
    // Curly close '}'
    Curly_Close(1),
    // Square open '['
    Squared_Open(2),
    // Square close ']'
    Squared_Close(3),

    // :
    Colon(4),

    // ,
    Comma(5),

    // "string"
    String(6),

    /**
     * Produced for a digit, '-', '+' or '.'.
     */
    Number(7),

    // true
    True(8),

    // false
    False(9),

    // null
    Null(10);

    private int value = 0;

    JsonToken(int value) {
        this.value = value;
    }

    /**
     * Adds an int overload beside the enum's built-in valueOf(String). Any code outside -1 to 10
     * maps to None, the same as -1.
     */
    public static JsonToken valueOf(int value) {
        switch (value) {
            case -1:
                return None;
            case 0:
                return Curly_Open;
            case 1:
                return Curly_Close;
            case 2:
                return Squared_Open;
            case 3:
                return Squared_Close;
            case 4:
                return Colon;
            case 5:
                return Comma;
            case 6:
                return String;
            case 7:
                return Number;
            case 8:
                return True;
            case 9:
                return False;
            case 10:
                return Null;
            default:
                return None;
        }
    }

    public int value() {
        return this.value;
    }
}
