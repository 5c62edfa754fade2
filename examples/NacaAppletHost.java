// Stands in for the applet host (applet viewer or browser plug-in), which no registry serves for
// Java 17: it creates NacaApplet, calls init() and start(), and shows it in a frame of its size.
import javax.swing.JFrame;

public class NacaAppletHost {
    public static void main(String[] args) {
	NacaApplet applet = new NacaApplet();
	applet.init();
	applet.start();
	JFrame frame = new JFrame("NacaApplet");
	frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	// pack() sizes the frame from preferred sizes, so the applet's current size is copied there
	// first.
	applet.setPreferredSize(applet.getSize());
	frame.getContentPane().add(applet);
	frame.pack();
	frame.setVisible(true);
    }
}
