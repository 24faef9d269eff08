import java.awt.Font;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * One computed curve: its points, the other phase's values at the same points, and the model
 * parameters it was computed with, which its data listing shows.
 */
public class TransportDataSet {
  private double[] xs = new double[0];
  private double[] ys = new double[0];
  private double[] associatedYs = new double[0];
  private int iopt;                 // 2 = fixed time, 1 = fixed distance, as in the solver.
  private String paramText = "";    // The parameter lines that head the listing.
  private JFrame listFrame;         // Made on the first listing, then shown and hidden.


  // Keeps the first n points.
  public void addData(int n, double[] xs, double[] ys) {
    this.xs = Arrays.copyOf(xs, n);
    this.ys = Arrays.copyOf(ys, n);
  }

  public void setAssociatedDataSet(double[] ys) {
    associatedYs = ys;
  }

  public void setParams(int ndim, int iopt, int nx, int nxbtc, double tf, double pv1, double pv2,
                        double dpv, double dx, double u, double dc, double por, double rho,
                        double f, double mul, double muse, double musk, double kd, double alpha,
                        double cf) {
    this.iopt = iopt;
    // A fixed-distance curve is computed with the distance in dx, a fixed-time one at time pv1.
    String plotType = (2 == iopt) ? "Fixed Time at " + pv1 : "Fixed Distance at " + dx;
    paramText = "D = " + dc + "   v = " + u + "   por = " + por + "   rho = " + rho + "\n"
      + "cf = " + cf + "   tf = " + tf + "\n"
      + "f = " + f + "   Kd = " + kd + "   alpha = " + alpha + "\n"
      + "mu_l = " + mul + "   mu_se = " + muse + "   mu_sk = " + musk + "\n"
      + plotType + "   Number of Data Points = " + nx + "\n";
  }

  double[] getXValues() {
    return xs;
  }

  double[] getYValues() {
    return ys;
  }


  // Opens the listing window. Show Data lists only the top (liquid) plot's sets, whose own values
  // are the liquid phase and whose associated values are the sorbed phase.
  public void listData() {
    if (null == listFrame) {
      StringBuilder text = new StringBuilder(paramText);
      text.append(String.format("%n%15s %15s %15s%n",
                                (2 == iopt) ? "Distance" : "Time", "Liquid", "Sorbed"));
      for (int i = 0; i < xs.length; i++) {
        text.append(String.format("%15.7g %15.7g %15.7g%n", xs[i], ys[i], associatedYs[i]));
      }
      JTextArea area = new JTextArea(text.toString(), 30, 60);
      area.setEditable(false);
      area.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
      listFrame = new JFrame("Curve Data");
      listFrame.add(new JScrollPane(area));
      listFrame.pack();
    }
    listFrame.setVisible(true);
  } // end of listData

  public void hideData() {
    if (null != listFrame) {
      listFrame.setVisible(false);
    }
  }
}
