/*
 * Drives the Naca panel the way a user would. It finds fields, the check box, buttons, the table
 * and the FoilShape plot by searching the component tree, sets their values, clicks buttons
 * through the event thread and then reads the results. Every calculation builds a fresh Naca, so
 * no panel state carries from one call to the next. Buttons that open modal messages are clicked
 * on a helper thread instead, so the dialog can be read and closed. Windows are matched by title
 * and visibility, and each test disposes or closes the windows it opens.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

// Works the Naca panel as a user does: fields, check box and buttons found in its component tree.
public class NacaTest {
    /**
     * Searches depth first, checking each component before its children, so index 0 is the first
     * match in tree order. A matching component that is also a Container is both added and
     * searched.
     */
    static <T> List<T> find(Container c, Class<T> type){
	List<T> found = new ArrayList<T>();
	for(Component k : c.getComponents()){
	    if(type.isInstance(k)) found.add(type.cast(k));
	    if(k instanceof Container) found.addAll(find((Container)k, type));
	}
	return(found);
    }
    static AbstractButton button(Container c, String text){
	for(AbstractButton b : find(c, AbstractButton.class)) if(text.equals(b.getText())) return(b);
	throw new AssertionError("no button " + text);
    }
    static void onEdt(Runnable r) throws Exception { SwingUtilities.invokeAndWait(r); }
    static void click(Container c, String text) throws Exception { onEdt(() -> button(c, text).doClick()); }
    /**
     * This and points() depend on the code field coming before the points field in tree order.
     */
    static JTextField code(Naca n){ return(find(n, JTextField.class).get(0)); }
    static JTextField points(Naca n){ return(find(n, JTextField.class).get(1)); }
    static Naca calcola(String sta, String npt, boolean invert) throws Exception {
	Naca n = new Naca();
	code(n).setText(sta); points(n).setText(npt);
	find(n, JCheckBox.class).get(0).setSelected(invert);
	// click() waits for doClick to return on the event thread, so the table and plot can be read
	// right after this line.
	click(n, "Calcola");
	return(n);
    }
    static FoilShape shape(Naca n){ return(find(n, FoilShape.class).get(0)); }
    static double cell(Naca n, int row, int col){
	// Table cells hold strings that may be padded, so they are trimmed before parsing.
	return(Double.parseDouble(((String)find(n, JTable.class).get(0).getValueAt(row, col)).trim()));
    }
    // Presses the button on another thread and reads the modal message it shows.
    static String message(Naca n, String text) throws Exception {
	// The click runs on its own thread because a modal dialog blocks the clicking thread until it
	// closes, and invokeAndWait would never return.
	Thread t = new Thread(() -> button(n, text).doClick());
	t.start();
	// Polls up to 100 times at 50 ms, about 5 seconds, and returns null if no dialog shows.
	for(int i = 0; i < 100; i++){
	    for(Window w : Window.getWindows()){
		if(w instanceof JDialog && w.isShowing()){
		    String msg = (String)find((JDialog)w, JOptionPane.class).get(0).getMessage();
		    // Disposing the dialog releases the blocked click, which the join then waits for.
		    w.dispose();
		    t.join(5000);
		    return(msg);
		}
	    }
	    Thread.sleep(50);
	}
	t.join(5000);
	return(null);
    }
    static List<Window> shown(String title){
	List<Window> l = new ArrayList<Window>();
	for(Window w : Window.getWindows())
	    if(w.isShowing() && w instanceof Frame && title.equals(((Frame)w).getTitle())) l.add(w);
	return(l);
    }

    @Test public void mainOpensFrame() throws Exception {
	onEdt(() -> Naca.main(new String[0]));
	List<Window> f = shown("Naca Airfoil");
	assertEquals(1, f.size());
	assertEquals(1, find(f.get(0), Naca.class).size());
	f.get(0).dispose();
    }

    @Test public void calcola4Digits() throws Exception {
	Naca n = calcola("0012", "20", false);
	assertEquals(21, find(n, JTable.class).get(0).getRowCount());
	for(int i = 0; i < 21; i++){
	    // For a symmetric section, column 2 must equal column 0 and column 3 must be the negation
	    // of column 1.
	    assertEquals(cell(n, i, 0), cell(n, i, 2), 1e-6);
	    assertEquals(-cell(n, i, 1), cell(n, i, 3), 1e-6);
	}
	assertEquals("NACA 0012", shape(n).caption);
	n = calcola("2415", "20", false);
	assertEquals(0.02, (cell(n, 8, 1) + cell(n, 8, 3))/2, 0.002); // near the maximum camber
    }

    @Test public void calcola5Digits() throws Exception {
	Naca n = calcola("23012", "20", false);
	// With 20 intervals there are 21 stations per surface, and 2 × 21 gives 42 plotted points.
	assertEquals(42, shape(n).xList.length);
	assertEquals("NACA 23012", shape(n).caption);
    }

    @Test public void meanLine5DigitsStaysUnderMaximumCamber() throws Exception {
	double[] y = shape(calcola("23012", "100", false)).yList;
	for(int i = 0; i < y.length/2; i++)
	    assertTrue("station " + i, (y[i] + y[y.length-1-i])/2 <= 0.0184);
    }

    @Test public void inputChecks() throws Exception {
	Naca n = new Naca();
	for(String bad : new String[]{"2a15", "123", "26012", "23112"}){
	    code(n).setText(bad);
	    // Each rejected code must show the message and leave the panel with no table and an empty
	    // plot.
	    assertEquals(bad, "Profilo non valido", message(n, "Calcola"));
	    assertTrue(find(n, JTable.class).isEmpty());
	    assertEquals(0, shape(n).nPts);
	}
	code(n).setText("2415"); points(n).setText("venti");
	assertEquals("Errato numero di punti", message(n, "Calcola"));
	assertTrue(find(n, JTable.class).isEmpty());
	n = calcola("2415", "5", false);
	// A count of 5 is raised to 10, and below a count of 400 is lowered to 300.
	assertEquals("10", points(n).getText());
	n = calcola("0415", "400", false);
	assertEquals("300", points(n).getText());
	assertEquals("0015", code(n).getText());
	assertEquals("NACA 0015", shape(n).caption);
    }

    @Test public void invertListsLowerSurfaceFromTrailingEdge() throws Exception {
	// With invert on, the first row of column 2 is near 1 rather than 0.
	assertEquals(1, cell(calcola("2415", "20", true), 0, 2), 0.01);
	assertEquals(0, cell(calcola("2415", "20", false), 0, 2), 1e-9);
    }

    @Test public void cancellaClearsTableAndPlot() throws Exception {
	Naca n = calcola("2415", "20", true);
	click(n, "Cancella");
	assertTrue(find(n, JTable.class).isEmpty());
	assertEquals(1, find(n, FoilShape.class).size());
	assertEquals(0, shape(n).nPts);
    }

    @Test public void helpOpensOneWindowWithItsPage() throws Exception {
	Naca n = new Naca();
	click(n, "Help");
	// A second click must not open a second window.
	click(n, "Help");
	List<Window> h = shown("Help Naca");
	assertEquals(1, h.size());
	JEditorPane page = find(h.get(0), JEditorPane.class).get(0);
	// Polls up to about 5 seconds for the page text, because it may load after the window shows.
	for(int i = 0; i < 100 && !page.getText().contains("Calcola"); i++) Thread.sleep(50);
	assertTrue(page.getText().contains("Inverti le coordinate del ventre"));
	click(h.get(0), "OK");
	assertTrue(shown("Help Naca").isEmpty());
	click(n, "Help");
	assertEquals(1, shown("Help Naca").size());
	click(shown("Help Naca").get(0), "OK");
    }

    @Test public void appletHoldsNacaPanel() throws Exception {
	NacaApplet a = new NacaApplet();
	a.init();
	assertEquals(1, find(a.getContentPane(), Naca.class).size());
    }
}
