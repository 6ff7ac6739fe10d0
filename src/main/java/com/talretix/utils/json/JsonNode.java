/*
 * Holds one JSON value as a tagged node: _nodeType decides which fields mean something, and
 * getters return the caller's default when the type does not match. Object nodes keep named
 * attributes in _childs, array nodes keep items in the same list, and ObjectValue nodes wrap a
 * single node in _objectValue. Every Set call that changes the type first runs ReleaseData, so
 * switching a node from Object to a number discards its attributes. Attribute helpers act only on
 * Object nodes; GetAttribute with forceCreate is the call that turns a node into an Object.
 */
package com.talretix.utils.json;

import java.util.ArrayList;
import java.util.List;

/**
 * Json节点
 * 
 */
public class JsonNode {
    /** 节点名称 */
    private String _name;
    /** 节点类型 */
    private JsonNodeType _nodeType = JsonNodeType.None;
    /** 文本值 */
    private String _stringValue;
    /** 数值 */
    private double _doubleValue;
    /** 长整数值 */
    private long _longValue;
    /** 对象值 */
    private JsonNode _objectValue;
    /** 子节点 */
    private List<JsonNode> _childs = null;

    /**
     * A new node has type None, so it carries no value until a setter or GetAttribute(name, true)
     * gives it a type.
     */
    public JsonNode() {
        _name = "";
        _objectValue = null;
        _objectValue = null;
        _stringValue = null;
        _doubleValue = 0;
        _longValue = 0;
    }

    /**
     * 废弃Json对象数据
     */
    public void Release() {
        // 清除节点名称
        _name = "";
        // 释放节点数据
        ReleaseData();
    }

    /**
     * 清除当前节点的数据信息
     */
    private void ReleaseData() {
        // A None node has no data to clear; a node of any other type has its children, wrapped
        // node and scalars reset, while its type is left for the caller to overwrite.
        if (_nodeType == JsonNodeType.None) {
            return;
        }
        // 清除子节点
        if (_childs != null) {
            // Children are cleared recursively, but each keeps its name; the list itself is then
            // dropped so later adds create a fresh one.
            for (int i = 0; i < _childs.size(); i++) {
                _childs.get(i).ReleaseData();
            }
            _childs.clear();
        }
        _childs = null;
        // 清除对象值
        if (_objectValue != null) {
            _objectValue.ReleaseData();
        }
        _objectValue = null;
        _stringValue = null;
        _doubleValue = 0;
        _longValue = 0;
    }

    /**
     * 获取当前节点名称
     * 
     * @return 当前节点名称
     */
    public String getName() {
        return _name;
    }

    /**
     * 设置当前节点名称
     * 
     * @param value 节点名称
     */
    public void setName(String value) {
        // A null name is stored as "Unknown", while the constructor and Release use "".
        _name = (value != null) ? value : "Unknown";
    }

    /**
     * 当前节点类型
     */
    public JsonNodeType getNodeType() {
        return _nodeType;
    }

    /**
     * 设置当前Json节点为Null
     */
    public void SetNullValue() {
        // Data is released only on a type change; calling this again on a NullValue node does
        // nothing.
        if (_nodeType != JsonNodeType.NullValue) {
            ReleaseData();
            _nodeType = JsonNodeType.NullValue;
        }
    }

    /**
     * 设置当前节点为字符串类型
     * 
     * @param value 字符串值
     */
    public void SetStringValue(String value) {
        // If the node is already a string, only the text is replaced. A null value is stored as
        // is, and GetStringValue then returns null rather than the default.
        if (_nodeType != JsonNodeType.StringValue) {
            ReleaseData();
            _nodeType = JsonNodeType.StringValue;
        }
        _stringValue = value;
    }

    /**
     * 读取当前自己的字符串值
     * 
     * @param defaultValue 默认值
     * 
     * @return 字符串的值
     */
    public String GetStringValue(String defaultValue) {
        if (_nodeType == JsonNodeType.StringValue) {
            return _stringValue;
        }
        return defaultValue;
    }

    /**
     * 设置当前值的浮点值
     * 
     * @param value 浮点值
     */
    public void SetNumberValue(double value) {
        if (_nodeType != JsonNodeType.NumberValue) {
            ReleaseData();
            _nodeType = JsonNodeType.NumberValue;
        }
        _doubleValue = value;
        // The long copy lets GetIntValue and GetLongValue read a NumberValue node. The cast
        // truncates toward zero (3.7 gives 3, -3.7 gives -3) and clamps values beyond the long
        // range.
        _longValue = (long) value;
    }

