/*
 * Builds the right-click menu for the policy tree, and each item starts enabled or disabled
 * according to a flag. The caller creates the menu with the tree and the clicked path, calls the
 * flag setters it needs, and then calls init() once; init reads the flags only while building the
 * items, so a later setter call changes nothing already shown. Every item is wired to a new
 * PolicyMenuItemActionListener that gets this menu, and through getTree() and getTreePath() it can
 * reach the tree and node the menu was opened on. The OLD_POLICY setting decides which of two sets
 * of table and column items is added.
 */
package com.fenvevo.policy;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * The public label constants are read once, when the class loads. Each one is both the text of an
 * item and, by Swing's default, the action command the item reports when no other command is set.
 * All permission flags start false, so any item whose setter is never called stays disabled.
 */
class PolicyPopupMenu extends JPopupMenu {

	/**
	 * The tree node the menu was opened on, kept for the listeners. It is only stored and returned
	 * here, so it may be null if the caller passed null.
	 */
	private TreePath tp = null;
	/**
	 * The tree that owns the node above, returned to listeners through getTree().
	 */
	private JTree tree = null;
	//菜单名称定义
	//创建策略
	public static final String CREATE_POLICY = UniverLanguage
			.getString("PolicyPopupMenu.createPolicy");
	//创建策略权限
	private boolean create_policy_enable = false;
	//删除策略
	public static final String DELETE_POLICY = UniverLanguage
			.getString("PolicyPopupMenu.deletePolicy");
	//删除策略权限
	private boolean delete_policy_enable = false;
	//在模式上应用策略
	public static final String APPLY_POLICY_TO_SCHEMA = UniverLanguage
			.getString("PolicyPopupMenu.setPolicyOnSchema");
	//在模式上应用策略权限
	private boolean apply_policy_to_schema_enable = false;
	//在模式上移除策略
	public static final String DELETE_POLICY_FROM_SCHEMA = UniverLanguage
			.getString("PolicyPopupMenu.deletePolicyFromSchema");
	//在模式上移除策略权限
	private boolean delete_policy_from_schema = false;
	//在表上应用策略
	public static final String APPLY_POLICY_TO_TABLE = UniverLanguage
			.getString("PolicyPopupMenu.setPolicyOnTable");
	//在表上应用策略权限
	private boolean apply_policy_to_table_enable = false;
	//在列上应用策略
	public static final String APPLY_POLICY_TO_COLUMN = UniverLanguage
			.getString("PolicyPopupMenu.setPolicyOnColumn");
	//在列上应用策略权限
	private boolean apply_policy_to_column_enable = false;
	//在列上移除策略
	public static final String DELETE_POLICY_TO_COLUMN = UniverLanguage
	.getString("PolicyPopupMenu.deletePolicyFromColumn");
	//在列上移除策略权限
	private boolean delete_policy_from_column_enable = false;
	//在列级应用策略
	public static final String APPLY_POLICY_TO_COLUMN_LEVEL = UniverLanguage
			.getString("PolicyPopupMenu.setPolicyOnColumnLevel");
	//在列级应用策略权限
	private boolean apply_policy_to_column_level_enable = false;
	//在列级移除策略
	public static final String DELETE_POLICY_TO_COLUMN_LEVEL = UniverLanguage
			.getString("PolicyPopupMenu.deletePolicyFromColumnLevel");
	//在列级移除策略权限
	private boolean delete_policy_from_column_level_enable = false;
	//在表上移除策略
	public static final String DELETE_POLICY_FROM_TABLE = UniverLanguage
			.getString("PolicyPopupMenu.deletePolicyFromTable");
	//在表上移除策略权限
	private boolean delete_policy_from_table_enable = false;
	//向用户授权
	public static final String GRANT = UniverLanguage
			.getString("PolicyPopupMenu.authorizeUser");
	//授权权限
	private boolean grant_enable = false;
	//禁止权限
	public static final String DENY = UniverLanguage
			.getString("PolicyPopupMenu.deleteAccessPermissionFromUser");
	//禁止权限
	private boolean deny_enable = false;
	//刷新
	public static final String REFAUSH = UniverLanguage
			.getString("PolicyPopupMenu.refresh");
	//刷新权限
	private boolean refaush_enable = false;
	//在表的访问权限级上应用策略
	public static final String APPLY_POLICY_TO_TABLELEVEL = UniverLanguage
			.getString("PolicyPopupMenu.setPolicyOnTableLevel");
	//在表的访问权限级上应用策略权限
	private boolean apply_policy_to_tablelevel_enable = false;
	//在表的访问权限级上移除策略
	public static final String DELETE_POLICY_FROM_TABLELEVEL = UniverLanguage
			.getString("PolicyPopupMenu.deletePolicyFromTableLevel");
	//在表的访问权限级上移除策略权限
	private boolean delete_policy_from_tablelevel_enable = false;
	//在表上应用策略
	public static final String NEW_APPLY_POLICY_TO_TABLE = UniverLanguage
			.getString("PolicyPopupMenu.newapplyPolicyOnTable");
	//在表上应用策略权限
	private boolean new_apply_policy_to_table_enable = false;
	//删除表策略
	public static final String NEW_DELETE_POLICY_FROM_TABLE = UniverLanguage
			.getString("PolicyPopupMenu.newdeletePolicyFromTable");
	//删除表策略权限
	private boolean new_delete_policy_from_table_enable = false;
	//删除行级策略
	public static final String DELETE_POLICY_FROM_ROW = UniverLanguage
			.getString("PolicyPopupMenu.deletePolicyFromRow");
	//删除行级策略权限
	private boolean delete_policy_from_row_enable = false;
	//删除列策略
	public static final String DELETE_POLICY_FROM_CTABLE = UniverLanguage
			.getString("PolicyPopupMenu.deletePolicyFromCTable");
	//删除列策略权限
	private boolean delete_policy_from_ctable_enable = false;
	//在列上应用策略
	public static final String NEW_APPLY_POLICY_TO_COLUMN = UniverLanguage
			.getString("PolicyPopupMenu.setNewPolicyOnColumn");
	//在列上应用策略权限
	private boolean new_apply_policy_to_column_enable = false;
	//在列上移除策略
	public static final String NEW_DELETE_POLICY_TO_COLUMN = UniverLanguage
	.getString("PolicyPopupMenu.deleteNewPolicyFromColumn");
	//在列上移除策略权限
	private boolean new_delete_policy_from_column_enable = false;
	//应用推导策略
	public static final String APPLY_REASONING = UniverLanguage
			.getString("PolicyFrame.applyreasoning");
	//应用推导策略权限
	private boolean apply_reasoning_enable = false;
	//移除推导策略
	public static final String DELETE_REASONING = UniverLanguage
			.getString("PolicyFrame.deletereasoning");
	//移除推导策略权限
	private boolean delete_reasoning_enable = false;
	
