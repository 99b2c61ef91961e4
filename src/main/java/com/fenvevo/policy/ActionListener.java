/*
 * Adapter that forwards every action event it receives to the held GrantPrivs object's
 * jcb_read_actionPerformed method.
 */
package com.fenvevo.policy;

import java.awt.event.ActionEvent;

class ActionListener implements java.awt.event.ActionListener {
    GrantPrivs adaptee;
    ActionListener(GrantPrivs adaptee) {
      this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
      adaptee.jcb_read_actionPerformed(e);
    }
  }