    /**
     * 读取当前自己的浮点值
     * 
     * @param defaultValue 默认值
     * 
     * @return 浮点值
     */
    public double GetNumberValue(double defaultValue) {
        // IntegerValue nodes can answer too, because SetIntValue and SetLongValue also fill
        // _doubleValue.
        if (_nodeType == JsonNodeType.NumberValue || _nodeType == JsonNodeType.IntegerValue) {
            return _doubleValue;
        }
        return defaultValue;
    }

    /**
     * 设置当前子节点为整数
     * 
     * @param value 整数值
     */
    public void SetIntValue(int value) {
        if (_nodeType != JsonNodeType.IntegerValue) {
            ReleaseData();
            _nodeType = JsonNodeType.IntegerValue;
        }
        _longValue = value;
        // Both fields are kept in step so number and integer getters agree on this node.
        _doubleValue = value;
    }

    /**
     * 读取节点内容为整数
     * 
     * @param defaultValue 默认值
     * 
     * @return 节点代表的整数值
     */
    public int GetIntValue(int defaultValue) {
        if (_nodeType == JsonNodeType.IntegerValue || _nodeType == JsonNodeType.NumberValue) {
            // A NumberValue node gives its value truncated toward zero. Long values wrap when cast
            // to int.
            return (int) _longValue;
        }
        return defaultValue;
    }

    /**
     * 设置长整数值
     * 
     * @param value 长整数值
     */
    public void SetLongValue(long value) {
        if (_nodeType != JsonNodeType.IntegerValue) {
            ReleaseData();
            _nodeType = JsonNodeType.IntegerValue;
        }
        _longValue = value;
        // Longs above 2^53 in magnitude may lose precision in the double copy.
        _doubleValue = value;
    }

    /**
     * 读取当前值的长整数值
     * 
     * @param defaultValue 默认值
     * 
     * @return 长整形
     */
    public long GetLongValue(long defaultValue) {
        if (_nodeType == JsonNodeType.IntegerValue || _nodeType == JsonNodeType.NumberValue) {
            return _longValue;
        }
        return defaultValue;
    }

    /**
     * 设置Json节点为布尔值
     * 
     * @param value 需要设置的bool值
     */
    public void SetBoolValue(boolean value) {
        if (_nodeType != JsonNodeType.BooleanValue) {
            ReleaseData();
            _nodeType = JsonNodeType.BooleanValue;
        }
        // A boolean is kept in _longValue as 1 or 0, and GetBoolValue treats only 1 as true.
        _longValue = value ? 1L : 0L;
    }

    /**
     * 获取当前值的true/false值
     * 
     * @param defaultValue 默认值
     * 
     * @return true/false值
     */
    public boolean GetBoolValue(boolean defaultValue) {
        if (_nodeType == JsonNodeType.BooleanValue) {
            return (_longValue == 1) ? true : false;
        }
        return defaultValue;
    }

    /**
     * 读取数组元素个数
     * 
     * @return 数组元素个数
     */
    public int getArraySize() {
        // A non-array node reports 0 even when _childs holds the attributes of an Object.
        if (_nodeType == JsonNodeType.ArrayValue && _childs != null) {
            return _childs.size();
        }
        return 0;
    }

    /**
     * 获取数组中指定下标的元素值
     * 
     * @param index 元素下标
     * 
     * @return 元素对象
     */
    public JsonNode GetArrayItem(int index) {
        // Unlike getArraySize, this does not check the type, so on an Object node it returns the
        // attribute at that index.
        if (index >= 0 && _childs != null && index < _childs.size()) {
            return _childs.get(index);
        }
        return null;
    }

    /**
     * 在数组尾部追加一个对象
     * 
     * @param node 被追加的对象
     */
    public void AddArrayItem(JsonNode node) {
        // A null item is ignored and leaves the node's type and data untouched.
        if (node == null) {
            return;
        }
        // Adding to a non-array node first discards its data, including any attributes of an
        // Object.
        if (_nodeType != JsonNodeType.ArrayValue) {
            ReleaseData();
            _nodeType = JsonNodeType.ArrayValue;
        }
        if (_childs == null) {
            _childs = new ArrayList<JsonNode>();
        }
        // Duplicates are not checked, so the same node can be added more than once.
        _childs.add(node);
    }

    /**
     * 在数组尾部追加一个新对象
     * 
     * @return 追加的新对象
     */
    public JsonNode NewArrayItem() {
        // The new item has type None and an empty name until the caller sets it.
        JsonNode node = new JsonNode();
        AddArrayItem(node);
        return node;
    }

