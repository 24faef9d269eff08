/*
 * Builds a Swing applet for exploring a two-site sorption transport model, and `main` can also run
 * it in its own window. The west panel holds parameter fields, the center stacks a liquid-phase
 * plot above a sorbed-phase plot, and the east panel holds a slider readout plus scaling and
 * plot-type controls. Pressing Compute Curve parses every field in checkParamsAndStartSolver,
 * derives the plot range and solver spacing, and runs the static TransportSolver. It then wraps
 * the solver's x, liquid and sorbed arrays in one TransportDataSet per canvas. Clicking or
 * dragging on either canvas moves both sliders and copies the y values at that x into the readout
 * labels. Handlers share lastPlotType, which forces old curves to be cleared when the plot type
 * changes, and the two error strings that the solver check fills and the compute handler shows.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.text.NumberFormat;
import java.util.Enumeration;

import javax.swing.ButtonGroup;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * <p>Title: TransportGUI</p>
 * <p>Description: Interface for 2-site non-equilibrium sorption model simulation program.</p>
 */

public class TransportGUI extends JApplet {
  /**
   * The same object as canvas2, held under its concrete type; it shows liquid-phase curves, and
   * its scale alone decides slider bounds and the readout's x value.
   */
  private TransportPlotCanvas canvasTop; // Top canvas for plot displays.
  /**
   * The same object as canvas3; it shows sorbed-phase curves and receives the same mouse
   * coordinates as the top canvas.
   */
  private TransportPlotCanvas canvasBottom; // Bottom canvas for plot displays.
  /**
   * Created in init and attached to tutorialButton; it opens the tutorial page through
   * openWebpage.
   */
  private TutorialButtonListener tutorialListener;
  private ButtonGroup plotTypeGroup;
  private ButtonGroup scaleTypeGroup;
  private ImagePanel creditPanel;
  /**
   * Formats the slider x value and every readout concentration with at most seven fraction digits.
   */
  private NumberFormat sliderFormat;
  /**
   * Holds -1 before any computation, 1 after a fixed-distance curve and 2 after a fixed-time
   * curve; computeButtonPressed compares it with the current radio selection to decide whether
   * existing curves must be cleared.
   */
  private int lastPlotType;                      // Type of last plot computed.
  /**
   * Set by checkParamsAndStartSolver whenever it returns false, together with errMessage2, and
   * shown by computeButtonPressed in the second and third message rows.
   */
  private String errMessage1;                    // First line of error message
  private String errMessage2;                    // Second line of error message
  private JPanel westPanel;
  private JLabel generalHeaderLabel;
  private JLabel dLabel;
  private JLabel vLabel;
  private JLabel porLabel;
  private JLabel rhoLabel;
  private JLabel cfLabel;
  private JLabel tfLabel;
  private JLabel sorptionHeaderLabel;
  private JLabel fLabel;
  private JLabel kdLabel;
  private JLabel alphaLabel;
  private JLabel decayHeaderLabel;
  private JLabel mulLabel;
  private JLabel muskLabel;
  private JLabel museLabel;
  private JTextField dTextField;
  private JTextField vTextField;
  private JTextField porTextField;
  private JTextField rhoTextField;
  private JTextField cfTextField;
  private JTextField tfTextField;
  private JTextField fTextField;
  private JTextField kdTextField;
  private JTextField alphaTextField;
  private JTextField mulTextField;
  private JTextField muskTextField;
  private JTextField museTextField;
  private JButton tutorialButton;
  private JPanel centerPanel;
  /**
   * Typed as a plain Canvas but constructed as a TransportPlotCanvas in initComponents, which is
   * what lets initPlottingAreas cast it to canvasTop.
   */
  private Canvas canvas2;
  /**
   * Also constructed as a TransportPlotCanvas; initPlottingAreas casts it to canvasBottom.
   */
  private Canvas canvas3;
  private JPanel eastPanel;
  private JPanel readoutPanel;
  private JLabel liquidPhaseLabel;
  private JLabel sorbedPhaseLabel;
  private JLabel liquidConc1Label;
  private JLabel sorbedConc1Label;
  private JLabel liquidConc2Label;
  private JLabel sorbedConc2Label;
  private JLabel liquidConc3Label;
  private JLabel sorbedConc3Label;
  private JLabel liquidConc4Label;
  private JLabel sorbedConc4Label;
  private JLabel liquidConc5Label;
  private JLabel sorbedConc5Label;
  private JLabel xtLabel;
  /**
   * Shows the slider's data x coordinate, which is a distance for fixed-time plots and a time for
   * fixed-distance plots.
   */
  private JLabel xtValueLabel;
  private JPanel plotControlPanel;
  private JLabel scalingHeaderLabel;
  private JRadioButton autoScaleCheckbox;
  private JRadioButton manualScaleCheckbox;
  private JLabel xtminLabel;
  private JTextField xtminTextBox;
  private JLabel xtmaxLabel;
  private JLabel plotTypeHeaderLabel;
  private JTextField xtmaxTextBox;
  private JRadioButton fixedDistCheckbox;
  private JRadioButton fixedTimeCheckbox;
  private JTextField fixedDistTextField;
  private JTextField fixedTimeTextField;
  private JLabel blankRowLabel;
  private JLabel nxLabel;
  private JTextField nxTextField;
  private JCheckBox showDataCheckbox;
  private JCheckBox multCurvesCheckbox;
  private JButton computeButton;
  private JButton clearCurvesButton;
  private JLabel rightSpacerLabel;
  private JLabel leftSpacerLabel;
  private JLabel middleSpacerLabel;
  private JLabel incrBTCTimeLabel;
  private JTextField incrBTCTimeField;
  private JLabel message1Label;
  private JLabel message2Label;
  private JLabel message3Label;
  private JPanel northPanel;
  private JLabel titleLabel;
  /**
   * Constructed as an ImagePanel, so init can cast it to creditPanel.
   */
  private Canvas south;



  // Called when the applet is started.
  public void init() {
    // Both groups must exist before initComponents runs, because it adds the radio buttons to
    // them.
    plotTypeGroup = new ButtonGroup();
    scaleTypeGroup = new ButtonGroup();
    // Builds every widget and both canvases; initPlottingAreas casts those canvases, so this call
    // has to come first.
    initComponents();
    initPlottingAreas();
    // The cast holds only because initComponents constructs south as an ImagePanel.
    creditPanel = (ImagePanel) south;
    creditPanel.repaint();
    // Readout values such as 0.0592315 keep up to seven decimals, so small concentrations are not
    // rounded to zero in the labels.
    sliderFormat = NumberFormat.getInstance();
    sliderFormat.setMaximumFractionDigits(7);
    tutorialListener = new TutorialButtonListener(this);
    tutorialButton.addActionListener(tutorialListener);
    lastPlotType = -1; // No plot computed yet.
  }


  // Main routine for running as an application rather than an applet.
  static public void main(String[] args) {
    // A one-cell GridLayout makes the applet fill the whole 1600 by 900 frame.
    Frame appletFrame = new Frame("Mass Transfer Sorption Decay GUI");
    appletFrame.setLayout(new GridLayout(1,0));
    appletFrame.setSize(1600,900);
    // Create the applet.
    Applet myApplet = new TransportGUI();
    // Add a listener to shut off the stand-alone:
    appletFrame.addWindowListener(
      new WindowAdapter() {
        // Closing the window ends the JVM, because no browser owns the applet in this mode.
        public void windowClosing(WindowEvent we) {
          System.exit(0);
        }
      });
    // Add in the applet:
    appletFrame.add(myApplet);

    // The stub is attached before init and start, the same order a browser would use, and the
    // frame is made visible only after both have run.
    RunAppletStub stub =
      new RunAppletStub(appletFrame, myApplet, "standalone-applet", "");
    myApplet.setStub(stub);
    // Initialize the applet, like a web browser would.
    myApplet.init();
    // Start the applet, like a web browser would.
    myApplet.start();
    // Show the frame.
    appletFrame.setVisible(true);
  }


