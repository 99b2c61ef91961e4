package com.fenvevo.audit.node;

import com.fenvevo.audit.util.DBAConnection;

import java.util.ArrayList;

/**
 * A node whose children are listed from the server: users, schemas, tables and so on.
 */
public abstract class TipNode extends Node {
	protected ArrayList subList = new ArrayList();

	protected TipNode(String displayName, int type) {
		super(displayName);
		this.type = type;
	}

	/** The names of the children as the server lists them; null on a database error. */
	protected abstract ArrayList queryNames(DBAConnection conn);

	/** One child node for a name. */
	protected abstract Node createSubNode(String name);

	public void refreshSubList(DBAConnection conn) {
		ArrayList names = queryNames(conn);
		if (names == null) {
			subList = null;
			return;
		}
		subList = new ArrayList();
		for (int i = 0; i < names.size(); i++)
			subList.add(createSubNode((String) names.get(i)));
	}

	public ArrayList getSubList() {
		return subList;
	}

	/** True when a node of that name is in the list. */
	public static boolean isSubNodeValid(String displayName, ArrayList subList) {
		if (subList == null)
			return false;
		for (int i = 0; i < subList.size(); i++)
			if (((Node) subList.get(i)).getDisplayName().equals(displayName))
				return true;
		return false;
	}
}
