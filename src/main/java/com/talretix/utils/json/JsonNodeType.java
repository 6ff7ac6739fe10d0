/*
 * Lists the kinds of value a JsonNode can hold, each paired with an integer code. valueOf(int)
 * maps a code back to its constant.
 */
package com.talretix.utils.json;

/**
 * Json节点类型
 * 
 */
public enum JsonNodeType {
    /**
     * This is the type of a fresh JsonNode and the fallback when valueOf meets an unknown code.
     */
    None(-1),
    /** 字符串 */
    StringValue(0),
    /** 整数 */
    IntegerValue(1),
    /** 数值 */
    NumberValue(2),
    /** 布尔值 */
    BooleanValue(3),
    /** 数组 */
    ArrayValue(4),
    /** 对象 */
    ObjectValue(5),
    /** 空值 */
    NullValue(6),
    /** 数据对象 */
    Object(7);
    private int value = 0;

    /**
     * 构造函数
     */
    private JsonNodeType(int value) {
        this.value = value;
    }

    /**
     * This overloads the compiler-made valueOf(String) and looks up by the numeric code, not by
     * the name.
     */
    public static JsonNodeType valueOf(int value) {
        switch (value) {
        case -1:
            return None;
        case 0:
            return StringValue;
        case 1:
            return IntegerValue;
        case 2:
            return NumberValue;
        case 3:
            return BooleanValue;
        case 4:
            return ArrayValue;
        case 5:
            return ObjectValue;
        case 6:
            return NullValue;
        case 7:
            return Object;
        default:
            // Any code outside -1 to 7 maps to None rather than throwing.
            return None;
        }
    }

    /**
     * 获取枚举值
     * 
     * @return 枚举值
     */
    public int value() {
        return this.value;
    }
}
