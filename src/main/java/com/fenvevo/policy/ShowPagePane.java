/*
 * Read-only scroll pane that shows the policy HTML page, built once as a shared instance. The
 * constructor first points the event thread's context class loader at the system loader. It runs
 * that step inline when already on the event thread and waits for it otherwise. It then loads the
 * page URL that LoginConnection returns for the POLICY_POLICY key.
 */
package com.fenvevo.policy;

import com.fenvevo.anywhere.LoginConnection;

import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class ShowPagePane extends JScrollPane {
  /**
   * Created eagerly when the class is initialized, so the page is fetched on first use of the
   * class.
   */
  private static ShowPagePane spp = new ShowPagePane();
  private static final String filename = "policy.html";

  public static ShowPagePane instance() {
    return spp;
  }

  private ShowPagePane() {
    JEditorPane jep = new JEditorPane();
    jep.setEditable(false);
    // the event thread must use the system class loader to load the page
    try {
	Runnable r = new Runnable() {	
	public void run(){ 
	  ClassLoader scl=ClassLoader.getSystemClassLoader();
	  Thread.currentThread().setContextClassLoader(scl);
	}
      };
      if (SwingUtilities.isEventDispatchThread()) r.run();
      else SwingUtilities.invokeAndWait(r);
    }
    catch(Exception e){
      System.out.println(e.toString());
    }

    try {
      // If loading fails the error is printed and the editor stays empty.
      jep.setPage(LoginConnection.getHtmlUrl("POLICY_POLICY"));
    }
    catch (IOException e) {
      System.out.println(e.toString());
    }

    setViewportView(jep);
  }
}
