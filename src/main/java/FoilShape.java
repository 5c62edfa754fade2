/*
 * Plots an airfoil contour, given as parallel x and y arrays in chord units, on a yellow panel.
 * paint fills the background and calls drawFoil. drawFoil asks centerVert for the pixel row that
 * centres the y range, then draws a red marker at each point after the first and a blue segment
 * back to the previous point. With fewer than two points only the caption can appear.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JPanel;

// Draws the foil contour on a yellow background, with an optional caption
// in the lower right corner.
class FoilShape extends JPanel {
    double angle;
    final Color myGray = new Color( 248, 248, 248);
    int nPts; 
    double[] xList, yList; // coordinates of the foil's contour
    String caption;           // optional caption
    
    public FoilShape(double[] xList, double[] yList){   
	this(xList, yList, "");
    }
    public FoilShape(double[] xList, double[] yList, String caption){
	this.xList = xList; this.yList = yList;
	// A null x array, as passed for the empty placeholder panel, gives zero points, so nothing is
	// plotted.
	if(xList == null) nPts = 0; else nPts = this.xList.length;
	this.caption = caption;
    }
    public void paint(Graphics g){
	g.setColor(Color.yellow);              
	g.fillRect(0,0,getWidth(), getHeight());
	drawFoil(g);
    }
    private int centerVert(){ // centers the foil vertically inside the window
	double maxy = 0, miny = 0;
	
	if(nPts < 2) return(0);
	for(int i = 0; i < nPts; i++){
	    if(yList[i] > maxy) maxy = yList[i];
	    if(yList[i] < miny) miny = yList[i];
	}
	// Both extremes start at 0, so the range always includes the chord line; e.g. height 230,
	// width 500, maxy 0.1, miny -0.05 gives 115 + 0.025*400 = 125.
	return((int) Math.round(getSize().height/2 + (maxy + miny)/2*getSize().width*0.8));
    }
    private void drawFoil(Graphics g){
	int x,y, y0;
	
	y0 = centerVert();
	if(nPts > 1){ // make sure the profile exists - otherwise quit
	    for(int i = 1; i < nPts; i++){
		// Width 500 maps x 0 to pixel 50 and x 1 to pixel 450; y uses the same width-based scale
		// and is negated because screen rows grow downward.
		x = (int) Math.round(xList[i]*getSize().width*0.8 + getSize().width*0.1);
		y = (int) Math.round(-yList[i]*getSize().width*0.8 + y0);
		g.setColor(Color.red);
		g.drawOval(x-2, y-2,4,4);
		if(i > 0){
		    int xold = (int) Math.round(xList[i-1]*getSize().width*0.8 + getSize().width*0.1);
		    int yold = (int) Math.round(-yList[i-1]*getSize().width*0.8 + y0);
		    g.setColor(Color.blue);
		    g.drawLine(xold, yold, x, y);
		}
	    }
	}
  	if(caption.length() > 0){
  	    g.setFont(captionFont);
  	    FontMetrics fm = this.getFontMetrics(captionFont);
  	    // Right-aligns the caption 20 px from the right edge, with its baseline 10 px above the
  	    // bottom.
  	    x = getSize().width - fm.stringWidth(caption) - 20; y=getSize().height - 10;
  	    g.drawString(caption,x, y);
  	}
    }
    static final Font captionFont = new Font("Arial", Font.PLAIN, 13);
}
