/**
 * Solute transport through a semi-infinite soil column, initially free of solute, with two-site
 * sorption (equilibrium sites Se = f Kd C, kinetic sites Sk) and first-order decay in each phase:
 *
 *   dC/dt + (rho/por)(dSe/dt + dSk/dt) = D d2C/dx2 - v dC/dx - mul C - (rho/por)(muse Se + musk Sk)
 *   dSk/dt = alpha ((1 - f) Kd C - Sk) - musk Sk
 *
 * with a flux inlet, v C - D dC/dx = v cf, for 0 < t <= tf. The solution is exact in the Laplace
 * domain and is inverted numerically, point by point.
 */
public class TransportSolver {
  // Terms of the series before its partial sums are averaged, how many are averaged, and the
  // line's abscissa in units of 1/(2 t). The terms fade over about sqrt(v^2 t / (D R)) / pi of
  // them, so 160 keep four decimals up to Peclet numbers of several thousand.
  private static final int TERMS = 160;
  private static final int AVERAGED = 11;
  private static final double A = 18.4;

  private static int iopt;
  private static int nx;
  private static double tf, pv1, dpv, dx, u, dc, por, rho, f, mul, muse, musk, kd, alpha, cf;
  private static double xl, xtstart;
  private static double[] dataX = new double[0];
  private static double[] dataY1 = new double[0];
  private static double[] dataY2 = new double[0];


  // ndim, pv2 and nxbtc come with the GUI's call but the solver needs none of them: the points are
  // counted by nx and the last one follows from pv1, dpv and nx.
  public static void setParams(int ndim, int iopt, int nx, int nxbtc, double tf, double pv1,
                               double pv2, double dpv, double dx, double u, double dc, double por,
                               double rho, double f, double mul, double muse, double musk,
                               double kd, double alpha, double cf, double xl, double xtstart) {
    TransportSolver.iopt = iopt;
    TransportSolver.nx = nx;
    TransportSolver.tf = tf;
    TransportSolver.pv1 = pv1;
    TransportSolver.dpv = dpv;
    TransportSolver.dx = dx;
    TransportSolver.u = u;
    TransportSolver.dc = dc;
    TransportSolver.por = por;
    TransportSolver.rho = rho;
    TransportSolver.f = f;
    TransportSolver.mul = mul;
    TransportSolver.muse = muse;
    TransportSolver.musk = musk;
    TransportSolver.kd = kd;
    TransportSolver.alpha = alpha;
    TransportSolver.cf = cf;
    TransportSolver.xl = xl;
    TransportSolver.xtstart = xtstart;
  }


  // Fills the data lists: iopt 2 gives a profile at time pv1 against distance, iopt 1 a
  // breakthrough curve at distance xl against time, its points given in pore volumes.
  public static void runTransportSolver() {
    dataX = new double[nx];
    dataY1 = new double[nx];
    dataY2 = new double[nx];
    double[] cs = new double[2];
    for (int i = 0; i < nx; i++) {
      double x, t;
      if (2 == iopt) {
        t = pv1;
        x = xtstart + i * dx;
        dataX[i] = x;
      } else {
        x = xl;
        t = (pv1 + i * dpv) * xl / u;
        dataX[i] = t;
      }
      pulseResponse(x, t, cs);
      dataY1[i] = cs[0];
      dataY2[i] = cs[1];
    }
  } // end of runTransportSolver


  public static double[] getDataListX() {
    return dataX;
  }

  public static double[] getDataListY1() {
    return dataY1;
  }

  public static double[] getDataListY2() {
    return dataY2;
  }

  public static int getDataListLength() {
    return dataX.length;
  }


  // C and S at (x, t) for the pulse of length tf: the step response less the same step started
  // at tf. Nothing has entered the column before t = 0.
  private static void pulseResponse(double x, double t, double[] cs) {
    cs[0] = 0.0;
    cs[1] = 0.0;
    if (t <= 0.0) {
      return;
    }
    stepResponse(x, t, cs, 1.0);
    if (t > tf) {
      stepResponse(x, t - tf, cs, -1.0);
    }
  }


