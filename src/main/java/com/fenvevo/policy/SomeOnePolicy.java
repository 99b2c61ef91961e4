/*
 * Tree node for one policy that builds its whole fixed subtree on construction. It has a security
 * branch with rank, separate and label leaves, an authorization branch with a user node, and a
 * protect-object branch whose children depend on the OLD_POLICY configuration. Each child carries
 * a typed user object with a localized label, and the tree listener and popup menu switch on that
 * type. The node itself ends up with a SomeOnePolicyObject holding the name and policy id.
 */
package com.fenvevo.policy;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.policy.newaccesscontrol.ApplyPolicyObject;

import javax.swing.tree.DefaultMutableTreeNode;

public class SomeOnePolicy extends DefaultMutableTreeNode
{
  public SomeOnePolicy(String name, int policyid) {
    super(name);

    // The label string given to the constructor is replaced as user object on the next line, so
    // the SafeObject is what listeners see.
    DefaultMutableTreeNode policy = new DefaultMutableTreeNode(UniverLanguage.getString("SomeOnePolicy.security"));
    policy.setUserObject(new SafeObject(UniverLanguage.getString("SomeOnePolicy.security")));
    policy.setAllowsChildren(true);


    DefaultMutableTreeNode level = new DefaultMutableTreeNode();
    level.setUserObject(new LevelObject(UniverLanguage.getString("SomeOnePolicy.rank")));
    // Leaves are marked as not allowing children; DefaultMutableTreeNode.add on such a node throws
    // IllegalStateException.
    level.setAllowsChildren(false);
    DefaultMutableTreeNode compartment = new DefaultMutableTreeNode();
    compartment.setUserObject(new CompartmentObject(UniverLanguage.getString("SomeOnePolicy.separate")));
    compartment.setAllowsChildren(false);
    DefaultMutableTreeNode label = new DefaultMutableTreeNode();
    label.setUserObject(new LabelObject(UniverLanguage.getString("SomeOnePolicy.label")));
    label.setAllowsChildren(false);

    // Children appear in the order they are added: rank, separate, label.
    policy.add(level);
    policy.add(compartment);
    policy.add(label);

    DefaultMutableTreeNode grant = new DefaultMutableTreeNode();
    grant.setUserObject(new GrantObject(UniverLanguage.getString("SomeOnePolicy.authorization")));
    grant.setAllowsChildren(true);

    DefaultMutableTreeNode persons = new DefaultMutableTreeNode();
    persons.setUserObject(new PersonsObject(UniverLanguage.getString("SomeOnePolicy.user")));
    persons.setAllowsChildren(true);

    grant.add(persons);

    DefaultMutableTreeNode protect = new DefaultMutableTreeNode();
    protect.setUserObject(new ProtectObject(UniverLanguage.getString("SomeOnePolicy.protectObject")));
    protect.setAllowsChildren(true);
    DefaultMutableTreeNode schema = new DefaultMutableTreeNode();
    schema.setUserObject(new SchemaObject(UniverLanguage.getString("SomeOnePolicy.schema")));
    schema.setAllowsChildren(true);
    DefaultMutableTreeNode table = new DefaultMutableTreeNode();
    table.setUserObject(new TableObject(UniverLanguage.getString("SomeOnePolicy.table")));
    table.setAllowsChildren(true);
    DefaultMutableTreeNode column = new DefaultMutableTreeNode();
    column.setUserObject(new ColumnObject(UniverLanguage.getString("SomeOnePolicy.columns")));
    column.setAllowsChildren(true);
    DefaultMutableTreeNode columnlevel = new DefaultMutableTreeNode();
    columnlevel.setUserObject(new ColumnLevelObject(UniverLanguage.getString("SomeOnePolicy.columnLevel")));
    columnlevel.setAllowsChildren(true);
    DefaultMutableTreeNode tableLevel = new DefaultMutableTreeNode();
    tableLevel.setUserObject(new TableLevelObject(UniverLanguage.getString("SomeOnePolicy.tableLevel")));
    tableLevel.setAllowsChildren(true);
    DefaultMutableTreeNode newtable = new DefaultMutableTreeNode();
    newtable.setUserObject(new ApplyPolicyObject(UniverLanguage.getString("SomeOnePolicy.applyPolicy")));
    newtable.setAllowsChildren(true);

    // the old policy model shows table and schema nodes, the new one the apply-policy node
    boolean oldPolicy = Boolean.valueOf(LoginConnection.getConfigInfo("OLD_POLICY")).booleanValue();
    // Boolean.valueOf is true only for "true" ignoring case, so a missing or different value
    // selects the apply-policy branch.
    if(oldPolicy){
      protect.add(table);
      protect.add(schema);
      protect.add(column);
      protect.add(tableLevel);
    }
    else{
      protect.add(newtable);
    }

    // The column-level node is added last under either model.
    protect.add(columnlevel);

    add(policy);
    add(grant);
    add(protect);

    // super(name) set the name string as user object; it is replaced here after the children are
    // attached.
    setUserObject(new SomeOnePolicyObject(name, policyid));
    setAllowsChildren(true);
  }
}
