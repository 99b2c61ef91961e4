/*
 * Lists a schema's sequences by reusing TableTipNode's database and schema fields with its own
 * name query and child type.
 */
package com.fenvevo.audit.node;

import com.fenvevo.audit.util.DBAConnection;

import java.util.ArrayList;

/** The sequences of a schema, each a SequenceNode. */
public class SequenceTipNode extends TableTipNode {
	public SequenceTipNode(String label, String database, String schema) {
		super(label, database, schema);
		// Replaces the 7 that TableTipNode's constructor sets, so this node reports the
		// sequence-list code 11.
		type = 11;
	}

	protected ArrayList queryNames(DBAConnection conn) {
		return conn.querySequecnceNames(database, schema);
	}

	protected Node createSubNode(String name) {
		return new SequenceNode(database, schema, name);
	}
}
