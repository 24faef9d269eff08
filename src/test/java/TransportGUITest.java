/*
 * Drives the applet through its private components, reached by reflection in field, and checks
 * what each button and box does to the two plots, the slider read-out, the data listing and the
 * messages. Each test builds a fresh frame in start and disposes every frame in close, so nothing
 * one test opens is seen by the next. Helpers name fields as strings, so a renamed field in
 * TransportGUI fails here with NoSuchFieldException rather than with an assertion.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// The jobs of the window, driven through the applet's own components. Needs an X display.
class TransportGUITest {
  private Frame frame;
  private TransportGUI gui;

  // What main does, less the listener that ends the JVM on closing.
  @BeforeEach
  void start() {
    frame = new Frame("Mass Transfer Sorption Decay GUI");
    frame.setLayout(new GridLayout(1, 0));
    frame.setSize(1600, 900);
    gui = new TransportGUI();
    frame.add(gui);
    // The stub is set before init, so anything init asks of it is answered by RunAppletStub; the
    // empty base makes the code base the working folder.
    gui.setStub(new RunAppletStub(frame, gui, "standalone-applet", ""));
    gui.init();
    gui.start();
    frame.setVisible(true);
  }

  @AfterEach
  void close() {
    // Frame.getFrames also holds the listing JFrame made by TransportDataSet.listData, so this
    // loop disposes it too; left open, it would be counted by the visible-frame scan in
    // showDataListsTheTopCurvesPointsAndHidesThem.
    for (Frame each : Frame.getFrames()) {
      each.dispose();
    }
  }

  /**
   * The cast to T is unchecked, so a wrong type surfaces as a ClassCastException at the caller's
   * assignment.
   */
  @SuppressWarnings("unchecked")
  private <T> T field(Object owner, String name) throws Exception {
    // getDeclaredField searches only the owner's own class, not its superclasses, so name must be
    // declared there.
    Field f = owner.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return (T) f.get(owner);
  }

  private void click(String button) throws Exception {
    // doClick runs the action listeners before returning and toggles a toggle button's selection,
    // so the effects can be asserted on the next line.
    this.<AbstractButton>field(gui, button).doClick();
  }

  private void type(String textField, String text) throws Exception {
    this.<JTextField>field(gui, textField).setText(text);
  }

  private String text(String label) throws Exception {
    return this.<JLabel>field(gui, label).getText();
  }

  private List<TransportDataSet> sets(String canvas) throws Exception {
    return Collections.list(this.<TransportPlotCanvas>field(gui, canvas).getDataSetEnumeration());
  }

  /**
   * Checking both plots' counts means any test using this also proves the last compute replaced
   * curves rather than added them.
   */
  private TransportDataSet onlyTopSet() throws Exception {
    List<TransportDataSet> sets = sets("canvas2");
    assertEquals(1, sets.size());
    assertEquals(1, sets("canvas3").size());
    return sets.get(0);
  }

  private static double last(double[] values) {
    return values[values.length - 1];
  }

  @Test
  void startBuildsTheWindow() throws Exception {
    assertTrue(field(gui, "canvas2") instanceof TransportPlotCanvas);
    assertTrue(field(gui, "canvas3") instanceof TransportPlotCanvas);
    ImagePanel credit = field(gui, "south");
    // The credit strip is 75 pixels high and spans the frame's inner width.
    assertEquals(75, credit.getHeight());
    assertEquals(frame.getWidth() - frame.getInsets().left - frame.getInsets().right,
                 credit.getWidth());
    // ImageIcon waits for the load, so COMPLETE means credit.png was read from the class path.
    assertEquals(MediaTracker.COMPLETE,
                 new ImageIcon(this.<Image>field(credit, "image")).getImageLoadStatus());
  }

  @Test
  void fixedTimeComputesAProfileOverTheAutomaticDistanceRange() throws Exception {
    click("computeButton");
    TransportDataSet set = onlyTopSet();
    double[] xs = set.getXValues();
    double[] cs = set.getYValues();
    assertEquals(101, xs.length);
    assertEquals(0.0, xs[0], 1e-12);
    // The automatic range ends at v t + 3 sqrt(D t): with v 0.01, D 0.0005 and t 450 that is 4.5 +
    // 3 × 0.474 ≈ 5.92.
    assertEquals(0.01 * 450 + 3 * Math.sqrt(0.0005 * 450), last(xs), 1e-9);
    assertEquals(1.0, cs[0], 1e-6);
    assertTrue(last(cs) < 0.01);
    assertEquals(0.1, sets("canvas3").get(0).getYValues()[0], 1e-6);   // S = Kd C near the inlet
  }

  @Test
  void fixedDistanceComputesABreakthroughCurveOverTheAutomaticTimeRange() throws Exception {
    click("fixedDistCheckbox");
    assertTrue(this.<JTextField>field(gui, "fixedDistTextField").isEnabled());
    assertFalse(this.<JTextField>field(gui, "fixedTimeTextField").isEnabled());
    click("computeButton");
    double[] ts = onlyTopSet().getXValues();
    double[] cs = onlyTopSet().getYValues();
    // The lower end is 300 − 3 sqrt(3000) ≈ 135.7, the upper end 528, so the range is not
    // symmetric about 300.
    assertEquals(300 - 3 * Math.sqrt(3000), ts[0], 1e-9);
    assertEquals(528.0, last(ts), 1e-9);
    assertTrue(cs[0] < 1e-4);
    assertEquals(0.995, last(cs), 1e-3);
    assertEquals("Time :", text("xtLabel"));
  }

  @Test
  void manualScalingUsesTheTypedRange() throws Exception {
    click("manualScaleCheckbox");
    // Choosing manual scaling enables the range boxes; switching back to automatic disables them
    // again.
    assertTrue(this.<JTextField>field(gui, "xtminTextBox").isEnabled());
    type("xtminTextBox", "1");
    type("xtmaxTextBox", "3");
    click("computeButton");
    double[] xs = onlyTopSet().getXValues();
    assertEquals(1.0, xs[0], 1e-12);
    assertEquals(3.0, last(xs), 1e-12);
    click("autoScaleCheckbox");
    assertFalse(this.<JTextField>field(gui, "xtminTextBox").isEnabled());
  }

  @Test
  void multiplePlotsAddCurvesInNewColoursAndReplaceOtherwise() throws Exception {
    TransportPlotCanvas top = field(gui, "canvas2");
    click("computeButton");
    // A slower v puts the second curve's front behind the first, so at distance 4 the first row
    // reads higher, the second lower but above 0, and the unused third row reads -1.
    type("vTextField", "0.008");
    click("computeButton");
    assertEquals(2, sets("canvas2").size());
    assertEquals(2, sets("canvas3").size());
    double[] rows = top.getColoredYValues(4.0);
    assertTrue(rows[0] > rows[1] && rows[1] > 0.0 && rows[2] == -1.0);
    // Turning multiple curves off makes the next compute replace both plots' sets; turning it back
    // on adds again.
    click("multCurvesCheckbox");
    click("computeButton");
    onlyTopSet();
    click("multCurvesCheckbox");
    click("computeButton");
    assertEquals(2, sets("canvas2").size());
    // Changing to fixed distance leaves one set even with multiple curves on, and its x values are
    // now times.
    click("fixedDistCheckbox");
    click("computeButton");
    assertTrue(onlyTopSet().getXValues()[0] > 100.0);   // times now, not distances from 0
  }

  @Test
  void clearCurvesEmptiesBothPlotsAndTheReadOut() throws Exception {
    click("computeButton");
    clickTopPlotAt(0.5);
    click("clearCurvesButton");
    assertTrue(sets("canvas2").isEmpty());
    assertTrue(sets("canvas3").isEmpty());
    // A cleared read-out label holds a single space, not an empty string.
    assertEquals(" ", text("xtValueLabel"));
    assertEquals(" ", text("liquidConc1Label"));
    assertEquals(" ", text("sorbedConc1Label"));
  }

  private void clickTopPlotAt(double fraction) throws Exception {
    TransportPlotCanvas top = field(gui, "canvas2");
    int x = (int) (top.getWidth() * fraction);
    // dispatchEvent delivers the click to the canvas's listeners at once; at 1600 pixels wide, any
    // fraction used here lands inside the plot area.
    top.dispatchEvent(new MouseEvent(top, MouseEvent.MOUSE_CLICKED, 0, 0, x, 100, 1, false));
  }

  @Test
  void sliderReadsTheCurvesAtItsDistance() throws Exception {
    click("computeButton");
    clickTopPlotAt(0.6);
    NumberFormat format = NumberFormat.getInstance();
    // The labels are parsed with the default-locale NumberFormat.
    double x = format.parse(text("xtValueLabel")).doubleValue();
    double c = format.parse(text("liquidConc1Label")).doubleValue();
    double s = format.parse(text("sorbedConc1Label")).doubleValue();
    // The solver's own value at that one distance, beside the read-out's interpolation.
    TransportSolver.setParams(300, 2, 1, 0, 1000.0, 450.0, 0.0, 0.0, 0.0, 0.01, 0.0005, 1.0, 1.0,
                              0.5, 0.0, 0.0, 0.0, 0.1, 1.0, 1.0, 0.0, x);
    TransportSolver.runTransportSolver();
    // A value between 0.1 and 0.99 puts the slider on the front, where interpolation between
    // points matters most.
    assertTrue(c > 0.1 && c < 0.99);
    assertEquals(TransportSolver.getDataListY1()[0], c, 1e-3);
    assertEquals(TransportSolver.getDataListY2()[0], s, 1e-4);
    // With one curve, the second read-out row stays blank.
    assertEquals(" ", text("liquidConc2Label"));
  }

  @Test
  void showDataListsTheTopCurvesPointsAndHidesThem() throws Exception {
    click("computeButton");
    click("showDataCheckbox");
    List<JFrame> listings = new ArrayList<JFrame>();
    // The test's own frame is a plain Frame, so only the listing window is collected.
    for (Frame each : Frame.getFrames()) {
      if (each.isVisible() && each instanceof JFrame) {
        listings.add((JFrame) each);
      }
    }
    assertEquals(1, listings.size());
    JScrollPane pane = (JScrollPane) listings.get(0).getContentPane().getComponent(0);
    String listing = ((JTextArea) pane.getViewport().getView()).getText();
    assertTrue(listing.contains("Fixed Time at 450.0"));
    TransportDataSet set = onlyTopSet();
    int rows = 0;
    for (String line : listing.split("\n")) {
      String[] columns = line.trim().split("\\s+");
      // Data rows are the lines with three number-like columns; the column-header line fails the
      // pattern and parameter lines have more columns.
      if (columns.length == 3 && columns[0].matches("[-0-9.e+]+")) {
        // %15.7g keeps seven significant digits, well within these tolerances.
        assertEquals(set.getXValues()[rows], Double.parseDouble(columns[0]), 1e-5);
        assertEquals(set.getYValues()[rows], Double.parseDouble(columns[1]), 1e-6);
        rows++;
      }
    }
    assertEquals(101, rows);
    click("showDataCheckbox");
    // The second click hides the listing without disposing it.
    assertFalse(listings.get(0).isVisible());
  }

  @Test
  void badInputShowsAMessageInsteadOfACurve() throws Exception {
    type("alphaTextField", "0");
    click("computeButton");
    // After the rejected alpha is restored, the next error is the parse error alone.
    assertEquals("Alpha must be > 0.0", text("message2Label"));
    type("alphaTextField", "1.0");
    type("dTextField", "abc");
    click("computeButton");
    assertEquals("Parsing Exception -", text("message2Label"));
    // The third message line quotes the text that failed to parse.
    assertTrue(text("message3Label").contains("abc"));
    // Neither error adds a curve to either plot.
    assertTrue(sets("canvas2").isEmpty());
    assertTrue(sets("canvas3").isEmpty());
  }
}
