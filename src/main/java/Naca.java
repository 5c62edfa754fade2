/*
 * Builds the NACA airfoil calculator panel: a fixed-height plot area on top, a control column and
 * an output table side by side below, and a small label strip. The Compute listener validates the
 * code and the point count, then calls calcola4 or calcola5. These fill the shared xList and yList
 * arrays with the upper surface from leading to trailing edge, then the lower surface back again.
 * They hand the arrays to a new FoilShape through refreshF and to tabulate, whose JTable is shown
 * through refresh. Clear empties both areas; Help opens a NacaHelp window.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.SoftBevelBorder;

public class Naca extends JPanel{
    private JPanel graphPanel, dataPanel, controlPanel,outWrapper, outputPanel;
    JComboBox unitsChoice, outputFormat;
    private JTextField angleInput;
    String outputString;
    private JButton clearButton, computeButton, helpButton;
    private JTextField nacaFoil, npoints;
    private JTextArea inputText, outputText;
    private JCheckBox jinvert;
    private FoilShape foilShape;
    public NacaHelp nacaHelp=null;

    double[] xList, yList, cp, x, u, gamma, cl, cm;
    int nPts;
    double angle;
    int nAngleSteps;
    boolean cpdone, cldone;
    boolean isRange; 
    double[] alpha;
    
    static final Border myBorder = new SoftBevelBorder( BevelBorder.LOWERED ); 
    
    Object[][] cells; 
    String[] names;
    Color myColor = new Color(236, 233, 216); // tan color
    String[] init;
    
    public Naca(){ 
	setBorder(new CompoundBorder( new SoftBevelBorder( BevelBorder.LOWERED), new EmptyBorder(5,5,0,5)));
	setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	setBackground(myColor);
	
	// Pins the height to 230 px in all three size queries, so the vertical BoxLayout gives the
	// plot a fixed band while the width follows the superclass.
	graphPanel = new JPanel(){
		public Dimension getPreferredSize(){
		    int h = 230;
                    int w = super.getPreferredSize().width;
                    return new Dimension(w,h);
                }
		public Dimension getMinimumSize(){ 
		    int h = 230;
                    int w = super.getMinimumSize().width;
                    return new Dimension(w,h);
		}
		public Dimension getMaximumSize(){
		    int h = 230;
                    int w = super.getMaximumSize().width;
                    return new Dimension(w,h);
		}
	    };
	graphPanel.setBackground(Color.white);
	graphPanel.setBorder(new SoftBevelBorder( BevelBorder.LOWERED));
	add(graphPanel);
	graphPanel.setLayout(new BorderLayout());
	graphPanel.setBackground(Color.white);
	
	// Placeholder, so the plot area shows an empty yellow panel before the first computation;
	// refreshF replaces it.
	foilShape = new FoilShape(null, null); // Create a FoilShape, empty for now
	graphPanel.add(foilShape);
	add(Box.createRigidArea(new Dimension(1, 5)));
	dataPanel = new JPanel();
	dataPanel.setLayout(new BoxLayout(dataPanel, BoxLayout.X_AXIS));
	
	JPanel p = new JPanel();
	p.setBorder(new SoftBevelBorder( BevelBorder.LOWERED));
	p.add(controlPanel());
	dataPanel.add(p);
	
	dataPanel.add(Box.createRigidArea(new Dimension(5, 1)));
	outputPanel = new JPanel(new BorderLayout());
	outputPanel.setBorder(new SoftBevelBorder( BevelBorder.LOWERED));
	dataPanel.add(outputPanel);
	add(dataPanel);
	add(copyPanel());
    }
    
    private JPanel copyPanel(){
	// The 16 px height cap keeps this strip from taking space from the data panel in the vertical
	// BoxLayout.
	JPanel p = new JPanel(new BorderLayout()){
		public Dimension getPreferredSize(){
		    int h = 16, w = super.getPreferredSize().width;
                    return new Dimension(w, h);
                }
		public Dimension getMaximumSize(){
		    int h = 16, w = super.getMaximumSize().width;
                    return new Dimension(w, h);
		}
		public Insets getInsets(){
		    return new Insets(1,10,0,0);
		}
	    };
	JLabel copyright = new JLabel("© 2008 by Pietro Verdi");
	copyright.setFont(new Font("Dialog", Font.PLAIN, 9));
	p.add(copyright, BorderLayout.WEST);
	return p;
    }
    // Reads the .ini resource; falls back to the built-in text if it cannot be read.
    String[] read_iniFile(){ // read the .ini file and verify data
	String defaultText = "AoA (deg)\nAoA range (deg)\nAll Data\nPanel Strength\ns, U (Upper)\ns, U (Lower)\nClear\nCompute\nHelp";
	String inFile = "/Vortex.ini";
	String iniText = null; 
	URL u = getClass().getResource(inFile);
	
	if(iniText == null){
	    try{
		// A missing resource is turned into an IOException so it takes the same fallback path as a
		// failed read.
		if(u == null) throw new IOException("Resource not found: " + inFile);
		InputStream s = u.openStream();
		byte[] buff2 = new byte[s.available()];
		s.read(buff2);
		iniText = new String(buff2);
	    } catch(IOException e){
		iniText = defaultText;
	    }
	}
	String[] iniData = iniText.split("\n");
	// The built-in text has nine lines, so the fallback passes this check; a resource with any
	// other line count makes the method return null.
	if(iniData.length != 9) return(null); // must find exactly 9 entries
	return(iniData);
    }
    private JPanel controlPanel(){ // foil code, number of points, invert option and buttons
	JPanel p = new JPanel();
	p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));

	
	p.add(Box.createVerticalGlue());
	JLabel nFoil = new JLabel("<html>Profilo Naca (4 0 5 cifre)</html>");
	nacaFoil = myText("2415");
	
	JPanel p0 = new JPanel();
	p0.setLayout(new BoxLayout(p0, BoxLayout.X_AXIS));
	p0.add(Box.createHorizontalGlue());
	p0.add(nFoil);
	p0.add(Box.createHorizontalGlue());
	p0.add(nacaFoil);
	p.add(p0);
	p.add(Box.createRigidArea(new Dimension(1, 20)));
	
	JLabel npt = new JLabel("<html>Numero di punti (10 - 300)</html>");
	npoints = myText("20");
	JPanel p1 = new JPanel();
	p1.add(npoints);
	JPanel p4 = new JPanel();
	p4.setLayout(new BoxLayout(p4, BoxLayout.X_AXIS));
	p4.add(Box.createHorizontalGlue());
	p4.add(npt);
	p4.add(p1);
	p.add(p4);
	p.add(Box.createRigidArea(new Dimension(1, 20)));
	
	JPanel pinv = new JPanel();
	pinv.setLayout(new BoxLayout(pinv, BoxLayout.X_AXIS));
	pinv.add(new JLabel("Inverti le coordinate del ventre"));
	// Selected by default, so tabulate lists the lower surface in reverse order unless the user
	// clears it.
	jinvert = new JCheckBox("", true);       
	pinv.add(jinvert);
	p.add(pinv);
	p.add(Box.createRigidArea(new Dimension(1, 20)));
	
	JPanel p7 = new JPanel();
	p7.setLayout(new BoxLayout(p7, BoxLayout.X_AXIS));
	helpButton = makeButton("Help");
	p7.add(helpButton);
	p7.add(Box.createRigidArea(new Dimension(20, 1)));
	clearButton = makeButton("Cancella");
	p7.add(clearButton);
	p7.add(Box.createRigidArea(new Dimension(20, 1)));
	computeButton = makeButton("Calcola");
	p7.add(computeButton);
	p.add(p7);
 	return(p);
    }
    // The same listener handles events from all buttons.
    public JButton makeButton(String name){
	JButton b = new JButton(name);
	// The listener compares the event source with the button fields when the event fires, so it
	// works even though those fields are assigned only after makeButton returns.
	b.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e) {
		    Object s = e.getSource();
		    if(s == helpButton){ // Opens the Help window unless one is already open
                        // NacaHelp clears this flag when its window closes, so Help can be opened
                        // again afterwards.
                        if(!NacaHelp.isrunning){
                            nacaHelp = new NacaHelp("NacaHelp.htm","Help Naca");
			    nacaHelp.setVisible(true);
                            }
                        return;
		    }
		    if(s == clearButton){
			refreshF(null);
			// Dropping the arrays keeps stale coordinates from outliving the cleared display.
			xList = null; yList = null;
			refresh(null);
			return;
		    }
		    if(s == computeButton){ // Here we compute the data!
			String sta = nacaFoil.getText().trim();
			// Accepts only four or five characters, all digits; e.g. "2415" passes, while "241" or
			// "24a5" shows the invalid-profile message.
			if(sta.length() < 4 || sta.length() > 5){
			    printErr(0);
			    return;
			}
			for(int i = 0; i < sta.length(); i++){
			    if(!Character.isDigit(sta.charAt(i))){
				printErr(0);
				return;
			    }
			}
			if(sta.length() == 5){
			    char da = sta.charAt(0), db = sta.charAt(1), dc = sta.charAt(2);
 			    // Five-digit codes must start with 2, have 0 as the third digit and 1 to 5 as the
 			    // second, so "23012" passes and "24112" or "26012" is rejected; this keeps
 			    // calcola5's table index within 0 to 4.
 			    if(da != '2' || dc != '0' || db < '1' || db > '5'){
				printErr(0);
				return;
			    }
			}
			// A four-digit code starting with 0 has its second digit replaced by 0, e.g. "0412"
			// becomes "0012", and the field shows the rewritten code.
			if(sta.length() == 4 && sta.charAt(0) == '0' && sta.charAt(1) != 0){
			    sta = "00" + sta.substring(2,4);
			    nacaFoil.setText(sta);
			}
			String n = npoints.getText().trim();
			int npt;
			try { npt = Integer.parseInt(n); }
			catch (NumberFormatException nfe) {
			    printErr(1);
			    return;
			}
 			// Negative counts are made positive and then clamped to 10..300, e.g. "-5" becomes 10
 			// and "500" becomes 300; the field is rewritten with the value used.
 			npt = Math.abs(npt);
			if(npt > 300) npt = 300;
			if(npt < 10) npt = 10;
			npoints.setText(""+npt);
			if(sta.length() == 4) calcola4(sta,npt); else calcola5(sta,npt);
			return;
		    }
		}
	    });
	return(b);
    }
	private JTextField myText(String text){
	    return(new JTextField(text){
		    // Fixed widths stop the field stretching in BoxLayout rows, and taking the height from
		    // the minimum size keeps it one line tall.
		    public Dimension getPreferredSize(){
			int w = 50;
			int h = super.getMinimumSize().height;
			return(new Dimension(w,h));
		    }
		    public Dimension getMaximumSize(){
			int w = 100;
			int h = super.getMinimumSize().height;
			return(new Dimension(w,h));
		    }
		});
	}
    
    
    String calcola4(String sta, int npt){
	    if(sta.length() != 4) return("");
	    // A request for n points gives n+1 stations per surface and 2(n+1) array entries; e.g. 20
	    // gives 42 entries and dt = PI/20.
	    npt = (npt+1)*2;
	    xList = new double[npt]; yList = new double[npt];
	    String output = String.format("%10s %10s - %10s %10s\n","Xupper","Yupper","Xlower","Ylower");
	    // Digits decode as maximum camber in hundredths of chord, its position in tenths and
	    // thickness in hundredths; "2415" gives m 0.02, p 0.4, aa 0.15.
	    double m = (sta.charAt(0)-'0')/100., p = (sta.charAt(1)-'0')/10.;
	    double aa = Integer.parseInt(sta.substring(2,4))/100.;
	    double theta, dt = Math.PI/(npt/2-1), xi;
	    
	    for(int i = 0; i <= npt/2-1; i++){
		theta = i*dt;
		// Cosine spacing runs xi from 0 at the leading edge to 1 at the trailing edge, bunching
		// stations near both ends.
		xi = 0.5*(1-Math.cos(theta));
		double yt = aa/0.2*(0.2969*Math.sqrt(xi) - 0.1260*xi - 0.3516*xi*xi
				     + 0.2843*xi*xi*xi - 0.1015*Math.pow(xi,4));
		// Holds 2m(p-xi), which becomes the camber slope after the division below; yc holds the
		// camber height.
		double slope = m*2*(p-xi);
		double yc;
		// For a zero camber position, as in "0012", xi is never below p, so the aft branch runs
		// and divides by (1-p) = 1; with m 0 both camber and slope stay 0.
		if(xi < p){
		    yc = m/p/p*(2*p*xi - xi*xi);
		    slope = slope/p/p;
		} else {
		    yc = m/(1-p)/(1-p)*(1-2*p+2*p*xi - xi*xi);
		    slope = slope/(1-p)/(1-p);
		}
		
		double theta1 = Math.atan(slope);
		// Thickness is laid off perpendicular to the camber line, so where the camber rises the
		// upper point shifts aft and the lower point forward.
		double xu = xi - yt*Math.sin(theta1), yu = yc + yt*Math.cos(theta1);
		double xl = xi + yt*Math.sin(theta1), yl = yc - yt*Math.cos(theta1);
		output += String.format("%10.5f %10.5f - %10.5f %10.5f\n",xu,yu,xl,yl);
		xList[i] = xu; yList[i] = yu;
		// Lower points fill the array from its end, so the contour runs upper leading to trailing
		// edge, then lower trailing back to leading edge, the order FoilShape joins points.
		xList[npt-1-i] = xl; yList[npt-1-i] = yl;
	    }
	    refreshF(new FoilShape(xList, yList,"NACA " + sta));
	    tabulate(xList,yList);
	    return(output);
	}
    String calcola5(String sta, int npt){
	    // The first digit times 0.15 is the design lift coefficient, always 0.3 here because the
	    // handler admits only a leading 2; the next two digits are halved for the camber position,
	    // so "23012" gives p 0.15 and thickness q 0.12.
	    double m = (sta.charAt(0)-'0')*1.5/10.,
		p = Integer.parseInt(sta.substring(1,3))/100./2., q = Integer.parseInt(sta.substring(3,5))/100.;
	    npt = (npt+1)*2;
	    xList = new double[npt]; yList = new double[npt];
	    String output = String.format("%10s %10s - %10s %10s\n","Xupper","Yupper","Xlower","Ylower");
	    double[] pp = {0.05, 0.10, 0.15, 0.20, 0.25};
	    double[] r = {0.0580, 0.126, 0.2025, 0.29, 0.391};
	    double[] kk = {361.4, 51.64, 15.957, 6.643, 3.23};
	    // Positions 0.05 to 0.25 map to indices 0 to 4 of the r and kk tables; p 0.15 gives 3-1 =
	    // 2, selecting r1 0.2025 and k1 15.957.
	    int idx = (int)(p*20.)-1;
	    double r1 = r[idx], k1i = kk[idx];
	    double theta, dt = Math.PI/(npt/2-1), xi;
	    
	    for(int i = 0; i <= npt/2-1; i++){
		theta = i*dt;
		xi = 0.5*(1-Math.cos(theta)); 
		double yt = q/0.2*(0.2969*Math.sqrt(xi)-0.1260*xi-0.3516*xi*xi + 0.2843*xi*xi*xi-0.1015*Math.pow(xi,4));
		double yc, slope;
		if(xi > r1){
		    yc = k1i/6*r1*r1*r1*(1-xi); // mean camber line aft of r1
		    slope = -k1i/6*r1*r1*r1; // And its gradient
		} else {
		    yc = k1i/6*(xi*xi*xi - 3*r1*xi*xi + r1*r1*(3-r1)*xi); // mean camber line equation
		    slope = k1i/6*(3*xi*xi - 6*r1*xi + r1*r1*(3-r1)); // And its gradient
		}
		// The table constants describe camber for a design lift of 0.3, so the height is scaled by
		// m/0.3, which is 1 for every code the UI accepts.
		yc = yc*(m/0.3);
		double theta1 = Math.atan(slope); 
		double xu = xi - yt*Math.sin(theta1), yu = yc + yt*Math.cos(theta1);
		double xl = xi + yt*Math.sin(theta1), yl = yc - yt*Math.cos(theta1);
		output += String.format("%10.5f %10.5f - %10.5f %10.5f\n",xu,yu,xl,yl);
		xList[i] = xu; yList[i] = yu;
		xList[npt-1-i] = xl; yList[npt-1-i] = yl;
	    }
	    refreshF(new FoilShape(xList, yList,"NACA " + sta));
	    tabulate(xList,yList);
	    return(output);
	}
    // Error message
    private void printErr(int err){
	// err indexes this array: 0 for an invalid code, 1 for an unparsable point count.
	String[] msg = {"Profilo non valido","Errato numero di punti"};
	JOptionPane.showMessageDialog(null, msg[err]);
    }
    // This method is called to create a new table of output data
    // from the given cells and column names
    void make_newTable(Object[][] cells, String[] names){
	JTable table = new JTable(cells,names);
	table.getTableHeader().setReorderingAllowed(false);
	table.setFont(new Font("Dialog", Font.PLAIN, 10));
	table.setBackground(myColor);
	table.setColumnSelectionAllowed(true);
	refresh(table);
    }
    void refresh(JTable table){ // add a table to the output panel
	// Invalidating before the swap and validating after it makes the layout account for the new
	// component; repaint clears what the old one drew.
	outputPanel.invalidate(); 
	outputPanel.removeAll();
	if(table != null) outputPanel.add(new JScrollPane(table));
	outputPanel.validate();
	outputPanel.repaint();
    }
    void refreshF(FoilShape fShape){ // add a plot of the foil contour to the Graph panel
	graphPanel.invalidate(); 
	graphPanel.removeAll();
	// A null argument still installs an empty FoilShape, so the plot area shows the blank yellow
	// panel.
	if(fShape != null) graphPanel.add(fShape);
	else graphPanel.add(new FoilShape(null, null));
	graphPanel.validate();
	graphPanel.repaint();
    }
    
    private String fformat(double number){
	return(String.format(" %+6.4e",number));
    }
    // This method is given the foil coordinates and it then fills up the Output area
    public void tabulate(double[] x, double[] y){
	String[] names = {"Xupper","Yupper", "Xlower","Ylower"};
	int np = x.length;
	// Each half of the arrays holds one surface, so np is the number of stations per surface and
	// the table gets one row per station.
	np = np/2;
	Object[][] data = new Object[np][names.length];
	for(int i = 0; i < np; i++){
	    data[i][0] = String.format("%10.6f",x[i]);
	    data[i][1] = String.format("%10.6f",y[i]);
	    if(jinvert.isSelected()){
		// With the box selected, the lower columns read the second half in stored order, trailing
		// edge first; otherwise row i takes the point mirrored from the end, at the same station
		// as upper row i.
		data[i][2] = String.format("%10.6f",x[np+i]);
		data[i][3] = String.format("%10.6f",y[np+i]);
	    } else {
		data[i][2] = String.format("%10.6f",x[x.length-1-i]);
		data[i][3] = String.format("%10.6f",y[y.length-1-i]);
	    }
	}
        make_newTable(data,names);
    }
    // A main program allows this to run also as a stand-alone application,
    // and not only as an applet.
    public static void main(String[] args) {
	JFrame frame = new JFrame();
	frame.setSize(600, 480);
	frame.setTitle("Naca Airfoil");
	frame.addWindowListener(new WindowAdapter(){
		public void windowClosing(WindowEvent e){
		    // Closing the window ends the whole program.
		    System.exit(0); 
		}
	    });
	Container contentPane = frame.getContentPane();
	contentPane.setLayout(new BorderLayout()); 
	contentPane.add(new Naca());
	frame.setVisible(true);
    }
}