    /**
     * 按指定值设置当前节点为数据对象
     * 
     * @param objNode 指定的数值
     */
    public void SetObjectValue(JsonNode objNode) {
        if (_nodeType != JsonNodeType.ObjectValue) {
            ReleaseData();
            _nodeType = JsonNodeType.ObjectValue;
        }
        // The given node is stored by reference, not copied, and may be null.
        _objectValue = objNode;
    }

    /**
     * 获取当前数据的数值对象
     * 
     * @param forceType 如果值类型不符合是否强制转换
     * 
     * @return 数值对象
     */
    public JsonNode GetObjectValue(boolean forceType) {
        if (_nodeType == JsonNodeType.ObjectValue) {
            return _objectValue;
        } else if (forceType) {
            ReleaseData();
            _nodeType = JsonNodeType.ObjectValue;
            _objectValue = new JsonNode();
            return _objectValue;
        } else {
            return null;
        }
    }

    /**
     * 根据属性名查找子节点
     * 
     * @param childNodeName 属性名称
     * 
     * @return 属性值（子节点）
     */
    private JsonNode FindChildNode(String childNodeName) {
        // A null list, a null name or an empty name yields null.
        if (_childs == null || childNodeName == null) {
            return null;
        } else if (childNodeName.length() <= 0) {
            return null;
        }
        JsonNode result = null;
        int nodeCount = _childs.size();
        // The loop stops at the first match, so with duplicate names the earlier attribute wins.
        for (int i = 0; result == null && i < nodeCount; i++) {
            if (childNodeName.equals(_childs.get(i).getName())) {
                result = _childs.get(i);
            }
        }
        return result;
    }

    /**
     * 判断指定属性是否存在
     * 
     * @param attributeName 指定属性名
     * 
     * @return true=存在 false=不存在
     */
    public boolean ContainsAttribute(String attributeName) {
        // No type check is made here, so on an array whose items carry names this can return true.
        if (FindChildNode(attributeName) != null) {
            return true;
        }
        return false;
    }

    /**
     * 按指定属性名查找子节点
     * 
     * @param attributeName 属性名
     * 
     * @return 子节点
     */
    public JsonNode findNode(String attributeName) {
        if (_nodeType == JsonNodeType.Object) {
            return FindChildNode(attributeName);
        }
        return null;
    }

    /**
     * 按指定属性名查找属性对象
     * 
     * @param attributeName 属性名
     * @param forceCreate   是否强制创建不存在的属性对象
     * 
     * @return 子节点对象
     */
    public JsonNode GetAttribute(String attributeName, boolean forceCreate) {
        // Empty names are rejected before creation, so every attribute created here has a
        // non-empty name.
        if (attributeName == null || attributeName.length() <= 0) {
            return null;
        }
        JsonNode result = null;
        if (_nodeType == JsonNodeType.Object) {
            result = FindChildNode(attributeName);
        }
        if (forceCreate && result == null) {
            // Forcing an attribute onto a non-Object node discards its data. For example, a
            // StringValue node asked for "a" becomes an Object holding one None attribute named
            // "a".
            if (_nodeType != JsonNodeType.Object) {
                ReleaseData();
                _nodeType = JsonNodeType.Object;
            }
            result = new JsonNode();
            result.setName(attributeName);
            if (_childs == null) {
                _childs = new ArrayList<JsonNode>();
            }
            _childs.add(result);
        }
        return result;
    }

    /**
     * 读取当前对象的属性个数
     * 
     * @return 属性个数
     */
    public int getAttributeCount() {
        if (_nodeType == JsonNodeType.Object) {
            return (_childs != null) ? _childs.size() : 0;
        }
        return 0;
    }

    /**
     * 按索引值获取对象属性
     * 
     * @param index 属性索引
     * 
     * @return 属性对象
     */
    public JsonNode GetAttributeAt(int index) {
        if (_nodeType == JsonNodeType.Object && index >= 0 && _childs != null && index < _childs.size()) {
            return _childs.get(index);
        }
        return null;
    }

    /**
     * 设置当前属性字符串值
     * 
     * @param attributeName 属性名
     * @param value         属性值
     */
    public void SetAttributeString(String attributeName, String value) {
        // Calls on a node that is not yet an Object are silently ignored; the node must first
        // become one, for example through GetAttribute(name, true).
        if (_nodeType == JsonNodeType.Object) {
            JsonNode attNode = GetAttribute(attributeName, true);
            if (attNode != null) {
                // An existing attribute of another type is converted to a string, and its old data
                // is released.
                attNode.SetStringValue(value);
            }
        }
    }

