import java.awt.Canvas;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A plot of one phase's concentration against distance or time: its curves, axes with tick
 * labels, and a vertical slider line that the GUI reads values off.
 */
public class TransportPlotCanvas extends Canvas {
  // Curve colours in the order the sets are added; a colour's index is its read-out row in the
  // GUI, so there are as many colours as rows.
  private static final Color[] COLORS =
    {Color.blue, Color.red, new Color(0, 150, 0), Color.magenta, Color.orange};
  private static final int TICKS = 5;
  // Room inside the border for the title (top), the y labels (left) and the x labels and axis
  // label (bottom).
  private static final int LEFT = 70;
  private static final int RIGHT = 25;
  private static final int TOP = 25;
  private static final int BOTTOM = 45;

  private Vector<TransportDataSet> dataSets = new Vector<TransportDataSet>();
  private Color bgColor = Color.white;
  private Color borderColor = Color.white;
  private int borderWidth = 0;
  private NumberFormat xFormat = NumberFormat.getInstance();
  private NumberFormat yFormat = NumberFormat.getInstance();
  private String title = "";
  private String xAxisLabel = "";
  private double xMin = 0.0;
  private double xMax = 1.0;
  // The slider is kept as an x value, so it stays with the data when the range changes.
  private double sliderValue = Double.NaN;


  public void setBgColor(Color color) {
    bgColor = color;
  }

  public void setBorderColor(Color color) {
    borderColor = color;
  }

  public void setBorderWidth(int width) {
    borderWidth = width;
  }

  public void setMinXLabelFractionDigits(int digits) {
    xFormat.setMinimumFractionDigits(digits);
  }

  public void setMaxXLabelFractionDigits(int digits) {
    xFormat.setMaximumFractionDigits(digits);
  }

  public void setMinYLabelFractionDigits(int digits) {
    yFormat.setMinimumFractionDigits(digits);
  }

  public void setMaxYLabelFractionDigits(int digits) {
    yFormat.setMaximumFractionDigits(digits);
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setXAxisLabel(String label) {
    xAxisLabel = label;
  }

  public void setXMinCoord(double x) {
    xMin = x;
  }

  public void setXMaxCoord(double x) {
    xMax = x;
  }

  public void addDataSet(TransportDataSet set) {
    dataSets.addElement(set);
  }

  public void clearAllDataSets() {
    dataSets.removeAllElements();
    sliderValue = Double.NaN;
    repaint();
  }

  public Enumeration<TransportDataSet> getDataSetEnumeration() {
    return dataSets.elements();
  }


  // Each move repaints the whole plot, which erases the old line on its own, so neither plot
  // needs the old position.
  public void saveOldSliderPos() {
  }

  // The slider is a vertical line, so only the column counts. A column outside the plot area
  // leaves the line where it was, as it leaves the GUI's read-out.
  public void updateSlider(int x, int y) {
    if (isSliderInBounds(x)) {
      sliderValue = getXValue(x);
      repaint();
    }
  }

  public boolean isSliderInBounds(int x) {
    return x >= plotLeft() && x <= plotRight();
  }

  public double getXValue(int x) {
    return xMin + (x - plotLeft()) * (xMax - xMin) / (plotRight() - plotLeft());
  }

  // For each colour, the y at x of the latest set drawn in it, or -1 where there is none.
  public double[] getColoredYValues(double x) {
    double[] values = {-1.0, -1.0, -1.0, -1.0, -1.0};
    for (int i = 0; i < dataSets.size(); i++) {
      values[i % COLORS.length] = yValueAt(dataSets.elementAt(i), x);
    }
    return values;
  }

  // Linear interpolation between the set's points, -1 outside them.
  private double yValueAt(TransportDataSet set, double x) {
    double[] xs = set.getXValues();
    double[] ys = set.getYValues();
    for (int i = 1; i < xs.length; i++) {
      if (x >= xs[i - 1] && x <= xs[i]) {
        return ys[i - 1] + (ys[i] - ys[i - 1]) * (x - xs[i - 1]) / (xs[i] - xs[i - 1]);
      }
    }
    return -1.0;
  }

  private int plotLeft() {
    return borderWidth + LEFT;
  }

  private int plotRight() {
    return getWidth() - borderWidth - RIGHT;
  }

  // The pixel column of x, the inverse of getXValue.
  private int xPixel(double x) {
    return plotLeft() + (int) Math.round((x - xMin) * (plotRight() - plotLeft()) / (xMax - xMin));
  }


  public void paint(Graphics g) {
    int width = getWidth();
    int height = getHeight();
    int left = plotLeft();
    int right = plotRight();
    int top = borderWidth + TOP;
    int bottom = height - borderWidth - BOTTOM;
    g.setColor(borderColor);
    g.fillRect(0, 0, width, height);
    g.setColor(bgColor);
    g.fillRect(borderWidth, borderWidth, width - 2 * borderWidth, height - 2 * borderWidth);

    // The y range runs from 0 to the largest y of the sets.
    double yMax = 0.0;
    for (TransportDataSet set : dataSets) {
      for (double y : set.getYValues()) {
        yMax = Math.max(yMax, y);
      }
    }
    if (yMax <= 0.0) {
      yMax = 1.0;
    }

    FontMetrics metrics = g.getFontMetrics();
    g.setColor(Color.black);
    g.drawString(title, (left + right - metrics.stringWidth(title)) / 2, top - 8);
    g.drawString(xAxisLabel, (left + right - metrics.stringWidth(xAxisLabel)) / 2,
                 height - borderWidth - 4);
    g.drawRect(left, top, right - left, bottom - top);
    for (int i = 0; i <= TICKS; i++) {
      int px = left + i * (right - left) / TICKS;
      String label = xFormat.format(xMin + i * (xMax - xMin) / TICKS);
      g.drawLine(px, bottom, px, bottom + 4);
      g.drawString(label, px - metrics.stringWidth(label) / 2, bottom + 6 + metrics.getAscent());
      int py = bottom - i * (bottom - top) / TICKS;
      label = yFormat.format(i * yMax / TICKS);
      g.drawLine(left - 4, py, left, py);
      g.drawString(label, left - 6 - metrics.stringWidth(label), py + metrics.getAscent() / 2);
    }

    // Curves and slider stay inside the plot area.
    g.setClip(left, top, right - left + 1, bottom - top + 1);
    double yScale = (bottom - top) / yMax;
    for (int i = 0; i < dataSets.size(); i++) {
      double[] xs = dataSets.elementAt(i).getXValues();
      double[] ys = dataSets.elementAt(i).getYValues();
      int[] pxs = new int[xs.length];
      int[] pys = new int[xs.length];
      for (int j = 0; j < xs.length; j++) {
        pxs[j] = xPixel(xs[j]);
        pys[j] = bottom - (int) Math.round(ys[j] * yScale);
      }
      g.setColor(COLORS[i % COLORS.length]);
      g.drawPolyline(pxs, pys, xs.length);
    }
    if (!Double.isNaN(sliderValue)) {
      int px = xPixel(sliderValue);
      g.setColor(Color.darkGray);
      g.drawLine(px, top, px, bottom);
    }
  } // end of paint
}
