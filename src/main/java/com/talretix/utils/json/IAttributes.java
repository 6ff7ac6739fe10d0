package com.talretix.utils.json;

/**
 * 属性值接口
 * 
 */
public interface IAttributes {
    /**
     * 设置字符串属性
     * 
     * @param attributeName 属性名
     * @param value         属性值
     */
    void SetAttributeString(String attributeName, String value);

    /**
     * 获取字符串属性
     * 
     * @param attributeName 属性名
     * @param defaultValue  默认值
     * 
     * @return 属性值
     */
    String GetAttributeString(String attributeName, String defaultValue);

    /**
     * 设置数值属性
     * 
     * @param attributeName 属性名
     * @param value         属性值
     */
    void SetAttributeFloat(String attributeName, float value);

    /**
     * 获取数值属性
     * 
     * @param attributeName 属性名
     * @param defaultValue  默认值
     * 
     * @return 属性值
     */
    float GetAttributeFloat(String attributeName, float defaultValue);

    /**
     * 设置整数属性
     * 
     * @param attributeName 属性名
     * @param value         属性值
     */
    void SetAttributeInt(String attributeName, int value);

    /**
     * 获取整数属性
     * 
     * @param attributeName 属性名
     * @param defaultValue  默认值
     * 
     * @return 属性值
     */
    int GetAttributeInt(String attributeName, int defaultValue);

    /**
     * 设置长整数属性
     * 
     * @param attributeName 属性名
     * @param value         属性值
     */
    void SetAttributeLong(String attributeName, long value);

    /**
     * 获取长整数属性
     * 
     * @param attributeName 属性名
     * @param defaultValue  默认值
     * 
     * @return 属性值
     */
    long GetAttributeLong(String attributeName, long defaultValue);

    /**
     * 设置布尔属性
     * 
     * @param attributeName 属性名
     * @param value         属性值
     */
    void SetAttributeBool(String attributeName, boolean value);

    /**
     * 获取布尔属性
     * 
     * @param attributeName 属性名
     * @param defaultValue  默认值
     * 
     * @return 属性值
     */
    boolean GetAttributeBool(String attributeName, boolean defaultValue);
}