	//访问权限设置接口
	public void setCreatePolicyEnable(boolean flag) {
		// Stores the flag only. No item exists until init() runs, so this must be called before
		// init() to have any effect.
		create_policy_enable = flag;
	}

	/**
	 * Every setter below follows the same pattern. It only records a flag, and init() later copies
	 * that flag into setEnabled() on the matching item.
	 */
	public void setDeletePolicyEnable(boolean flag) {
		delete_policy_enable = flag;
	}

	public void setApplyPolicyToSchemaEnable(boolean flag) {
		apply_policy_to_schema_enable = flag;
	}

	public void setDeletePolicyFromSchema(boolean flag) {
		delete_policy_from_schema = flag;
	}

	public void setApplyPolicyToTableEnable(boolean flag) {
		apply_policy_to_table_enable = flag;
	}

	public void setApplyPolicyToColumnEnable(boolean flag) {
		apply_policy_to_column_enable = flag;
	}

	public void setDeletePolicyFromColumnEnable(boolean flag) {
		delete_policy_from_column_enable = flag;
	}

	public void setApplyPolicyToColumnLevelEnable(boolean flag) {
		apply_policy_to_column_level_enable = flag;
	}

	public void setDeletePolicyFromColumnLevelEnable(boolean flag) {
		delete_policy_from_column_level_enable = flag;
	}

