import javax.swing.JApplet;

public class NacaApplet extends JApplet {
    
    public void init() {
	getContentPane().add(new Naca());
	// The applet size is set to 600 by 440.
	setSize(600, 440); // if run in an Applet
    }	
}