    /**
     * 获取当前属性字符串值
     * 
     * @param attributeName 属性名
     * @param defaultValue  默认值
     * 
     * @return 属性值
     */
    public String GetAttributeString(String attributeName, String defaultValue) {
        // A missing attribute or an attribute of another type gives the default.
        if (_nodeType == JsonNodeType.Object) {
            JsonNode attNode = FindChildNode(attributeName);
            if (attNode != null) {
                return attNode.GetStringValue(defaultValue);
            }
        }
        return defaultValue;
    }

    /**
     * 设置当前属性数值
     * 
     * @param attributeName 属性名
     * @param value         数值
     */
    public void SetAttributeNumber(String attributeName, double value) {
        if (_nodeType == JsonNodeType.Object) {
            JsonNode attNode = GetAttribute(attributeName, true);
            if (attNode != null) {
                attNode.SetNumberValue(value);
            }
        }
    }

    /**
     * 获取当前属性数值
     * 
     * @param attributeName 属性名
     * @param defaultValue  默认值
     * 
     * @return 属性值
     */
    public double GetAttributeNumber(String attributeName, double defaultValue) {
        if (_nodeType == JsonNodeType.Object) {
            JsonNode attNode = FindChildNode(attributeName);
            if (attNode != null) {
                // An IntegerValue attribute is also returned here, as its double copy.
                return attNode.GetNumberValue(defaultValue);
            }
        }
        return defaultValue;
    }

    /**
     * 设置当前属性整数
     * 
     * @param attributeName 属性名
     * @param value         整数值
     */
    public void SetAttributeInt(String attributeName, int value) {
        if (_nodeType == JsonNodeType.Object) {
            JsonNode attNode = GetAttribute(attributeName, true);
            if (attNode != null) {
                attNode.SetIntValue(value);
            }
        }
    }

    /**
     * 获取当前属性整数
     * 
     * @param attributeName 属性名
     * @param defaultValue  默认值
     * 
     * @return 属性值
     */
    public int GetAttributeInt(String attributeName, int defaultValue) {
        if (_nodeType == JsonNodeType.Object) {
            JsonNode attNode = FindChildNode(attributeName);
            if (attNode != null) {
                // A NumberValue attribute is returned truncated through its long copy, so 2.9
                // gives 2.
                return attNode.GetIntValue(defaultValue);
            }
        }
        return defaultValue;
    }

    /**
     * 设置当前属性长整数
     * 
     * @param attributeName 属性名
     * @param value         长整数值
     */
    public void SetAttributeLong(String attributeName, long value) {
        if (_nodeType == JsonNodeType.Object) {
            JsonNode attNode = GetAttribute(attributeName, true);
            if (attNode != null) {
                attNode.SetLongValue(value);
            }
        }
    }

    /**
     * 获取当前属性长整数
     * 
     * @param attributeName 属性名
     * @param defaultValue  默认值
     * 
     * @return 属性值
     */
    public long GetAttributeLong(String attributeName, long defaultValue) {
        if (_nodeType == JsonNodeType.Object) {
            JsonNode attNode = FindChildNode(attributeName);
            if (attNode != null) {
                // This reads the same long copy as GetAttributeInt but without the narrowing to
                // int.
                return attNode.GetLongValue(defaultValue);
            }
        }
        return defaultValue;
    }

    /**
     * 设置当前属性布尔值
     * 
     * @param attributeName 属性名
     * @param value         属性值
     */
    public void SetAttributeBool(String attributeName, boolean value) {
        if (_nodeType == JsonNodeType.Object) {
            JsonNode attNode = GetAttribute(attributeName, true);
            if (attNode != null) {
                attNode.SetBoolValue(value);
            }
        }
    }

    /**
     * 获取当前属性布尔值
     * 
     * @param attributeName 属性名
     * @param defaultValue  默认值
     * 
     * @return 属性值
     */
    public boolean GetAttributeBool(String attributeName, boolean defaultValue) {
        if (_nodeType == JsonNodeType.Object) {
            JsonNode attNode = FindChildNode(attributeName);
            if (attNode != null) {
                // Only a BooleanValue attribute whose stored flag is 1 gives true; any other type
                // gives the default.
                return attNode.GetBoolValue(defaultValue);
            }
        }
        return defaultValue;
    }
}