	public void setDeletePolicyFromTableEnable(boolean flag) {
		delete_policy_from_table_enable = flag;
	}

	public void setGrantEnable(boolean flag) {
		grant_enable = flag;
	}

	public void setDenyEnable(boolean flag) {
		deny_enable = flag;
	}

	public void setRefaushEnable(boolean flag) {
		refaush_enable = flag;
	}

	public void setApplyPolicyToTableLevelEnable(boolean flag) {
		apply_policy_to_tablelevel_enable = flag;
	}

	public void setDeletePolicyFromTableLevelEnable(boolean flag) {
		delete_policy_from_tablelevel_enable = flag;
	}
	
	//新策略的权限定义
	public void setNewApplyPolicyToTableEnable(boolean flag) {
		new_apply_policy_to_table_enable = flag;
	}
	public void setNewDeletePolicyFromTableEnable(boolean flag) {
		new_delete_policy_from_table_enable = flag;
	}
	public void setDeletePolicyFromRowEnable(boolean flag) {
		delete_policy_from_row_enable = flag;
	}
	public void setDeletePolicyFromCTableEnable(boolean flag) {
		delete_policy_from_ctable_enable = flag;
	}
	public void setNewApplyPolicyToColumnEnable(boolean flag) {
		new_apply_policy_to_column_enable = flag;
	}
	public void setNewDeletePolicyFromColumnEnable(boolean flag) {
		new_delete_policy_from_column_enable = flag;
	}
	/**
	 * Unlike most setters, this name has no Enable suffix, but it works the same way and feeds the
	 * apply-reasoning item.
	 */
	public void setApplyReasoning(boolean flag){
		apply_reasoning_enable = flag;
	}
	public void setDeleteReasoning(boolean flag){
		delete_reasoning_enable = flag;
	}
	/**
	 * Only keeps references to the tree and the path. No items are added here, so a menu shown
	 * before init() is called is empty.
	 */
	public PolicyPopupMenu(JTree tree, TreePath tp) {
		this.tree = tree;
		this.tp = tp;
	} 