  // Initialize the plotting areas.
  private void initPlottingAreas() {
    // Both casts depend on initComponents having constructed canvas2 and canvas3 as
    // TransportPlotCanvas; any other Canvas here would throw ClassCastException.
    canvasTop = (TransportPlotCanvas) canvas2;
    canvasBottom = (TransportPlotCanvas) canvas3;
    // The background and the border get the same white, so the five-pixel border set below does
    // not stand out from the plot area.
    Color defaultColor = Color.white;
    canvasTop.setBgColor(defaultColor);
    canvasBottom.setBgColor(defaultColor);
    canvasTop.setBorderColor(defaultColor);
    canvasBottom.setBorderColor(defaultColor);
    // Set the number of fraction digits for the x axis.
    canvasTop.setMinXLabelFractionDigits(0);
    // X labels allow zero to three fraction digits, while y labels below are pinned to exactly
    // three.
    canvasTop.setMaxXLabelFractionDigits(3);
    // Set the number of fraction digits for the y axis.
    canvasTop.setMinYLabelFractionDigits(3);
    canvasTop.setMaxYLabelFractionDigits(3);
    canvasTop.setBorderWidth(5);
    // Set the number of fraction digits for the x axis.
    canvasBottom.setMinXLabelFractionDigits(0);
    canvasBottom.setMaxXLabelFractionDigits(3);
    // Set the number of fraction digits for the y axis.
    canvasBottom.setMinYLabelFractionDigits(3);
    canvasBottom.setMaxYLabelFractionDigits(3);
    canvasBottom.setBorderWidth(5);
    canvasTop.setTitle("Liquid Phase Concentration");
    canvasBottom.setTitle("Sorbed Phase Concentration");
    // Try to set plot range according to currently selected values.
    try {
      // initComponents makes automatic scaling the starting choice, so at startup this branch is
      // skipped and no range is set here. When it does run, a bad min or max text leaves both
      // canvases' ranges unchanged, because the setters are reached only after both values parse.
      if (manualScaleCheckbox.isSelected()) {
        double xtmin = Double.valueOf(xtminTextBox.getText()).doubleValue();
        double xtmax = Double.valueOf(xtmaxTextBox.getText()).doubleValue();
        canvasTop.setXMinCoord(xtmin);
        canvasTop.setXMaxCoord(xtmax);
        canvasBottom.setXMinCoord(xtmin);
        canvasBottom.setXMaxCoord(xtmax);
      }
    } catch (NumberFormatException e) {
      // Don't worry about number format errors here.
    }
    // The x axis reads Distance when time is fixed and Time when distance is fixed; fixed time is
    // the starting selection, so the axes first read Distance.
    if (fixedTimeCheckbox.isSelected()) {
      canvasTop.setXAxisLabel("Distance");
      canvasBottom.setXAxisLabel("Distance");
    } else {
      canvasTop.setXAxisLabel("Time");
      canvasBottom.setXAxisLabel("Time");
    }
  } // end of initPlottingAreas


