package com.talretix.utils.json;

/**
 * 属性值|Json对象帮助类
 * 
 */
public class JsonAttributesHelper implements IAttributes {

    /**
     * 属性使用的根对象
     */
    private JsonNode _refNode;

    /**
     * 设置属性使用的根对象
     * 
     * @param jsonNode 属性使用的根对象
     */
    public void BindJsonNode(JsonNode jsonNode) {
        // Every attribute call below goes to this node. While it is null, setters do nothing and
        // getters return their default.
        _refNode = jsonNode;
    }

    /**
     * 判断是否包含指定属性
     * 
     * @param attributeName 属性名
     * 
     * @return 是否存在属性
     */
    public boolean ContainsAttribute(String attributeName) {
        // An unbound helper reports every attribute as missing.
        return _refNode != null ? _refNode.ContainsAttribute(attributeName) : false;
    }

    /**
     * 设置当前属性字符串值
     * 
     * @param attributeName  属性名
     * @param value          属性值
     */
    @Override
    public void SetAttributeString(String attributeName, String value) {
        // The node writes only when its own type is Object. A bound node of any other type ignores
        // every setter, so it must be made an object first.
        if (_refNode != null) {
            _refNode.SetAttributeString(attributeName, value);
        }
    }

    /**
     * 获取当前属性字符串值
     * 
     * @param attributeName  属性名
     * @param defaultValue   默认值
     * 
     * @return 属性值
     */
    @Override
    public String GetAttributeString(String attributeName, String defaultValue) {
        return _refNode != null ? _refNode.GetAttributeString(attributeName, defaultValue) : defaultValue;
    }

    /**
     * 设置当前属性数值
     * 
     * @param attributeName  属性名
     * @param value          属性值
     */
    @Override
    public void SetAttributeFloat(String attributeName, float value) {
        if (_refNode != null) {
            _refNode.SetAttributeNumber(attributeName, value);
        }
    }

    /**
     * 获取当前属性数值
     * 
     * @param attributeName  属性名
     * @param defaultValue   默认值
     * 
     * @return 属性值
     */
    @Override
    public float GetAttributeFloat(String attributeName, float defaultValue) {
        // Stored values are doubles, so the float result can lose precision.
        return _refNode != null ? (float) _refNode.GetAttributeNumber(attributeName, defaultValue) : defaultValue;
    }

    /**
     * 设置当前属性整数
     * 
     * @param attributeName  属性名
     * @param value          属性值
     */
    @Override
    public void SetAttributeInt(String attributeName, int value) {
        if (_refNode != null) {
            _refNode.SetAttributeInt(attributeName, value);
        }
    }

    /**
     * 获取当前属性整数
     * 
     * @param attributeName  属性名
     * @param defaultValue   默认值
     * 
     * @return 属性值
     */
    @Override
    public int GetAttributeInt(String attributeName, int defaultValue) {
        return _refNode != null ? _refNode.GetAttributeInt(attributeName, defaultValue) : defaultValue;
    }

    /**
     * 设置当前属性长整数
     * 
     * @param attributeName  属性名
     * @param value          属性值
     */
    @Override
    public void SetAttributeLong(String attributeName, long value) {
        if (_refNode != null) {
            _refNode.SetAttributeLong(attributeName, value);
        }
    }

    /**
     * 获取当前属性长整数
     * 
     * @param attributeName  属性名
     * @param defaultValue   默认值
     * 
     * @return 属性值
     */
    @Override
    public long GetAttributeLong(String attributeName, long defaultValue) {
        return _refNode != null ? _refNode.GetAttributeLong(attributeName, defaultValue) : defaultValue;
    }

    /**
     * 设置当前属性布尔值
     * 
     * @param attributeName  属性名
     * @param value          属性值
     */
    @Override
    public void SetAttributeBool(String attributeName, boolean value) {
        if (_refNode != null) {
            _refNode.SetAttributeBool(attributeName, value);
        }
    }

    /**
     * 获取当前属性布尔值
     * 
     * @param attributeName  属性名
     * @param defaultValue   默认值
     * 
     * @return 属性值
     */
    @Override
    public boolean GetAttributeBool(String attributeName, boolean defaultValue) {
        return _refNode != null ? _refNode.GetAttributeBool(attributeName, defaultValue) : defaultValue;
    }
}
