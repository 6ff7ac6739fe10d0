/*
 * Holds one node of a module tree: display fields (name, value, model, target), a checked flag, a
 * sub-menu flag and numeric ids that place it under a parent module. Children are attached later
 * through setChild, so a node has no child list until a caller builds the tree. containsChild and
 * isRoot read that structure back for whoever renders it. subIndex starts at 0 in every
 * constructed node.
 */
package com.talretix.webbase.common.funcmodule;

import java.io.Serializable;
import java.util.List;

public class FuncModule implements Serializable {
	private static final long serialVersionUID = 197150786937635500L;

	private int ordinal;
	private String name;
	private String value;
	private boolean check;
	private String model;

	private List<FuncModule> child;

	private boolean subMenu;

	private String target;

	private int subSystemId;
	private int moduleId;
	private int subIndex;
	private int parentModuleId;

	public FuncModule(int ordinalIn, String nameIn, String valueIn,
			boolean checkIn, String modelIn, boolean subMenuIn, String targetIn,
			int subSystemIdIn, int moduleIdIn, int parentModuleIdIn) {
		ordinal = ordinalIn;
		name = nameIn;
		value = valueIn;
		check = checkIn;
		model = modelIn;

		// Starts with no list at all, not an empty one, so callers must check containsChild or
		// test for null before iterating getChild.
		child = null;

		subMenu = subMenuIn;

		target = targetIn;

		subSystemId = subSystemIdIn;
		moduleId = moduleIdIn;
		parentModuleId = parentModuleIdIn;
		// subIndex is not a constructor argument and only changes through setSubIndex.
		subIndex = 0;
	}

	public int getSubSystemId() {
		return subSystemId;
	}

	public void setSubSystemId(int subSystemId) {
		this.subSystemId = subSystemId;
	}

	public int getModuleId() {
		return moduleId;
	}

	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}

	public int getSubIndex() {
		return subIndex;
	}

	public void setSubIndex(int subIndex) {
		this.subIndex = subIndex;
	}

	public int getParentModuleId() {
		return parentModuleId;
	}

	public void setParentModuleId(int parentModuleId) {
		this.parentModuleId = parentModuleId;
	}

	public int getOrdinal() {
		return ordinal;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public void setOrdinal(int ordinal) {
		this.ordinal = ordinal;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public String getModel() {
		return model;
	}

	public String getPerfectModel() {
		// Falls back to "#" when model is null or empty, e.g. model "" gives "#", while getModel
		// still returns the raw value.
		return ((model != null && model.length() > 0) ? model : "#");
	}

	public void setModel(String model) {
		this.model = model;
	}

	public List<FuncModule> getChild() {
		return child;
	}

	public void setChild(List<FuncModule> child) {
		this.child = child;
	}

	public boolean containsChild() {
		// True only for a non-null list holding at least one child.
		if (child != null && child.size() > 0) {
			return true;
		}
		return false;
	}

	public boolean isRoot() {
		// Any negative parent id marks a root; a parent id of 0 counts as having a parent.
		if (parentModuleId < 0) {
			return true;
		}
		return false;
	}

	public boolean isSubMenu() {
		return subMenu;
	}

	public void setSubMenu(boolean subMenu) {
		this.subMenu = subMenu;
	}
}