  /** Initializes the Form */
  private void initComponents() {//GEN-BEGIN:initComponents
    // All widgets are constructed before any layout is done, so the listener and layout code below
    // can refer to any field.
    westPanel = new JPanel();
    generalHeaderLabel = new JLabel();
    dLabel = new JLabel();
    vLabel = new JLabel();
    porLabel = new JLabel();
    rhoLabel = new JLabel();
    cfLabel = new JLabel();
    tfLabel = new JLabel();
    sorptionHeaderLabel = new JLabel();
    fLabel = new JLabel();
    kdLabel = new JLabel();
    alphaLabel = new JLabel();
    decayHeaderLabel = new JLabel();
    mulLabel = new JLabel();
    muskLabel = new JLabel();
    museLabel = new JLabel();
    dTextField = new JTextField();
    vTextField = new JTextField();
    porTextField = new JTextField();
    rhoTextField = new JTextField();
    cfTextField = new JTextField();
    tfTextField = new JTextField();
    fTextField = new JTextField();
    kdTextField = new JTextField();
    alphaTextField = new JTextField();
    mulTextField = new JTextField();
    muskTextField = new JTextField();
    museTextField = new JTextField();
    tutorialButton = new JButton();
    centerPanel = new JPanel();
    // Constructed as TransportPlotCanvas even though the fields are typed Canvas;
    // initPlottingAreas depends on this.
    canvas2 = new TransportPlotCanvas();
    canvas3 = new TransportPlotCanvas();
    eastPanel = new JPanel();
    readoutPanel = new JPanel();
    liquidPhaseLabel = new JLabel();
    sorbedPhaseLabel = new JLabel();
    liquidConc1Label = new JLabel();
    sorbedConc1Label = new JLabel();
    liquidConc2Label = new JLabel();
    sorbedConc2Label = new JLabel();
    liquidConc3Label = new JLabel();
    sorbedConc3Label = new JLabel();
    liquidConc4Label = new JLabel();
    sorbedConc4Label = new JLabel();
    liquidConc5Label = new JLabel();
    sorbedConc5Label = new JLabel();
    xtLabel = new JLabel();
    xtValueLabel = new JLabel();
    plotControlPanel = new JPanel();
    scalingHeaderLabel = new JLabel();
    // Automatic scaling is created unselected and manual scaling selected, but setSelected(true)
    // further down flips the group so automatic scaling is the real starting choice.
    autoScaleCheckbox = new JRadioButton("Automatic Scaling", false);
    scaleTypeGroup.add(autoScaleCheckbox);
    manualScaleCheckbox = new JRadioButton("Manual Scaling", true);
    scaleTypeGroup.add(manualScaleCheckbox);
    xtminLabel = new JLabel();
    xtminTextBox = new JTextField();
    xtmaxLabel = new JLabel();
    plotTypeHeaderLabel = new JLabel();
    xtmaxTextBox = new JTextField();
    fixedDistCheckbox = new JRadioButton("Fixed Distance at", false);
    plotTypeGroup.add(fixedDistCheckbox);
    // Fixed time starts selected, which matches the editable fixedTimeTextField and the disabled
    // fixedDistTextField configured further down.
    fixedTimeCheckbox = new JRadioButton("Fixed Time at", true);
    plotTypeGroup.add(fixedTimeCheckbox);
    fixedDistTextField = new JTextField();
    fixedTimeTextField = new JTextField();
    blankRowLabel = new JLabel();
    nxLabel = new JLabel();
    nxTextField = new JTextField();
    showDataCheckbox = new JCheckBox();
    multCurvesCheckbox = new JCheckBox();
    computeButton = new JButton();
    clearCurvesButton = new JButton();
    rightSpacerLabel = new JLabel();
    leftSpacerLabel = new JLabel();
    middleSpacerLabel = new JLabel();
    incrBTCTimeLabel = new JLabel();
    incrBTCTimeField = new JTextField();
    message1Label = new JLabel();
    message2Label = new JLabel();
    message3Label = new JLabel();
    northPanel = new JPanel();
    titleLabel = new JLabel();
    // The credit panel receives the applet itself; init later casts this field back to ImagePanel.
    south = new ImagePanel(this);
    south.setSize(600, 75);

    // Five regions are used: parameters on the west, plots in the center, readout and controls on
    // the east, the title on the north and the credit panel on the south.
    setLayout(new BorderLayout());

    westPanel.setLayout(new GridBagLayout());

    westPanel.setName("panel8");
    generalHeaderLabel.setText("General Parameters");
    Font generalFont = generalHeaderLabel.getFont();
    generalHeaderLabel.setFont(new Font(generalFont.getFontName(), generalFont.getStyle(), 20));
    GridBagConstraints westConstraints = new GridBagConstraints();
    
    // The header spans both the label column and the field column; as the first component added,
    // it takes the top row.
    westConstraints.gridx = 0;
    westConstraints.gridwidth = 2;
    westConstraints.fill = GridBagConstraints.HORIZONTAL;
    westConstraints.weighty = 1.0;
    westPanel.add(generalHeaderLabel, westConstraints);
    
    dLabel.setText("Dispersion Coef. (D)");
    westConstraints = new GridBagConstraints();
    
    westConstraints.gridx = 0;
    westConstraints.gridy = 1;
    westConstraints.fill = GridBagConstraints.HORIZONTAL;
    westConstraints.weighty = 1.0;
    westPanel.add(dLabel, westConstraints);
    
    vLabel.setText("Pore Water Velocity (v)");
    westConstraints = new GridBagConstraints();
    
    // gridy is left RELATIVE, so GridBagLayout derives this row from the components already placed
    // in the same column. The rows of this label and of the other labels without a gridy therefore
    // depend on the order of the add calls, and moving one call can shift the rows below it.
    westConstraints.gridx = 0;
    westConstraints.fill = GridBagConstraints.HORIZONTAL;
    westConstraints.weighty = 1.0;
    westPanel.add(vLabel, westConstraints);
    
    porLabel.setText("Porosity (por)");
    westConstraints = new GridBagConstraints();
    
    westConstraints.gridx = 0;
    westConstraints.gridy = 3;
    westConstraints.fill = GridBagConstraints.HORIZONTAL;
    westConstraints.weighty = 1.0;
    westPanel.add(porLabel, westConstraints);
    
    rhoLabel.setText("Soil Bulk Density (rho)");
    westConstraints = new GridBagConstraints();
    
    westConstraints.gridx = 0;
    westConstraints.fill = GridBagConstraints.HORIZONTAL;
    westConstraints.weighty = 1.0;
    westPanel.add(rhoLabel, westConstraints);
    
    cfLabel.setName("label52");
    cfLabel.setText("Input Pulse Concentration (cf)");
    westConstraints = new GridBagConstraints();
    
    westConstraints.gridx = 0;
    westConstraints.fill = GridBagConstraints.HORIZONTAL;
    westConstraints.weighty = 1.0;
    westPanel.add(cfLabel, westConstraints);
    
    tfLabel.setName("label47");
    tfLabel.setText("Input Pulse Duration (tf)");
    westConstraints = new GridBagConstraints();
    
    westConstraints.gridx = 0;
    westConstraints.fill = GridBagConstraints.HORIZONTAL;
    westConstraints.weighty = 1.0;
    westPanel.add(tfLabel, westConstraints);
    
    sorptionHeaderLabel.setName("label56");
    sorptionHeaderLabel.setText("Sorption Parameters");
    Font sorptionFont = sorptionHeaderLabel.getFont();
    sorptionHeaderLabel.setFont(new Font(sorptionFont.getFontName(), sorptionFont.getStyle(), 20));
    westConstraints = new GridBagConstraints();
    
    westConstraints.gridx = 0;
    // The explicit rows 7 and 11 for the two section headers anchor the relative label chains that
    // follow each of them.
    westConstraints.gridy = 7;
    westConstraints.gridwidth = 2;
    westConstraints.fill = GridBagConstraints.HORIZONTAL;
    westConstraints.weighty = 1.0;
    westPanel.add(sorptionHeaderLabel, westConstraints);
    
    fLabel.setText("Fraction Sites at Equil. (f)");
    westConstraints = new GridBagConstraints();
    
    westConstraints.gridx = 0;
    westConstraints.gridy = 8;
    westConstraints.fill = GridBagConstraints.HORIZONTAL;
    westConstraints.weighty = 1.0;
    westPanel.add(fLabel, westConstraints);
    
    kdLabel.setText("Linear Sorption Coef. (Kd)");
    westConstraints = new GridBagConstraints();
    
    westConstraints.gridx = 0;
    westConstraints.fill = GridBagConstraints.HORIZONTAL;
    westConstraints.weighty = 1.0;
    westPanel.add(kdLabel, westConstraints);
    
    alphaLabel.setName("label43");
    alphaLabel.setText("Mass Transfer b/w Phases (alpha)");
    westConstraints = new GridBagConstraints();
    
    westConstraints.gridx = 0;
    westConstraints.fill = GridBagConstraints.HORIZONTAL;
    westConstraints.weighty = 1.0;
    westPanel.add(alphaLabel, westConstraints);
    
    decayHeaderLabel.setName("label1");
    decayHeaderLabel.setText("1st Order Decay Coefficients");
    westConstraints = new GridBagConstraints();
    
    westConstraints.gridx = 0;
    westConstraints.gridy = 11;
    westConstraints.gridwidth = 2;
    westConstraints.fill = GridBagConstraints.HORIZONTAL;
    westConstraints.weighty = 1.0;
    westPanel.add(decayHeaderLabel, westConstraints);
    
    mulLabel.setName("label1");
    mulLabel.setText("Liquid Phase (mu_l)");
    westConstraints = new GridBagConstraints();
    
    westConstraints.gridx = 0;
    westConstraints.fill = GridBagConstraints.HORIZONTAL;
    westConstraints.weighty = 1.0;
    westPanel.add(mulLabel, westConstraints);
    
    muskLabel.setName("label1");
    muskLabel.setText("Sorbed Phase, kinetic (mu_sk)");
    westConstraints = new GridBagConstraints();
    
    westConstraints.gridx = 0;
    westConstraints.fill = GridBagConstraints.HORIZONTAL;
    westConstraints.weighty = 1.0;
    westPanel.add(muskLabel, westConstraints);
    
    museLabel.setName("label1");
    museLabel.setText("Sorbed Phase, equil. (mu_se)");
    westConstraints = new GridBagConstraints();
    
    westConstraints.gridx = 0;
    westConstraints.fill = GridBagConstraints.HORIZONTAL;
    westConstraints.weighty = 1.0;
    westPanel.add(museLabel, westConstraints);
    
    // These default texts are parsed with Double.valueOf on every computation, so any replacement
    // default must stay parseable or every compute attempt will report a parsing exception.
    dTextField.setText("0.0005");
    westConstraints = new GridBagConstraints();
    
    // The field column restarts at row 1 beside dLabel and then follows the same relative chain as
    // the labels; a field lines up with its label only while both lists are added in the same
    // order.
    westConstraints.gridx = 1;
    westConstraints.gridy = 1;
    westConstraints.weighty = 1.0;
    westPanel.add(dTextField, westConstraints);
    
    vTextField.setName("textfield19");
    vTextField.setText("0.0100");
    westConstraints = new GridBagConstraints();
    
    westConstraints.gridx = 1;
    westConstraints.weighty = 1.0;
    westPanel.add(vTextField, westConstraints);
    
    porTextField.setName("textfield19");
    porTextField.setText("1.0000");
    westConstraints = new GridBagConstraints();
    
    westConstraints.gridx = 1;
    westConstraints.gridy = 3;
    westConstraints.weighty = 1.0;
    westPanel.add(porTextField, westConstraints);
    
    rhoTextField.setName("textfield19");
    rhoTextField.setText("1.0000");
    westConstraints = new GridBagConstraints();
    
    westConstraints.gridx = 1;
    westConstraints.weighty = 1.0;
    westPanel.add(rhoTextField, westConstraints);
    
    cfTextField.setText("1.0000");
    westConstraints = new GridBagConstraints();
    
    westConstraints.gridx = 1;
    westConstraints.weighty = 1.0;
    westPanel.add(cfTextField, westConstraints);
    
    tfTextField.setName("textfield19");
    tfTextField.setText("1000.0");
    westConstraints = new GridBagConstraints();
    
    westConstraints.gridx = 1;
    westConstraints.weighty = 1.0;
    westPanel.add(tfTextField, westConstraints);
    
    fTextField.setText("0.5000");
    westConstraints = new GridBagConstraints();
    
    westConstraints.gridx = 1;
    westConstraints.gridy = 8;
    westConstraints.weighty = 1.0;
    westPanel.add(fTextField, westConstraints);
    
    kdTextField.setName("textfield19");
    kdTextField.setText("0.1000");
    westConstraints = new GridBagConstraints();
    
    westConstraints.gridx = 1;
    westConstraints.weighty = 1.0;
    westPanel.add(kdTextField, westConstraints);
    
    alphaTextField.setName("textfield19");
    alphaTextField.setText("1.0000");
    westConstraints = new GridBagConstraints();
    
    westConstraints.gridx = 1;
    westConstraints.weighty = 1.0;
    westPanel.add(alphaTextField, westConstraints);
    
    mulTextField.setText("0.0000");
    westConstraints = new GridBagConstraints();
    
    westConstraints.gridx = 1;
    // The decay fields restart at row 12, directly under the decay header at row 11, so they line
    // up with mulLabel, muskLabel and museLabel.
    westConstraints.gridy = 12;
    westConstraints.weighty = 1.0;
    westPanel.add(mulTextField, westConstraints);
    
    muskTextField.setText("0.0000");
    westConstraints = new GridBagConstraints();
    
    westConstraints.gridx = 1;
    westConstraints.weighty = 1.0;
    westPanel.add(muskTextField, westConstraints);
    
    museTextField.setText("0.0000");
    westConstraints = new GridBagConstraints();
    
    westConstraints.gridx = 1;
    westConstraints.weighty = 1.0;
    westPanel.add(museTextField, westConstraints);
    
    tutorialButton.setText("      Tutorial      ");
    westConstraints = new GridBagConstraints();
    
    // With no gridy, the button goes below what already occupies column 0, which puts it under the
    // decay parameter rows.
    westConstraints.gridx = 0;
    westConstraints.weightx = 1.0;
    westConstraints.weighty = 1.0;
    westPanel.add(tutorialButton, westConstraints);
    
    add(westPanel, "West");

    // Equal GridLayout cells make the two canvases the same size, so plotMouseEvent can feed pixel
    // coordinates from either canvas to both.
    centerPanel.setLayout(new GridLayout(2, 1));

    centerPanel.setName("panel9");
    // Clicks and drags on either canvas go to the same handler, which never checks which canvas
    // was the source.
    canvas2.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        plotMouseEvent(evt);
      }
    }
    );

    canvas2.addMouseMotionListener(new MouseMotionAdapter() {
      public void mouseDragged(MouseEvent evt) {
        plotMouseEvent(evt);
      }
    }
    );

    centerPanel.add(canvas2);

    canvas3.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        plotMouseEvent(evt);
      }
    }
    );

    canvas3.addMouseMotionListener(new MouseMotionAdapter() {
      public void mouseDragged(MouseEvent evt) {
        plotMouseEvent(evt);
      }
    }
    );

    centerPanel.add(canvas3);

    add(centerPanel, "Center");

    eastPanel.setLayout(new GridBagLayout());

    eastPanel.setName("panel12");
    // Seven rows by two columns, filled row by row in add order: the phase headers, five
    // liquid/sorbed value pairs filled from readout indexes 0 to 4, then the x-or-t caption with
    // its value.
    readoutPanel.setLayout(new GridLayout(7, 2));

    liquidPhaseLabel.setName("label57");
    liquidPhaseLabel.setText("Liquid Phase");
    readoutPanel.add(liquidPhaseLabel);

    sorbedPhaseLabel.setName("label57");
    sorbedPhaseLabel.setText("Sorbed Phase");
    readoutPanel.add(sorbedPhaseLabel);

    liquidConc1Label.setName("label57");
    liquidConc1Label.setText(" ");
    readoutPanel.add(liquidConc1Label);

    sorbedConc1Label.setName("label57");
    sorbedConc1Label.setText(" ");
    readoutPanel.add(sorbedConc1Label);

    liquidConc2Label.setName("label57");
    liquidConc2Label.setText(" ");
    readoutPanel.add(liquidConc2Label);

    sorbedConc2Label.setName("label57");
    sorbedConc2Label.setText(" ");
    readoutPanel.add(sorbedConc2Label);

    liquidConc3Label.setName("label57");
    liquidConc3Label.setText(" ");
    readoutPanel.add(liquidConc3Label);

    sorbedConc3Label.setName("label57");
    sorbedConc3Label.setText(" ");
    readoutPanel.add(sorbedConc3Label);

    liquidConc4Label.setName("label57");
    liquidConc4Label.setText(" ");
    readoutPanel.add(liquidConc4Label);

    sorbedConc4Label.setName("label57");
    sorbedConc4Label.setText(" ");
    readoutPanel.add(sorbedConc4Label);

    liquidConc5Label.setText(" ");
    readoutPanel.add(liquidConc5Label);

    sorbedConc5Label.setName("label57");
    sorbedConc5Label.setText(" ");
    readoutPanel.add(sorbedConc5Label);

    // The initial caption matches the fixed-time default; plotTypeListener rewrites it whenever
    // the plot type changes.
    xtLabel.setText("Distance :");
    readoutPanel.add(xtLabel);

    xtValueLabel.setText(" ");
    readoutPanel.add(xtValueLabel);

    GridBagConstraints eastConstraints = new GridBagConstraints();
    
    eastConstraints.gridx = 0;
    eastConstraints.fill = GridBagConstraints.BOTH;
    eastConstraints.weightx = 1.0;
    eastConstraints.weighty = 1.0;
    eastPanel.add(readoutPanel, eastConstraints);
    
    plotControlPanel.setLayout(new GridBagLayout());

    plotControlPanel.setName("panel14");
    scalingHeaderLabel.setText("Scaling");
    GridBagConstraints plotControlConstraints = new GridBagConstraints();
    
    plotControlConstraints.gridx = 0;
    plotControlConstraints.gridy = 0;
    plotControlConstraints.gridwidth = 5;
    plotControlConstraints.fill = GridBagConstraints.HORIZONTAL;
    plotControlConstraints.weightx = 1.0;
    plotControlConstraints.weighty = 1.0;
    plotControlPanel.add(scalingHeaderLabel, plotControlConstraints);
    
    // Selecting this button also deselects manualScaleCheckbox through the group. Its listener is
    // attached only afterwards, so this change fires no scaleTypeListener call, and the min/max
    // boxes stay correct only because they are created disabled.
    autoScaleCheckbox.setSelected(true);
    autoScaleCheckbox.setText("Automatic Scaling                           ");
    // Each radio button reports both its own selection and its own deselection, so one switch
    // calls scaleTypeListener twice. That is harmless because the handler reads the current
    // selection rather than the event.
    autoScaleCheckbox.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent evt) {
        scaleTypeListener(evt);
      }
    }
    );

    plotControlConstraints = new GridBagConstraints();
    
    plotControlConstraints.gridx = 0;
    plotControlConstraints.gridy = 1;
    plotControlConstraints.gridwidth = 5;
    plotControlConstraints.fill = GridBagConstraints.HORIZONTAL;
    plotControlConstraints.weightx = 1.0;
    plotControlConstraints.weighty = 1.0;
    plotControlPanel.add(autoScaleCheckbox, plotControlConstraints);
    
    manualScaleCheckbox.setText("Manual Scaling");
    manualScaleCheckbox.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent evt) {
        scaleTypeListener(evt);
      }
    }
    );

    plotControlConstraints = new GridBagConstraints();
    
    plotControlConstraints.gridx = 0;
    plotControlConstraints.gridy = 2;
    plotControlConstraints.gridwidth = 5;
    plotControlConstraints.fill = GridBagConstraints.HORIZONTAL;
    plotControlConstraints.weightx = 1.0;
    plotControlConstraints.weighty = 1.0;
    plotControlPanel.add(manualScaleCheckbox, plotControlConstraints);
    
    xtminLabel.setText("Min (x or t) : ");
    plotControlConstraints = new GridBagConstraints();
    
    plotControlConstraints.gridx = 1;
    plotControlConstraints.gridy = 3;
    plotControlConstraints.fill = GridBagConstraints.VERTICAL;
    plotControlConstraints.anchor = GridBagConstraints.WEST;
    plotControlConstraints.weightx = 1.0;
    plotControlConstraints.weighty = 1.0;
    plotControlPanel.add(xtminLabel, plotControlConstraints);
    
    // Created disabled and read-only to match automatic scaling being the starting choice;
    // scaleTypeListener always toggles both flags together.
    xtminTextBox.setEditable(false);
    xtminTextBox.setEnabled(false);
    // The defaults 0 and 20 are read only when manual scaling is selected, both here at startup
    // and in checkParamsAndStartSolver.
    xtminTextBox.setText("0");
    xtminTextBox.setColumns(6);
    plotControlConstraints = new GridBagConstraints();
    
    plotControlConstraints.gridx = 2;
    plotControlConstraints.gridy = 3;
    plotControlConstraints.fill = GridBagConstraints.HORIZONTAL;
    plotControlConstraints.anchor = GridBagConstraints.WEST;
    plotControlConstraints.weightx = 1.0;
    plotControlConstraints.weighty = 1.0;
    plotControlPanel.add(xtminTextBox, plotControlConstraints);
    
    xtmaxLabel.setName("label47");
    xtmaxLabel.setText("Max (x or t) : ");
    plotControlConstraints = new GridBagConstraints();
    
    plotControlConstraints.gridx = 1;
    plotControlConstraints.gridy = 4;
    plotControlConstraints.fill = GridBagConstraints.VERTICAL;
    plotControlConstraints.anchor = GridBagConstraints.WEST;
    plotControlConstraints.weightx = 1.0;
    plotControlConstraints.weighty = 1.0;
    plotControlPanel.add(xtmaxLabel, plotControlConstraints);
    
    plotTypeHeaderLabel.setName("label14");
    plotTypeHeaderLabel.setText("Plot Type");
    plotControlConstraints = new GridBagConstraints();
    
    plotControlConstraints.gridx = 0;
    plotControlConstraints.gridy = 5;
    plotControlConstraints.gridwidth = 5;
    plotControlConstraints.fill = GridBagConstraints.BOTH;
    plotControlConstraints.weightx = 1.0;
    plotControlConstraints.weighty = 1.0;
    plotControlPanel.add(plotTypeHeaderLabel, plotControlConstraints);
    
    xtmaxTextBox.setName("textfield19");
    xtmaxTextBox.setEditable(false);
    xtmaxTextBox.setEnabled(false);
    xtmaxTextBox.setText("20");
    xtmaxTextBox.setColumns(6);
    plotControlConstraints = new GridBagConstraints();
    
    plotControlConstraints.gridx = 2;
    plotControlConstraints.gridy = 4;
    plotControlConstraints.fill = GridBagConstraints.HORIZONTAL;
    plotControlConstraints.anchor = GridBagConstraints.WEST;
    plotControlConstraints.weighty = 1.0;
    plotControlPanel.add(xtmaxTextBox, plotControlConstraints);
    
    fixedDistCheckbox.setName("fixedDistCheckBox");
    fixedDistCheckbox.setText("Fixed Distance at");
    // Both plot-type buttons share plotTypeListener, and like the scaling buttons they trigger it
    // twice per switch, once for deselection and once for selection.
    fixedDistCheckbox.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent evt) {
        plotTypeListener(evt);
      }
    }
    );

    plotControlConstraints = new GridBagConstraints();
    
    plotControlConstraints.gridx = 0;
    plotControlConstraints.gridy = 6;
    plotControlConstraints.gridwidth = 3;
    plotControlConstraints.fill = GridBagConstraints.BOTH;
    plotControlConstraints.weightx = 1.0;
    plotControlConstraints.weighty = 1.0;
    plotControlPanel.add(fixedDistCheckbox, plotControlConstraints);
    
    fixedTimeCheckbox.setName("fixedTimeCheckBox");
    fixedTimeCheckbox.setText("Fixed Time at");
    fixedTimeCheckbox.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent evt) {
        plotTypeListener(evt);
      }
    }
    );

    plotControlConstraints = new GridBagConstraints();
    
    plotControlConstraints.gridx = 0;
    // Fixed time sits at row 10; rows 7 and 8 stay empty, and row 9 holds the increment controls.
    plotControlConstraints.gridy = 10;
    plotControlConstraints.gridwidth = 3;
    plotControlConstraints.fill = GridBagConstraints.BOTH;
    plotControlConstraints.weightx = 1.0;
    plotControlConstraints.weighty = 1.0;
    plotControlPanel.add(fixedTimeCheckbox, plotControlConstraints);
    
    // The distance field starts disabled because fixed time is selected first; plotTypeListener
    // enables it when fixed distance is chosen.
    fixedDistTextField.setName("fixedDistTestField");
    fixedDistTextField.setEditable(false);
    fixedDistTextField.setEnabled(false);
    fixedDistTextField.setText("3.000");
    plotControlConstraints = new GridBagConstraints();
    
    // No gridy is given, so the field is placed below whatever already occupies column 4, which
    // puts it in the row beside the fixed-distance button.
    plotControlConstraints.gridx = 4;
    plotControlConstraints.anchor = GridBagConstraints.EAST;
    plotControlConstraints.weightx = 1.0;
    plotControlConstraints.weighty = 1.0;
    plotControlPanel.add(fixedDistTextField, plotControlConstraints);
    
    fixedTimeTextField.setName("fixedTimeTextField");
    fixedTimeTextField.setText("450.0");
    plotControlConstraints = new GridBagConstraints();
    
    plotControlConstraints.gridx = 4;
    plotControlConstraints.gridy = 10;
    plotControlConstraints.anchor = GridBagConstraints.EAST;
    plotControlConstraints.weightx = 1.0;
    plotControlConstraints.weighty = 1.0;
    plotControlPanel.add(fixedTimeTextField, plotControlConstraints);
    
    // A single space gives this spacer row some height, separating the plot-type choices from the
    // data-point controls.
    blankRowLabel.setText(" ");
    plotControlConstraints = new GridBagConstraints();
    
    plotControlConstraints.gridx = 1;
    plotControlConstraints.gridy = 11;
    plotControlConstraints.gridwidth = 5;
    plotControlConstraints.fill = GridBagConstraints.HORIZONTAL;
    plotControlConstraints.weightx = 1.0;
    plotControlConstraints.weighty = 1.0;
    plotControlPanel.add(blankRowLabel, plotControlConstraints);
    
    nxLabel.setText("Number of Data Points");
    plotControlConstraints = new GridBagConstraints();
    
    plotControlConstraints.gridx = 0;
    plotControlConstraints.gridwidth = 3;
    plotControlConstraints.fill = GridBagConstraints.BOTH;
    plotControlConstraints.weightx = 1.0;
    plotControlConstraints.weighty = 1.0;
    plotControlPanel.add(nxLabel, plotControlConstraints);
    
    // With 101 points, the fixed-time spacing and the pore-volume step are both the range divided
    // by 100; checkParamsAndStartSolver parses this text with Integer.parseInt, so a value like
    // 101.0 is rejected.
    nxTextField.setText("101");
    plotControlConstraints = new GridBagConstraints();
    
    plotControlConstraints.gridx = 4;
    plotControlConstraints.anchor = GridBagConstraints.EAST;
    plotControlConstraints.weightx = 1.0;
    plotControlConstraints.weighty = 1.0;
    plotControlPanel.add(nxTextField, plotControlConstraints);
    
    showDataCheckbox.setText("Show Data");
    showDataCheckbox.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent evt) {
        showDataListener(evt);
      }
    }
    );

    plotControlConstraints = new GridBagConstraints();
    
    plotControlConstraints.gridx = 0;
    plotControlConstraints.gridwidth = 5;
    plotControlConstraints.fill = GridBagConstraints.BOTH;
    plotControlConstraints.weightx = 1.0;
    plotControlConstraints.weighty = 1.0;
    plotControlPanel.add(showDataCheckbox, plotControlConstraints);
    
    // Starts selected, so successive computations add curves instead of replacing them unless the
    // plot type changes.
    multCurvesCheckbox.setSelected(true);
    multCurvesCheckbox.setText("Multiple Plots");
    plotControlConstraints = new GridBagConstraints();
    
    plotControlConstraints.gridx = 0;
    plotControlConstraints.gridwidth = 5;
    plotControlConstraints.fill = GridBagConstraints.BOTH;
    plotControlConstraints.weightx = 1.0;
    plotControlConstraints.weighty = 1.0;
    plotControlPanel.add(multCurvesCheckbox, plotControlConstraints);
    
    computeButton.setText("Compute Curve");
    computeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        computeButtonPressed(evt);
      }
    }
    );

    plotControlConstraints = new GridBagConstraints();
    
    plotControlConstraints.gridx = 1;
    plotControlConstraints.weighty = 1.0;
    plotControlPanel.add(computeButton, plotControlConstraints);
    
    clearCurvesButton.setText("  Clear Curves  ");
    clearCurvesButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        clearCurvesButtonListener(evt);
      }
    }
    );

    plotControlConstraints = new GridBagConstraints();
    
    plotControlConstraints.gridx = 3;
    plotControlConstraints.gridwidth = 2;
    plotControlConstraints.weighty = 1.0;
    plotControlPanel.add(clearCurvesButton, plotControlConstraints);
    
    rightSpacerLabel.setName("label67");
    rightSpacerLabel.setText("  ");
    plotControlConstraints = new GridBagConstraints();
    
    plotControlConstraints.gridx = 5;
    plotControlConstraints.gridy = 12;
    plotControlConstraints.fill = GridBagConstraints.HORIZONTAL;
    plotControlPanel.add(rightSpacerLabel, plotControlConstraints);
    
    leftSpacerLabel.setName("label66");
    leftSpacerLabel.setText(" ");
    plotControlConstraints = new GridBagConstraints();
    
    plotControlConstraints.gridx = 0;
    plotControlConstraints.gridy = 3;
    plotControlPanel.add(leftSpacerLabel, plotControlConstraints);
    
    middleSpacerLabel.setName("label67");
    middleSpacerLabel.setText(" ");
    plotControlConstraints = new GridBagConstraints();
    
    plotControlConstraints.gridx = 3;
    plotControlConstraints.gridy = 3;
    plotControlConstraints.fill = GridBagConstraints.HORIZONTAL;
    plotControlPanel.add(middleSpacerLabel, plotControlConstraints);
    
    incrBTCTimeLabel.setName("label63");
    incrBTCTimeLabel.setText("Time Increment");
    // These increment controls start hidden; plotTypeListener changes only their enabled and
    // editable state, never their visibility.
    incrBTCTimeLabel.setVisible(false);
    plotControlConstraints = new GridBagConstraints();
    
    plotControlConstraints.gridx = 1;
    plotControlConstraints.gridy = 9;
    plotControlConstraints.anchor = GridBagConstraints.WEST;
    
    plotControlPanel.add(incrBTCTimeLabel, plotControlConstraints);
    
    incrBTCTimeField.setName("textfield30");
    incrBTCTimeField.setEditable(false);
    incrBTCTimeField.setVisible(false);
    incrBTCTimeField.setEnabled(false);
    incrBTCTimeField.setText("0.100");
    plotControlConstraints = new GridBagConstraints();
    
    plotControlConstraints.gridx = 4;
    plotControlConstraints.gridy = 9;
    plotControlConstraints.anchor = GridBagConstraints.EAST;
    plotControlConstraints.weightx = 1.0;
    plotControlConstraints.weighty = 1.0;
    plotControlPanel.add(incrBTCTimeField, plotControlConstraints);
    
    message1Label.setName("label28");
    // A single space rather than empty text keeps the label from collapsing to zero height before
    // a message arrives; computeButtonPressed resets the labels to a space on success.
    message1Label.setText(" ");
    plotControlConstraints = new GridBagConstraints();
    
    // The three message rows, 16 to 18, sit at the bottom of the control panel and span all six
    // columns, spacer column included.
    plotControlConstraints.gridx = 0;
    plotControlConstraints.gridy = 16;
    plotControlConstraints.gridwidth = 6;
    plotControlConstraints.fill = GridBagConstraints.HORIZONTAL;
    plotControlConstraints.anchor = GridBagConstraints.WEST;
    plotControlPanel.add(message1Label, plotControlConstraints);
    
    message2Label.setName("label29");
    message2Label.setText(" ");
    plotControlConstraints = new GridBagConstraints();
    
    plotControlConstraints.gridx = 0;
    plotControlConstraints.gridy = 17;
    plotControlConstraints.gridwidth = 6;
    plotControlConstraints.fill = GridBagConstraints.HORIZONTAL;
    plotControlConstraints.anchor = GridBagConstraints.WEST;
    plotControlPanel.add(message2Label, plotControlConstraints);
    
    message3Label.setText(" ");
    plotControlConstraints = new GridBagConstraints();
    
    plotControlConstraints.gridx = 0;
    plotControlConstraints.gridy = 18;
    plotControlConstraints.gridwidth = 6;
    plotControlConstraints.fill = GridBagConstraints.HORIZONTAL;
    plotControlConstraints.anchor = GridBagConstraints.WEST;
    plotControlPanel.add(message3Label, plotControlConstraints);
    
    eastConstraints = new GridBagConstraints();
    
    eastConstraints.gridx = 0;
    eastConstraints.fill = GridBagConstraints.BOTH;
    eastConstraints.weightx = 1.0;
    eastConstraints.weighty = 1.0;
    eastPanel.add(plotControlPanel, eastConstraints);
    
    add(eastPanel, "East");

    titleLabel.setName("label1");
    titleLabel.setText("Two-Site Kinetic Transport Model");
    northPanel.add(titleLabel);

    add(northPanel, "North");

    add(south, "South");

  }
  // GEN-END:initComponents


  // Update plot sliders and output value labels when mouse is clicked or dragged
  // on either plotting canvas.
  private void plotMouseEvent(MouseEvent evt) {
    // A readout entry below -0.1 is not written, so its label keeps its previous text. For
    // example, -0.05 is still printed, while -0.2 is skipped.
    double invalidThresh = -1.0e-1; // Y values below this threshold are treated as invalid.
    int x = evt.getX();
    int y = evt.getY();
    // The old position is saved on the top canvas before either slider moves.
    canvasTop.saveOldSliderPos();        // Save slider position before updating.
    canvasTop.updateSlider(x, y);        // Update top slider.
    // The bottom slider uses the same pixel coordinates; the equal cell sizes of the center grid
    // keep both canvases aligned.
    canvasBottom.updateSlider(x, y);     // Update bottom slider.
    // Only the top canvas decides whether the position is in bounds. Outside the bounds both
    // sliders still move, but the readout keeps its old values.
    if (canvasTop.isSliderInBounds(x)) {
      // Converts the pixel column with the top canvas scale; every computation and reset gives
      // both canvases the same x range, so the same data x is used to query the bottom canvas.
      double xDataCoord = canvasTop.getXValue(x);
      xtValueLabel.setText(sliderFormat.format(xDataCoord));
      xtValueLabel.validate();

      // Index i holds the y value of the i-th data set at the slider position.

      // Update labels for top (liquid phase) canvas.
      double[] ys = canvasTop.getColoredYValues(xDataCoord);
      // Indexes 0 to 4 are read, so getColoredYValues must return at least five entries, one per
      // readout row.
      if (ys[0] >= invalidThresh) {
        liquidConc1Label.setText(sliderFormat.format(ys[0]));
      }
      if (ys[1] >= invalidThresh) {
        liquidConc2Label.setText(sliderFormat.format(ys[1]));
      }
      if (ys[2] >= invalidThresh) {
        liquidConc3Label.setText(sliderFormat.format(ys[2]));
      }
      if (ys[3] >= invalidThresh) {
        liquidConc4Label.setText(sliderFormat.format(ys[3]));
      }
      if (ys[4] >= invalidThresh) {
        liquidConc5Label.setText(sliderFormat.format(ys[4]));
      }

      // Update labels for bottom (sorbed phase) canvas.
      ys = canvasBottom.getColoredYValues(xDataCoord);
      // The same threshold filters the sorbed-phase values, read at the same data x as the liquid
      // values.
      if (ys[0] >= invalidThresh) {
        sorbedConc1Label.setText(sliderFormat.format(ys[0]));
      }
      if (ys[1] >= invalidThresh) {
        sorbedConc2Label.setText(sliderFormat.format(ys[1]));
      }
      if (ys[2] >= invalidThresh) {
        sorbedConc3Label.setText(sliderFormat.format(ys[2]));
      }
      if (ys[3] >= invalidThresh) {
        sorbedConc4Label.setText(sliderFormat.format(ys[3]));
      }
      if (ys[4] >= invalidThresh) {
        sorbedConc5Label.setText(sliderFormat.format(ys[4]));
      }
      // Revalidating the readout panel lets the grid resize if the new texts are longer than the
      // old ones.
      readoutPanel.validate();
    } // if slider in bounds
  } // end of plotMouseEvent


  // Show or hide the data points of the top canvas data sets, depending on
  // whether the Show Data checkbox is selected.
  private void showDataListener(ItemEvent evt) {
    // Only the top canvas's data sets are visited; the checkbox's current state decides the
    // action, and the event itself is ignored.
    Enumeration eenum = canvasTop.getDataSetEnumeration();
    while (eenum.hasMoreElements()) {
      TransportDataSet set = (TransportDataSet) eenum.nextElement();
      if (showDataCheckbox.isSelected()) {
        set.listData();
      } else {
        set.hideData();
      }
    }
  } // end of showDataListener


  // Enable the input fields that apply to the selected plot type and update
  // the slider axis label.
  private void plotTypeListener(ItemEvent evt) {
    // Fixed distance makes time the plotted variable, so the distance and increment fields become
    // editable, the fixed-time field is locked, and the readout caption becomes Time.
    if (fixedDistCheckbox.isSelected()) {
      fixedTimeTextField.setEditable(false);
      fixedTimeTextField.setEnabled(false);
      incrBTCTimeField.setEditable(true);
      incrBTCTimeField.setEnabled(true);
      fixedDistTextField.setEditable(true);
      fixedDistTextField.setEnabled(true);
      xtLabel.setText("Time :");
      xtLabel.validate();
    } else {
      // Fixed time reverses every enabled state of the other branch and restores the Distance
      // caption.
      fixedTimeTextField.setEditable(true);
      fixedTimeTextField.setEnabled(true);
      incrBTCTimeField.setEditable(false);
      incrBTCTimeField.setEnabled(false);
      fixedDistTextField.setEditable(false);
      fixedDistTextField.setEnabled(false);
      xtLabel.setText("Distance :");
      xtLabel.validate();
    }
  } // end of plotTypeListener


  // Enable or disable the min/max range input boxes, depending on whether or
  // not automatic scaling is selected.
  private void scaleTypeListener(ItemEvent evt) {
    // The min/max boxes are usable only under manual scaling, which is the only mode in which
    // checkParamsAndStartSolver reads them.
    if (autoScaleCheckbox.isSelected()) {
      xtminTextBox.setEnabled(false);
      xtminTextBox.setEditable(false);
      xtmaxTextBox.setEnabled(false);
      xtmaxTextBox.setEditable(false);
    } else {
      xtminTextBox.setEnabled(true);
      xtminTextBox.setEditable(true);
      xtmaxTextBox.setEnabled(true);
      xtmaxTextBox.setEditable(true);
    }
  } // end of scaleTypeListener


  // Delete all computed breakthrough curves from the curve viewing area.
  private void clearCurvesButtonListener(ActionEvent evt) {
    // Data sets are removed and the range is reset before repainting, so the repaint already draws
    // the empty plots with the current manual range and axis labels.
    canvasTop.clearAllDataSets();
    canvasBottom.clearAllDataSets();
    resetPlottingAreas();
    canvasTop.repaint();
    canvasBottom.repaint();
    // The readout is blanked last, because its values referred to the curves just removed.
    clearSliderData();
  } // end of clearCurvesButtonListener


  // When 'Compute Curve' button is clicked, parameters are extracted from input
  // text panels and a breakthrough curve is computed if parsing of all number
  // input fields is successful.
  private void computeButtonPressed(ActionEvent evt) {
    // Set when the plot type differs from the last computed one; mixing distance-based and
    // time-based curves on one axis would make no sense.
    boolean clearPlots = false;
    // Check if type of plot was switched from last previous computation.
    // Plot types: -1 = none yet, 1 = fixed distance, 2 = fixed time.
    if (-1 == lastPlotType) { // No previous plot.
      // The first computation only records which plot type it used; nothing needs clearing yet.
      if (fixedTimeCheckbox.isSelected()) {
        lastPlotType = 2;
      } else {
        lastPlotType = 1;
      }
    } else { // There was a previous plot.
      // Example: after a fixed-distance curve (type 1), selecting Fixed Time makes this test true,
      // so the type becomes 2 and the old curves are cleared.
      if ((1 == lastPlotType) &&
          (fixedTimeCheckbox.isSelected()))
      {
        lastPlotType = 2;
        clearPlots = true;
      }
      // This test runs after the previous one may have set the type to 2. In that case the
      // fixed-time box is selected, so this condition is false and the type cannot flip back
      // within one call.
      if ((2 == lastPlotType) && !(fixedTimeCheckbox.isSelected())) {
        lastPlotType = 1;
        clearPlots = true;
      }
    }

    // Clear old plots if only one is to be displayed or plot type changed.
    if (!multCurvesCheckbox.isSelected() || clearPlots) {
      // Clearing happens before the solver runs, so a failed computation after a type change still
      // leaves the plots empty.
      clearSliderData();
      canvasTop.clearAllDataSets();
      canvasBottom.clearAllDataSets();
      // Resets the range from the manual boxes and relabels the axes for the newly selected plot
      // type.
      resetPlottingAreas();
    }

    // On success the message rows are blanked and both canvases repaint to show the new data sets.
    // On failure the curves already shown are kept, and the two error strings are displayed.
    if (checkParamsAndStartSolver()) {
      message1Label.setText(" ");
      message2Label.setText(" ");
      message3Label.setText(" ");
      canvasTop.repaint();
      canvasBottom.repaint();
    } else {
      message1Label.setText("Message:");
      message2Label.setText(errMessage1);
      message3Label.setText(errMessage2);
    }
  } // end computeButtonPressed


  /**
   * Blanks the x value and all ten concentration labels with a single space, keeping the readout
   * rows from collapsing.
   */
  private void clearSliderData() {
    xtValueLabel.setText(" ");
    liquidConc1Label.setText(" ");
    liquidConc2Label.setText(" ");
    liquidConc3Label.setText(" ");
    liquidConc4Label.setText(" ");
    liquidConc5Label.setText(" ");
    sorbedConc1Label.setText(" ");
    sorbedConc2Label.setText(" ");
    sorbedConc3Label.setText(" ");
    sorbedConc4Label.setText(" ");
    sorbedConc5Label.setText(" ");
    readoutPanel.validate();
  }


  /**
   * Parses every input, derives the plot range and solver spacing, runs the solver and adds one
   * data set to each canvas. It returns false with errMessage1 and errMessage2 set when alpha is
   * not positive or any exception is thrown. The canvas range is written only after all parsing
   * and the alpha check succeed, so a failed attempt leaves the previous scaling in place.
   */
  private boolean checkParamsAndStartSolver() {
    try {
      double xtmin;
      double xtmax;
      boolean autoScale;

      // Get x axis (min,max) values for plot range.
      if (manualScaleCheckbox.isSelected()) {
        // Under manual scaling the range comes straight from the text boxes; a non-numeric entry
        // throws here and is reported as a parsing exception.
        xtmin = Double.valueOf(xtminTextBox.getText()).doubleValue();
        xtmax = Double.valueOf(xtmaxTextBox.getText()).doubleValue();
        autoScale = false;
      } else { // Try automatic scaling.
        // Under automatic scaling these zeros are placeholders; the range is computed further
        // down.
        xtmin = 0.0;
        xtmax = 0.0;
        autoScale = true;
      }

      // Get iopt: 2 = fixed time, 1 = fixed distance.
      int iopt;
      if (fixedTimeCheckbox.isSelected()) {
        // The solver option is 2 for a fixed-time profile over distance and 1 for a fixed-distance
        // curve over time.
        iopt = 2;
      } else {
        iopt = 1;
      }
      // Get ndim.
      int ndim = 300;
      // nx is the number of plotted points and the divisor base for both dx and dpv.
      int nx = Integer.parseInt(nxTextField.getText());
      // Get tf.
      double tf = Double.valueOf(tfTextField.getText()).doubleValue();
      // Get u.
      double u = Double.valueOf(vTextField.getText()).doubleValue();
      // Get dc.
      double dc = Double.valueOf(dTextField.getText()).doubleValue();
      // Get por.
      double por = Double.valueOf(porTextField.getText()).doubleValue();
      // Get rho.
      double rho = Double.valueOf(rhoTextField.getText()).doubleValue();
      // Get f.
      double f = Double.valueOf(fTextField.getText()).doubleValue();
      // Get mul.
      double mul = Double.valueOf(mulTextField.getText()).doubleValue();
      // Get musk.
      double musk = Double.valueOf(muskTextField.getText()).doubleValue();
      // Get muse.
      double muse = Double.valueOf(museTextField.getText()).doubleValue();
      // Get kd.
      double kd = Double.valueOf(kdTextField.getText()).doubleValue();
      // Get alpha.
      double alpha = Double.valueOf(alphaTextField.getText()).doubleValue();
      // Get cf.
      double cf = Double.valueOf(cfTextField.getText()).doubleValue();

      double xl, pv1, pv2;
      // For fixed time, xl takes the current upper range value and pv1 the fixed time. For fixed
      // distance, xl is the fixed distance, and pv1 and pv2 start as the time range and are
      // converted to pore volumes further down.
      if (2 == iopt) {
        xl  = xtmax;
        pv1 = Double.valueOf(fixedTimeTextField.getText()).doubleValue();
        pv2 = 0.0;
      } else {
        xl  = Double.valueOf(fixedDistTextField.getText()).doubleValue();
        pv1 = xtmin;
        pv2 = xtmax;
      }

      /* Automatic scaling of the plot range. */
      if (autoScale) { // Note: xl, pv1 and pv2 are set above.
        if (1 == iopt) {
          // xl = Distance at which breakthrough curve is to be computed.
          double rr = 1.0 + rho * kd / por;
          // sigmaT spreads the unretarded arrival by dispersion alone. sigmaTR adds a kinetic
          // mass-transfer term 1/(alpha*u) and scales by the retardation factor rr squared.
          // Defaults with distance 3: rr = 1 + 1*0.1/1 = 1.1, sigmaT = 2*3*0.0005/0.01^3 = 3000,
          // sigmaTR = 2*3*1.21*(500 + 100) = 4356.
          double sigmaT = 2.0 * xl * dc / Math.pow(u, 3.0);
          double sigmaTR = 2.0 * xl * rr * rr * (dc / Math.pow(u, 3.0) + 1.0 / (alpha * u));
          // The window starts three standard deviations before the unretarded arrival, clamped at
          // zero. Defaults: 3/0.01 - 3*sqrt(3000) = 300 - 164.32 = 135.68.
          xtmin = Math.max(0.0, xl / u - 3.0 * Math.sqrt(sigmaT));
          // The window ends three standard deviations after the retarded arrival. Defaults:
          // 1.1*3/0.01 + 3*sqrt(4356) = 330 + 198 = 528.
          xtmax = (rr * xl / u) + 3.0 * Math.sqrt(sigmaTR);
        } else if (2 == iopt) {
          // pv1 = Time at which concentrations at different distances are to be found.
          xtmin = 0.0;
          // The profile ends three dispersion lengths past the advective front. Defaults at time
          // 450: 0.01*450 + 3*sqrt(0.0005*450) = 4.5 + 1.423 = 5.923.
          xtmax = (u * pv1) + 3.0 * Math.sqrt(dc * pv1);
        }
      } // end of if autoScale

      /* Set Necessary Variables for Transport Solver. */

      int nxbtc;          // Number of x data values for a breakthrough curve.
      double xtstart;     // Lower x coordinate of first breakthrough curve point.
      double dx;          // Spacing between points on breakthrough curve plot.
      if (2 == iopt) { // if fixed time plot
        nxbtc = 0;
        xtstart = xtmin;
        // Evenly spaces nx points over the range. Defaults: 5.923/100 = 0.05923. With nx equal to
        // 1, the divisor is zero and the double division yields an infinite or NaN spacing instead
        // of throwing.
        dx = (xtmax - xtmin) / (nx - 1);
        canvasTop.setXAxisLabel("Distance");
        canvasBottom.setXAxisLabel("Distance");
      } else {                      // fixed distance plot
        nxbtc = 2;
        xtstart = 0.0;
        // For fixed-distance curves, dx is taken from the fixed-distance field instead of from the
        // range.
        dx = Double.valueOf(fixedDistTextField.getText()).doubleValue();
        canvasTop.setXAxisLabel("Time");
        canvasBottom.setXAxisLabel("Time");
      }
      double dpv;     // Increment in Pore Volume.
      if (1 == iopt) {
        // Converts the time window to pore volumes by multiplying by u/xl. Defaults: 135.68*0.01/3
        // = 0.4523 and 528*0.01/3 = 1.76, so dpv = (1.76 - 0.4523)/100 = 0.013077.
        pv1 = xtmin * u / xl;
        pv2 = xtmax * u / xl;
        dpv = (pv2 - pv1) / (nx - 1);
      } else {
        // For fixed time, pv1 keeps the fixed time parsed earlier and pv2 stays 0.
        dpv = 0.0;       // Not used for this case.
      }

      // Test validity of some values.
      if (alpha <= 0.0) {
        // Alpha divides in the fixed-distance scaling, and a zero alpha gives an infinite upper
        // bound there. Because this check precedes the range update, such a result is discarded
        // before it reaches the canvases.
        errMessage1 = "Alpha must be > 0.0";
        errMessage2 = " ";
        return false;
      }

      // At this point, we know all of the input values are valid (and will not
      // cause an exception when parsed,)  so we set up the plot scaling.
      canvasTop.setXMinCoord(xtmin);
      // Both canvases always get the same range; plotMouseEvent relies on that when it reads the
      // bottom canvas at an x taken from the top canvas scale.
      canvasTop.setXMaxCoord(xtmax);
      canvasBottom.setXMinCoord(xtmin);
      canvasBottom.setXMaxCoord(xtmax);

      // Set solver parameters, run and create new data sets with results.
      TransportSolver.setParams(ndim, iopt, nx, nxbtc, tf, pv1, pv2, dpv, dx,
                                u, dc, por, rho, f, mul, muse, musk, kd, alpha,
                                cf, xl, xtstart);
      // The solver is static, so setParams must run immediately before this call, and its results
      // must be read before any other computation replaces them.
      TransportSolver.runTransportSolver();
      TransportDataSet topData = new TransportDataSet();
      TransportDataSet botData = new TransportDataSet();

      double[] xs = TransportSolver.getDataListX();
      double[] y1s = TransportSolver.getDataListY1();
      double[] y2s = TransportSolver.getDataListY2();
      // Add data to new datasets for both plotting areas.
      topData.addData(TransportSolver.getDataListLength(), xs, y1s);
      // Each data set keeps the other phase's y values alongside its own, so the top set pairs
      // liquid concentrations with sorbed ones.
      topData.setAssociatedDataSet(y2s);
      topData.setParams(ndim, iopt, nx, nxbtc, tf, pv1, pv2, dpv, dx,
                        u, dc, por, rho, f, mul, muse, musk, kd, alpha, cf);
	  // The bottom set plots the sorbed concentrations over the same x array passed to the top
	  // set, with the liquid values as its associated set.
	  botData.addData(TransportSolver.getDataListLength(), xs, y2s);
      botData.setAssociatedDataSet(y1s);
      botData.setParams(ndim, iopt, nx, nxbtc, tf, pv1, pv2, dpv, dx,
                        u, dc, por, rho, f, mul, muse, musk, kd, alpha, cf);
      // Add new datasets to the plotting canvases.
      canvasTop.addDataSet(topData);
      // The new sets are added to the canvases only after both are fully built;
      // computeButtonPressed then repaints on the true return.
      canvasBottom.addDataSet(botData);
      return true;
    }  catch (Exception e) {    // parsing exception
      // Any exception from parsing, the solver or the data-set calls ends up here; it is printed
      // to standard output and shown in the message rows as its toString text.
      System.out.println("In exception handler." + e);
      errMessage1 = "Parsing Exception -";
      errMessage2 = e.toString();
      return false;
    }
  }


  /**
   * Shared by the clear and compute handlers: applies the manual range when that mode is chosen
   * and both boxes parse, and always relabels the x axes for the current plot type. Under
   * automatic scaling the range is left as it was.
   */
  private void resetPlottingAreas() {
    // Try to set plot range according to currently selected values.
    try {
      if (manualScaleCheckbox.isSelected()) {
        double xtmin = Double.valueOf(xtminTextBox.getText()).doubleValue();
        double xtmax = Double.valueOf(xtmaxTextBox.getText()).doubleValue();
        canvasTop.setXMinCoord(xtmin);
        canvasTop.setXMaxCoord(xtmax);
        canvasBottom.setXMinCoord(xtmin);
        canvasBottom.setXMaxCoord(xtmax);
      }
    } catch (NumberFormatException e) {
      // Don't worry about number format errors here.
    }

    if (fixedTimeCheckbox.isSelected()) {
      canvasTop.setXAxisLabel("Distance");
      canvasBottom.setXAxisLabel("Distance");
    } else {
      canvasTop.setXAxisLabel("Time");
      canvasBottom.setXAxisLabel("Time");
    }
  }

  /**
   * Opens the page in the system browser through java.awt.Desktop; any failure, including a
   * platform without desktop support or a malformed address, is printed as a stack trace and
   * otherwise ignored.
   */
  public void openWebpage(String urlString) {
  	    try {
  	        Desktop.getDesktop().browse(new URL(urlString).toURI());
  	    } catch (Exception e) {
  	        e.printStackTrace();
  	    }
  	}

  /**
   * Inner class, so it can call the enclosing applet's openWebpage directly.
   */
  public class TutorialButtonListener implements ActionListener {
    private JApplet app;

    public TutorialButtonListener(JApplet applet) {
      app = applet;
    }

    public void actionPerformed(ActionEvent e) {
      // Every press opens the same fixed tutorial page.
      openWebpage("http://tutorials.example/gw_applets/transportgui/tutorials/two-site/two-site.htm");
    }
  }

}
