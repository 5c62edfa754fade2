/*
 * Shows an HTML page loaded from the classpath in a read-only editor pane, inside a 450 by 530
 * window with an OK button. The static isrunning flag allows only one window at a time. It is set
 * on construction and cleared when the window is closed or OK is pressed. A constructor call while
 * it is set disposes the new frame at once.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class NacaHelp extends JFrame{
    JEditorPane jep;
    private JButton okButton;
    private JPanel helpPanel, buttonPanel;
    static boolean isrunning=false; // prevents opening more than one Help window
  
    /**
     * The constructor makes the window visible itself, so callers need not show it.
     */
    public NacaHelp(String name, String title){ 
      if(isrunning){
        dispose();
        return;
      }
      addWindowListener(new WindowAdapter() {// for proper closing of the window
        public void windowClosing(WindowEvent e) { 
          setVisible(false); isrunning=false; dispose();} });
      isrunning = true;
      setTitle(title);
      setSize(450, 530);
      
      Container contentPane = getContentPane();
      contentPane.setLayout(new BorderLayout()); 
      String fileName = "/" + name;
      URL u = getClass().getResource(fileName);
      // Any exception while loading the page is caught and a message is printed, leaving a window
      // with only the OK button.
      try{ 
	  jep = new JEditorPane(u);
	  jep.setEditable(false);
	  contentPane.add(new JScrollPane(jep));
	}
      catch(Exception e){        
        System.err.println("Failed to open ");
	}
      // if one clicks on "OK" the Help subwindow should close
      okButton = new JButton("OK");
      okButton.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent ev){
          if(ev.getSource() == okButton){
            setVisible(false); isrunning=false; dispose(); return;}            
        }});
      buttonPanel = new JPanel(new FlowLayout());
      buttonPanel.add(okButton);
      buttonPanel.setBackground(Color.white);
      contentPane.add(buttonPanel, BorderLayout.SOUTH);
       
      setVisible(true);
    }
  
  public static void main(String[] args) {
    new NacaHelp("NacaHelp.htm", "Help Naca");
  }    
}