  // Adds sign times C and S at (x, t) for a step of cf at the inlet from t = 0 on. The transform
  // is summed along a vertical line s = (A + 2 k pi i) / (2 t) as an alternating series, whose
  // partial sums are averaged with binomial weights (Euler summation). The line stays where the
  // transform is bounded, whatever the Peclet number; A sets the aliasing error near exp(-A).
  private static void stepResponse(double x, double t, double[] cs, double sign) {
    double sumC = 0.0;
    double sumS = 0.0;
    double binomial = Math.pow(2.0, -AVERAGED);
    double scale = Math.exp(A / 2.0) / t;
    for (int k = 0; k <= TERMS + AVERAGED; k++) {
      double[] s = {A / (2.0 * t), k * Math.PI / t};
      double[] kinetic = kineticSorption(s);
      double[] c = transformC(s, kinetic, x);
      // S/C: the equilibrium sites' f Kd and the kinetic sites' share.
      double[] sorbed = times(plus(kinetic, f * kd), c);
      // exp(s t) is exp(A/2) (-1)^k on this line; the k = 0 term counts half.
      double weight = (k == 0 ? 0.5 : (k % 2 == 0 ? 1.0 : -1.0)) * scale;
      sumC += weight * c[0];
      sumS += weight * sorbed[0];
      if (k >= TERMS) {
        int j = k - TERMS;
        cs[0] += sign * binomial * sumC;
        cs[1] += sign * binomial * sumS;
        binomial *= (double) (AVERAGED - j) / (j + 1);
      }
    }
  } // end of stepResponse


  // Laplace transform of C for the step: cf/s * v/(v - D q) * exp(q x), where q is the decaying
  // root of D q^2 - v q - g(s) = 0, written so that nothing is divided by D. kinetic is
  // kineticSorption(s).
  private static double[] transformC(double[] s, double[] kinetic, double x) {
    double[] g = plus(s, mul);
    g = plus(g, times(new double[] {rho / por, 0.0},
                      plus(times(new double[] {f * kd, 0.0}, plus(s, muse)),
                           times(kinetic, plus(s, musk)))));
    double[] root = sqrt(plus(times(new double[] {4.0 * dc, 0.0}, g), u * u));
    double[] vPlusRoot = plus(root, u);
    double[] q = divide(times(new double[] {-2.0, 0.0}, g), vPlusRoot);
    double[] inlet = divide(new double[] {2.0 * u * cf, 0.0}, times(s, vPlusRoot));
    return times(inlet, exp(new double[] {q[0] * x, q[1] * x}));
  }

  // (1 - f) Kd alpha / (s + alpha + musk): the kinetic sites' uptake per unit of C.
  private static double[] kineticSorption(double[] s) {
    return divide(new double[] {(1.0 - f) * kd * alpha, 0.0}, plus(s, alpha + musk));
  }


  // Complex numbers as {real, imaginary}.
  private static double[] plus(double[] a, double b) {
    return new double[] {a[0] + b, a[1]};
  }

  private static double[] plus(double[] a, double[] b) {
    return new double[] {a[0] + b[0], a[1] + b[1]};
  }

  private static double[] times(double[] a, double[] b) {
    return new double[] {a[0] * b[0] - a[1] * b[1], a[0] * b[1] + a[1] * b[0]};
  }

  private static double[] divide(double[] a, double[] b) {
    double norm = b[0] * b[0] + b[1] * b[1];
    return new double[] {(a[0] * b[0] + a[1] * b[1]) / norm, (a[1] * b[0] - a[0] * b[1]) / norm};
  }

  private static double[] exp(double[] a) {
    double scale = Math.exp(a[0]);
    return new double[] {scale * Math.cos(a[1]), scale * Math.sin(a[1])};
  }

  // The principal root, whose real part is never negative.
  private static double[] sqrt(double[] a) {
    double modulus = Math.hypot(a[0], a[1]);
    double im = Math.sqrt(Math.max(0.0, (modulus - a[0]) / 2.0));
    return new double[] {Math.sqrt(Math.max(0.0, (modulus + a[0]) / 2.0)),
                         a[1] < 0.0 ? -im : im};
  }
}