	/**
	 * Adds the items in a fixed order: create and delete, then either the old or the new policy
	 * block, then column level, reasoning, grant, deny and refresh. Nothing is removed first, so a
	 * second call appends a full second copy of every item. With OLD_POLICY on, the menu ends up
	 * with 17 items (2 + 8 + 7); otherwise it has 15 (2 + 6 + 7).
	 */
	public void init() {

		JMenuItem create_policy = new JMenuItem(CREATE_POLICY);
		create_policy.setEnabled(create_policy_enable);
		// Each item gets its own listener instance, but every one of them is handed the same menu,
		// so any listener can find the tree and path through the getters.
		create_policy.addActionListener(new PolicyMenuItemActionListener(this));
		this.add(create_policy);

		JMenuItem delete_policy = new JMenuItem(DELETE_POLICY);
		delete_policy.setEnabled(delete_policy_enable);
		delete_policy.addActionListener(new PolicyMenuItemActionListener(this));
		this.add(delete_policy);
		
		// Boolean.valueOf(String) is true only for "true" in any letter case. A missing setting
		// (null) or any other text falls through to the else branch with the newer items.
		if (Boolean.valueOf(LoginConnection
				.getConfigInfo("OLD_POLICY"))) {//使用以前策略
			// Old policy block: apply and remove items for the schema, table, column and table
			// access level, in that order.
			JMenuItem apply_policy_to_schema = new JMenuItem(
					APPLY_POLICY_TO_SCHEMA);
			apply_policy_to_schema.setEnabled(apply_policy_to_schema_enable);
			apply_policy_to_schema
					.addActionListener(new PolicyMenuItemActionListener(this));
			this.add(apply_policy_to_schema);

			JMenuItem delete_policy_from_schema = new JMenuItem(
					DELETE_POLICY_FROM_SCHEMA);
			// The local JMenuItem has the same name as the boolean field, so the this. prefix is
			// what reads the permission flag rather than the item.
			delete_policy_from_schema.setEnabled(this.delete_policy_from_schema);
			delete_policy_from_schema
					.addActionListener(new PolicyMenuItemActionListener(this));
			this.add(delete_policy_from_schema);

			JMenuItem apply_policy_to_table = new JMenuItem(
					APPLY_POLICY_TO_TABLE);
			apply_policy_to_table.setEnabled(apply_policy_to_table_enable);
			apply_policy_to_table
					.addActionListener(new PolicyMenuItemActionListener(this));
			this.add(apply_policy_to_table);

			JMenuItem delete_policy_from_table = new JMenuItem(
					DELETE_POLICY_FROM_TABLE);
			delete_policy_from_table.setEnabled(delete_policy_from_table_enable);
			delete_policy_from_table
					.addActionListener(new PolicyMenuItemActionListener(this));
			this.add(delete_policy_from_table);

			JMenuItem apply_policy_to_column = new JMenuItem(
					APPLY_POLICY_TO_COLUMN);
			apply_policy_to_column.setEnabled(apply_policy_to_column_enable);
			apply_policy_to_column
					.addActionListener(new PolicyMenuItemActionListener(this));
			this.add(apply_policy_to_column);
			
			JMenuItem delete_policy_from_column = new JMenuItem(
					DELETE_POLICY_TO_COLUMN);
			delete_policy_from_column.setEnabled(delete_policy_from_column_enable);
			delete_policy_from_column
					.addActionListener(new PolicyMenuItemActionListener(this));
			this.add(delete_policy_from_column);

			JMenuItem apply_policy_to_tablelevel = new JMenuItem(
					APPLY_POLICY_TO_TABLELEVEL);
			apply_policy_to_tablelevel.setEnabled(apply_policy_to_tablelevel_enable);
			apply_policy_to_tablelevel
					.addActionListener(new PolicyMenuItemActionListener(this));
			this.add(apply_policy_to_tablelevel);

			JMenuItem delete_policy_from_tablelevel = new JMenuItem(
					DELETE_POLICY_FROM_TABLELEVEL);
			delete_policy_from_tablelevel.setEnabled(delete_policy_from_tablelevel_enable);
			delete_policy_from_tablelevel.addActionListener(new PolicyMenuItemActionListener(
					this));
			this.add(delete_policy_from_tablelevel);
		}else{
			// New policy block, used when OLD_POLICY is not "true". It offers table apply and
			// delete, a separate CTable delete, a row delete, and column apply and delete, each
			// driven by its own new_ or delete_ flag.
			JMenuItem newapply_policy_to_table = new JMenuItem(
					NEW_APPLY_POLICY_TO_TABLE);
			newapply_policy_to_table.setEnabled(
					new_apply_policy_to_table_enable);
			newapply_policy_to_table.addActionListener(
					new PolicyMenuItemActionListener(this));
			this.add(newapply_policy_to_table);
			
			JMenuItem newdelete_policy_from_table = new JMenuItem(
					NEW_DELETE_POLICY_FROM_TABLE);
			newdelete_policy_from_table.setEnabled(
					new_delete_policy_from_table_enable);
			newdelete_policy_from_table.addActionListener(
					new PolicyMenuItemActionListener(this));
			this.add(newdelete_policy_from_table);
			
			JMenuItem newdelete_policy_from_ctable = new JMenuItem(
					DELETE_POLICY_FROM_CTABLE);
			newdelete_policy_from_ctable.setEnabled(
					delete_policy_from_ctable_enable);
			newdelete_policy_from_ctable.addActionListener(
					new PolicyMenuItemActionListener(this));
			this.add(newdelete_policy_from_ctable);
			
			JMenuItem newdelete_policy_from_row = new JMenuItem(
					DELETE_POLICY_FROM_ROW);
			newdelete_policy_from_row.setEnabled(
					delete_policy_from_row_enable);
			newdelete_policy_from_row.addActionListener(
					new PolicyMenuItemActionListener(this));
			this.add(newdelete_policy_from_row);
			
			JMenuItem newApply_policy_to_column = new JMenuItem(
					NEW_APPLY_POLICY_TO_COLUMN);
			newApply_policy_to_column.setEnabled(
					new_apply_policy_to_column_enable);
			newApply_policy_to_column.addActionListener(
					new PolicyMenuItemActionListener(this));
			this.add(newApply_policy_to_column);
			
			JMenuItem newdelete_policy_from_column = new JMenuItem(
					NEW_DELETE_POLICY_TO_COLUMN);
			newdelete_policy_from_column.setEnabled(
					new_delete_policy_from_column_enable);
			newdelete_policy_from_column.addActionListener(
					new PolicyMenuItemActionListener(this));
			this.add(newdelete_policy_from_column);
		}
		// From here on, items are added whatever the OLD_POLICY setting is.
		JMenuItem apply_policy_to_column_level = new JMenuItem(
				APPLY_POLICY_TO_COLUMN_LEVEL);
		apply_policy_to_column_level.setEnabled(apply_policy_to_column_level_enable);
		apply_policy_to_column_level.addActionListener(new PolicyMenuItemActionListener(
				this));
		this.add(apply_policy_to_column_level);

		JMenuItem delete_policy_from_column_level = new JMenuItem(
				DELETE_POLICY_TO_COLUMN_LEVEL);
		delete_policy_from_column_level.setEnabled(delete_policy_from_column_level_enable);
		delete_policy_from_column_level.addActionListener(new PolicyMenuItemActionListener(
				this));
		this.add(delete_policy_from_column_level);
		
		JMenuItem apply_reasoning = new JMenuItem(
				APPLY_REASONING);
		apply_reasoning.setEnabled(apply_reasoning_enable);
		apply_reasoning.addActionListener(new PolicyMenuItemActionListener(
				this));
		this.add(apply_reasoning);
		
		JMenuItem delete_reasoning = new JMenuItem(
				DELETE_REASONING);
		delete_reasoning.setEnabled(delete_reasoning_enable);
		delete_reasoning.addActionListener(new PolicyMenuItemActionListener(
				this));
		this.add(delete_reasoning);
			
		JMenuItem grant = new JMenuItem(GRANT);
		grant.setEnabled(grant_enable);
		grant.addActionListener(new PolicyMenuItemActionListener(this));
		this.add(grant);

		JMenuItem deny = new JMenuItem(DENY);
		deny.setEnabled(deny_enable);
		deny.addActionListener(new PolicyMenuItemActionListener(this));
		this.add(deny);

		// Refresh is always added last, so it stays at the bottom of the menu in both branches.
		JMenuItem refaush = new JMenuItem(REFAUSH);
		refaush.setEnabled(refaush_enable);
		refaush.addActionListener(new PolicyMenuItemActionListener(this));
		this.add(refaush);
	}
	/**
	 * @return Returns the tp.
	 */
	public TreePath getTreePath() {
		// Returns the path passed to the constructor, for listeners acting on the clicked node.
		return tp;
	}

	/**
	 * @return Returns the tree.
	 */
	public JTree getTree() {
		// Returns the tree passed to the constructor.
		return tree;
	}

}
